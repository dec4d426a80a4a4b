/*
 * Creates and opens the SQLite database "diary" through SQLiteOpenHelper. onCreate runs the five
 * CREATE TABLE statements held in the string constants when the database does not exist yet.
 * onUpgrade does nothing, so existing tables and rows stay as they are when the version changes.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter extends SQLiteOpenHelper {


    // versione del database
    public static final int MYDATABASE_VERSION = 55;
    // nome del database
    public static final String MYDATABASE_NAME = "diary";

    private static final String TAG = "DBAdapter";
    /**
     * Constant names differ from the tables they create: voti creates vot, materie creates
     * posizioni, registrazioni creates rec, compiti creates compi and orario creates orar.
     */
    private static final String voti = "create table vot ( _id integer primary key autoincrement,val text not null,da text not null,tipo text not null,scritte text not null,comp integer,quad integer not null,foreign key (comp) references materie (idMateria));";
    private static final String materie = "create table posizioni ( _id integer primary key autoincrement,data string, nome string, lat real, lon real);";
    private static final String registrazioni = "create table rec (idd integer primary key autoincrement, comp text not null, dura text not null, corr text not null );";
    private static final String compiti = "create table compi (idd_ integer primary key autoincrement,compiti text not null,mat text not null,new text not null,tip text not null,t text not null);";
    private static final String orario = "create table orar (_idd_ integer primary key autoincrement, ora text not null, gg text not null, posiz integer not null );";

    public DBAdapter(Context contexto){
        super(contexto, MYDATABASE_NAME, null, MYDATABASE_VERSION);
    }

    // name and version arguments are ignored; the fixed ones are always used
    public DBAdapter(Context contexto, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(contexto, MYDATABASE_NAME, factory, MYDATABASE_VERSION);
    }

    /**
     * The tables are created in the order of these calls, and a failing statement throws
     * SQLException out of onCreate.
     */
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(materie);
        db.execSQL(voti);
        db.execSQL(registrazioni);
        db.execSQL(compiti);
        db.execSQL(orario);
        db.getPath();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
