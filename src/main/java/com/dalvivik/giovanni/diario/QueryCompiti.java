/*
 * Reads and writes homework rows in the compi table through a writable database opened in the
 * constructor via DBAdapter. The insert and both filtered queries bind their values as parameters,
 * and both queries turn each row into a Compiti through cursorCompiti.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class QueryCompiti {

    private DBAdapter mDbHelper;
    private SQLiteDatabase mDatabase;
    private Context mContext;
    public  static final String TAG ="QueryMaterie";


    public QueryCompiti(Context context)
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

    public void creaCompito (String compiti,String materia,String tipo,String nuovo)
    {
        // Every insert sets column t to 'n'; callers supply only the other four values.
        mDatabase.execSQL("insert into compi (compiti,mat,tip,new,t) values (?,?,?,?,'n')", new Object[]{compiti, materia, tipo, nuovo});
    }

    // Elimina una
    public void eliminazioneCompito(Compiti tips) {
        long elim = tips.getId();
        // Deletes by the id the Compiti object carries; an id with no row deletes nothing.
        mDatabase.execSQL("delete from compi WHERE idd_= "+ elim);
    }

    public List<Compiti> getCompiti(String nuovo ,String tipo) {
        List<Compiti> arrayList=new ArrayList<>();
        Cursor cursor =mDatabase.rawQuery("select * from compi where new=? and tip=?", new String[]{nuovo, tipo});
        // On an empty result moveToFirst fails and isAfterLast is already true, so an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor .isAfterLast()) {
            arrayList.add(cursorCompiti(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Same as getCompiti but filtered only on the new column.
     */
    public List<Compiti> getAllCompiti(String nuovo ) {
        List<Compiti> arrayList=new ArrayList<>();
        Cursor cursor =mDatabase.rawQuery("select * from compi where new=?", new String[]{nuovo});
        cursor.moveToFirst();
        while (!cursor .isAfterLast()) {
            arrayList.add(cursorCompiti(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }


    /**
     * Maps by position from select *, so it depends on the table's column order: index 0 is the
     * id, 1 the text, 2 the subject, 3 the type, and index 4 goes to setData.
     */
    protected Compiti cursorCompiti(Cursor cursor)
    {
        Compiti cc=new Compiti();
        cc.setId(cursor.getLong(0));
        cc.setCompiti(cursor.getString(1));
        cc.setMaterie(cursor.getString(2));
        cc.setTipo(cursor.getString(3));
        cc.setData(cursor.getString(4));
        return cc;
    }
}
