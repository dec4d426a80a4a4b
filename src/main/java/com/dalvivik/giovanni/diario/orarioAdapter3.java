/*
 * Shows orariogetset entries as rows of a caller-chosen layout, writing each ora text into the
 * view ora. From the fifth row on, an entry whose ora is a single space is drawn with the nullitem
 * layout instead. Count, ids and row data all come from the constructor's list, and rows are
 * inflated fresh on each call.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class orarioAdapter3 extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<orariogetset> mItems;
    private int layout;
    TextView txtOra;
    public static final String TAG = "ListCompnaiesAdapter";
    ArrayList<String> mItems1 = new ArrayList<String>();
    public orarioAdapter3(Context context, List<orariogetset> items, int resource) {
        this.setItems(items);
        this.mInflater = LayoutInflater.from(context);
        this.layout = resource;
    }

    @Override
    public int getCount() {
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().size();
        }
        return 0;
    }

    @Override
    public String getItem(int pos) {
        if(mItems1 != null && !mItems1.isEmpty()){
            return mItems1.get(pos);
        }
        return null;
    }
    public orariogetset getItem1(int pos) {

        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().get(pos);
        }
        return null;

    }

    @Override
    public long getItemId(int pos) {
        // Returns the entry's stored id, or the position when the list is null or empty.
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().get(pos).getId();
        }
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = mInflater.inflate(this.layout, parent, false);
        txtOra = (TextView) v.findViewById(R.id.ora);
        final orariogetset c = getItem1(pos);


        // pos > 3 means the fifth row onward: at pos 5 an ora of " " gives a nullitem view, while
        // at pos 2 the same value shows as a blank text in the normal row. The swap drops the
        // first view, so txtOra then refers to a view that is not returned.
        if(pos > 3 && c.getOra().equals(" ")){
            v = mInflater.inflate(R.layout.nullitem, parent, false);
        }else{
            txtOra.setText(c.getOra());
        }

        return v;
    }

    public List<orariogetset> getItems() {
        return mItems;
    }

    public void setItems(List<orariogetset> items) {
        this.mItems = items;
    }

}
