/*
 * Stores subjects in the posizioni table: the name goes in data, the colour resource id as text in
 * nome, the picker marker in lat, and lon is fixed at 1. getMaterie and nomeEsistente map rows
 * back through cursorMaterie, which reads the first four columns by position.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class QueryMaterie {

    private DBAdapter mDbHelper;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public QueryMaterie(Context context)
    {
        this.mContext=context;
        mDbHelper=new DBAdapter (mContext);
        open();
    }
    public void open(){
        mDatabase=mDbHelper.getWritableDatabase();
    }

    public void close()
    {
        mDbHelper.close();
    }

    public void insertMaterie (String materie,int colore,double icone)
    {
        // insertMaterie("Arte", id, 1) stores data "Arte", nome as the id's decimal text, lat 1.0
        // and lon 1.
        mDatabase.execSQL("insert into posizioni (data,nome,lat,lon) values (?,?,?,1)", new Object[]{materie, String.valueOf(colore), icone});
    }

    public List<Materie> getMaterie() {
        List<Materie> arrayList=new ArrayList<>();
        // A failing query shows a toast with its message and returns the rows collected up to that
        // point, possibly none.
        try {
            Cursor cursor = mDatabase.rawQuery("select _id,data,nome,lat from posizioni", null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    arrayList.add(cursorMaterie(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        catch (Exception ex) {Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();}
        return arrayList;
    }

    /**
     * Returns every subject whose data column equals nome, so an empty list means no subject has
     * that exact name.
     */
    public List<Materie> nomeEsistente(String nome) {
             List<Materie> arrayList=new ArrayList<>();
            // select * is mapped by position, so this relies on _id, data, nome and lat being the
            // table's first four columns.
            Cursor cursor =mDatabase.rawQuery("select * from posizioni where data = ?", new String[]{nome});
            cursor.moveToFirst();
            while (!cursor .isAfterLast()) {
                arrayList.add(cursorMaterie(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return arrayList;
    }

    public void Rinomina(long elim,String nome,int icon) {
        // Writes icon into nome, the column that cursorMaterie reads back with getInt as the
        // colour.
        mDatabase.execSQL("update posizioni SET data=?,nome=? WHERE _id= " + elim, new Object[]{nome, String.valueOf(icon)});
    }

    public void eliminazioneRiga(long elem) {
        mDatabase.execSQL("delete from posizioni WHERE _id= "+ elem);
    }

    protected Materie cursorMaterie(Cursor cursor)
    {
        Materie cc=new Materie();
        cc.setId(cursor.getLong(0));
        cc.setNome(cursor.getString(1));
        // nome holds the colour id as text, and getInt reads it back as a number.
        cc.setColore(cursor.getInt(2));
        cc.setIcone(cursor.getDouble(3));
        return cc;
    }
}
