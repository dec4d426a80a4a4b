/*
 * Turns a list of orariogetset entries into rows of a caller-chosen layout, each showing the
 * entry's ora text in the view ora. getCount, getItem1 and getItemId all read that same list, and
 * getView inflates a new row every time without reuse.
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

public class orarioAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<orariogetset> mItems;
    private int layout;
    /**
     * Points at the ora view of the last row built; each getView call overwrites it.
     */
    TextView txtOra;
    public static final String TAG = "ListCompnaiesAdapter";
    ArrayList<String> mItems1 = new ArrayList<String>();
    public orarioAdapter(Context context, List<orariogetset> items, int resource) {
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
        // Returns the entry's own id when the list has data, otherwise the position.
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().get(pos).getId();
        }
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = mInflater.inflate(this.layout, parent, false);
        txtOra = (TextView) v.findViewById(R.id.ora);
        // getItem1 returns null only for a null or empty list, and then getCount is 0, so the list
        // asks for no rows and c is non-null here.
        final orariogetset c = getItem1(pos);
        txtOra.setText(c.getOra());

        return v;
    }

    public List<orariogetset> getItems() {
        return mItems;
    }

    public void setItems(List<orariogetset> items) {
        this.mItems = items;
    }

}
