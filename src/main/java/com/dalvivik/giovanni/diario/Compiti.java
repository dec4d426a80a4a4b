/*
 * Holds one homework or test as plain fields with accessors: its row id, the task text, its
 * subject, its type and its date, each kept as a string except the id.
 */
package com.dalvivik.giovanni.diario;

/**
 * One row of table compi, a homework or a test, as QueryCompiti.cursorCompiti reads it.
 */
public class Compiti {

    /**
     * Row id; it stays 0, the default for a long, until setId is called.
     */
    private long mId;
    private String compiti;
    private String materie;
    private String tipo;
    private String data;

    public long getId() {
        return mId;
    }
    public void setId(long id) {
        this.mId = id;
    }

    public String getCompiti() {
        return compiti;
    }
    public void setCompiti(String compiti) {
        this.compiti = compiti;
    }

    public String getMaterie() {
        return materie;
    }
    public void setMaterie(String materie) {
        this.materie = materie;
    }

    public String getTipo() {
        return tipo;
    }
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setData(String data) {
        this.data = data;
    }
}
