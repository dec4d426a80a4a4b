/*
 * Stores and reads timetable rows in table orar, each identified by a day string gg and a slot
 * number posiz, through a writable database obtained from DBAdapter. The constructor opens the
 * connection at once, so any method can be called right after construction, and close releases it
 * through the helper. Each read builds a fresh list of orariogetset objects mapped by column
 * position.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class QueryOrario {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private DBAdapter mDbHelper;

    public QueryOrario(Context context){
        this.mContext = context;
        mDbHelper = new DBAdapter(mContext);
        open();
    }

    public void open(){
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Only the slot number goes into the SQL text; ora and gg are bound as arguments, filling
     * columns ora, gg and posiz.
     */
    public void creaOrario(String ora, String gg,int pos){
        mDatabase.execSQL("insert into orar (ora,gg,posiz) values (?,?," +pos+ ")", new Object[]{ora, gg});
    }
    /**
     * Rows are found by the day and slot pair rather than by id, and only their ora text changes.
     */
    public void updateOrario(int posiz,String gg,String ora){
        mDatabase.execSQL("update orar SET ora=? WHERE gg=? and posiz= "+ posiz, new Object[]{ora, gg});
    }
    public List<orariogetset> getOrarioByGiorno(String giorno) {
        List<orariogetset> orari = new ArrayList<>();
        // Sorting by posiz puts the lowest slot of the day at index 0; a day with no rows gives an
        // empty list.
        Cursor cursor = mDatabase.rawQuery("select * from orar where gg = ?" + " order by posiz", new String[]{String.valueOf(giorno)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            orariogetset orario = cursorOrario(cursor);
            orari.add(orario);
            cursor.moveToNext();
        }
        cursor.close();
        return orari;
    }
    public List<orariogetset> getOrarioByPosizione(int posiz,String giorno) {
        List<orariogetset> orari = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("select * from orar where gg = ?"+" and  posiz="+posiz+" order by posiz", new String[]{String.valueOf(giorno)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            orariogetset orario = cursorOrario(cursor);
            orari.add(orario);
            cursor.moveToNext();
        }
        cursor.close();
        return orari;
    }

    /**
     * Reads columns 0 to 3 by index into id, hour text, day and slot, so it depends on the column
     * order that select * returns for orar.
     */
    protected orariogetset cursorOrario(Cursor cursor) {
        orariogetset orario = new orariogetset();
        orario.setId(cursor.getLong(0));
        orario.setOra(cursor.getString(1));
        orario.setGiorno(cursor.getString(2));
        orario.setPos(cursor.getInt(3));
        return orario;
    }
}
