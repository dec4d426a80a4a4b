/*
 * Serializable value object for a subject: a database id, a name set through setNome and read
 * through getMateria, a colour id and an icon value.
 */
package com.dalvivik.giovanni.diario;

import java.io.Serializable;

public class Materie implements Serializable {

    /**
     * Fixed serial version, so stored or passed instances stay readable after compatible edits to
     * the class.
     */
    private static final long serialVersionUID = -7406082437623008161L;
    private long mId;
    private String Materia;
    private int Colore;
    private double icone;
    public static final String TAG = "VotiMaterie";

    public long getId() {
        return mId;
    }
    public void setId(long id) {
        this.mId = id;
    }

    public String getMateria() {
        return Materia;
    }
    public void setNome(String nome) {
        this.Materia = nome;
    }

    public int getColore() {
        return Colore;
    }
    public void setColore(int colore) {
        this.Colore = colore;
    }

    public double getIcone() {
        return icone;
    }
    public void setIcone(double icone) {
        this.icone = icone;
    }


}
