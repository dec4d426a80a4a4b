/*
 * Plain holder for one recording row, with an id, a name and the data and dur strings. It is
 * filled through setters after the no-argument constructor, or partly through the two-argument
 * constructor.
 */
package com.dalvivik.giovanni.diario;

public class RegistrGetSet {
    private long mId;
    private String mName;
    String data;
    String dur;
    public void setData(String data){
        this.data=data;
    }
    public String getData(){
        return data;
    }
    public RegistrGetSet() { }
    public void setDur(String dur){
        this.dur=dur;
    }
    public String getDur(){
        return dur;
    }
    public void setmId(long mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public long getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    /**
     * data and dur stay null until their setters are called.
     */
    public RegistrGetSet(long mId,String mName) {

        this.mId = mId;
        this.mName = mName;
    }

}
