/*
 * Manages rows of table rec, each holding comp, dura and corr text, through a writable database
 * opened in the constructor. Rows are created from plain values and read back as RegistrGetSet
 * objects. They are renamed or deleted by their idd key, which has to come from an earlier read.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Registrazione {
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private DBAdapter mDbHelper;
    public static final String TAG = "QueryMaterie";

    public Registrazione(Context context) {
        this.mContext = context;
        mDbHelper = new DBAdapter(mContext);
        open();
    }

    public void open() {
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    public void createRec(String comp, String dura, String corr){
        mDatabase.execSQL("insert into rec (comp,dura,corr) values (?,?,?)", new Object[]{comp, dura, corr});
    }

    /**
     * The id is the one cursorRec read from column 0, so the entry should come from getAllRec or
     * getRecByNome; an entry made with the no-argument constructor has id 0.
     */
    public void deleteRec( RegistrGetSet entry) {
        long id = entry.getmId();
        mDatabase.execSQL("delete from rec WHERE idd= "+ id);
    }

    public List<RegistrGetSet> getAllRec() {
        List<RegistrGetSet> recs = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("select * from rec" , null);
        // An empty table still returns a cursor, which yields an empty list.
        if(cursor != null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RegistrGetSet rec = cursorRec(cursor);
                recs.add(rec);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return recs;
    }

    public List<RegistrGetSet> getRecByNome(String comp) {
        List<RegistrGetSet> recs = new ArrayList<>();
        // Returns every row whose comp matches exactly; no match gives an empty list.
        Cursor cursor = mDatabase.rawQuery("select * from rec where comp=?" , new String[]{String.valueOf(comp)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RegistrGetSet rec = cursorRec(cursor);
            recs.add(rec);
            cursor.moveToNext();
        }
        cursor.close();
        return recs;
    }

    /**
     * gg holds the row's idd key, not a day, and only comp is changed.
     */
    public void updateRec(long gg,String comp){
        mDatabase.execSQL("update rec SET comp=? WHERE idd="+gg, new Object[]{comp});
    }
    /**
     * Column 2 goes to dur and column 3 to data. If the columns are idd, comp, dura, corr in that
     * order, createRec("A","3:00","x") reads back as name A, dur 3:00, data x.
     */
    protected RegistrGetSet cursorRec(Cursor cursor) {
        RegistrGetSet rec = new RegistrGetSet();
        rec.setmId(cursor.getLong(0));
        rec.setmName(cursor.getString(1));
        rec.setDur(cursor.getString(2));
        rec.setData(cursor.getString(3));
        return rec;
    }
}
