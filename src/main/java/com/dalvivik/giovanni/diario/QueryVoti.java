/*
 * Adds, deletes and reads grade rows in table vot through a writable database opened in the
 * constructor. Rows are grouped by a comp id and a quad period number: getVoti lists one group,
 * and the two average methods let SQLite compute AVG over the same group, one of them narrowed to
 * a single tipo. Every query method closes its cursor before it returns.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryVoti {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private DBAdapter mDbHelper;
    public static final String TAG = "QueryVoti";

    public QueryVoti(Context context){
        this.mContext = context;
        mDbHelper = new DBAdapter(mContext);
        // open declares the checked java.sql.SQLException, so the call has to be wrapped; the
        // catch only prints the stack trace.
        try {
            open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void open()throws SQLException {
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    public void creaVoto(String val,String da, String tipo,String scritte,long comp,int quad){
        // comp and quad are written into the SQL text, while the four strings are bound as
        // arguments.
        mDatabase.execSQL("insert into vot (val,da,tipo,scritte,comp,quad) values (?,?,?,?,"+
                comp + "," + quad + ")", new Object[]{val, da, tipo, scritte});
    }
    public void eliminazioneVoto(long vot_id){
        mDatabase.execSQL("delete from vot WHERE _id= "+ vot_id);
    }
    public List<VotiMaterie> getVoti(long comp, int quad) {
        List<VotiMaterie> voti = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("select * from vot where comp="+comp+" and quad="+quad, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VotiMaterie voto = cursorVoti(cursor);
            voti.add(voto);
            cursor.moveToNext();
        }
        cursor.close();
        return voti;
    }

    public float getMediaVoti(long comp, int quad) {
        // AVG works on the stored val text as numbers, so grades 6 and 7.5 give 6.75. With no
        // matching rows SQLite returns NULL, which getFloat reads as 0, so an empty period cannot
        // be told apart from an average of zero.
        Cursor cursor = mDatabase.rawQuery("select AVG(val) as media from vot where comp="+comp+" and quad="+quad, null);
        cursor.moveToFirst();
        float media = cursor.getFloat(0);
        cursor.close();
        return media;
    }
    public float getMedia(long comp, int quad,String tipo) {
        // Same average as getMediaVoti but limited to rows of one tipo, which is bound as an
        // argument.
        Cursor cursor = mDatabase.rawQuery("select AVG(val) as media from vot where comp="+comp+" and tipo=? and quad="+quad, new String[]{String.valueOf(tipo)});
        cursor.moveToFirst();
        float media = cursor.getFloat(0);
        cursor.close();
        return media;
    }

    /**
     * Reads the first five columns by index into id, grade, date, type and note; comp and quad are
     * not copied into the object.
     */
    private VotiMaterie cursorVoti(Cursor cursor) {
        VotiMaterie voto = new VotiMaterie();
        voto.setId(cursor.getLong(0));
        voto.setVoto(cursor.getString(1));
        voto.setData(cursor.getString(2));
        voto.setTipo(cursor.getString(3));
        voto.setNote(cursor.getString(4));
        return voto;
    }
}
