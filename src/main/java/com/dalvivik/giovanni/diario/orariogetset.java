/*
 * Plain holder for an id, an ora text, a giorno text and an int pos, each with a getter and
 * setter.
 */
package com.dalvivik.giovanni.diario;

public class orariogetset {
    private long id;
    private String ora;
    private String giorno;
    private int pos;

    public void setPos(int pos){
        this.pos = pos;
    }

    public int getPos(){
        return pos;
    }

    public void setGiorno(String giorno){
        this.giorno = giorno;
    }

    public String getGiorno(){
        return giorno;
    }

    public orariogetset(String ora, String giorno) {
        this.ora = ora;
        this.giorno = giorno;
    }
    /**
     * Leaves id and pos at 0 and both strings null until the setters fill them.
     */
    public orariogetset(){

    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOra(String ora) {
        this.ora = ora;
    }

    public long getId() {
        return id;
    }

    public String getOra() {
        return ora;
    }

}
