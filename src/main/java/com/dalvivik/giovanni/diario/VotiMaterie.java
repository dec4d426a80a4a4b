/*
 * Holds one grade as plain fields with accessors: its row id, the grade value, the date, the type
 * and a note, each kept as a string except the id.
 */
package com.dalvivik.giovanni.diario;

/**
 * One grade of table vot: id, value, date, type and note, as QueryVoti reads it.
 */
public class VotiMaterie {

    /**
     * Row id; it stays 0, the default for a long, until setId is called.
     */
    private long mId;
    private String voto;
    private String data;
    private String tipo;
    private String note;

    public long getId() {
        return mId;
    }
    public void setId(long id) {
        this.mId = id;
    }

    public String getVoto() {
        return voto;
    }
    public void setVoto(String voto) {
        this.voto = voto;
    }

    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }

    public String getTipo() {
        return tipo;
    }
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
}
