/*
 * Shows pairs of strings in rows of a caller-chosen layout with the views str and dato: a title
 * from items and a value from di at the same index. The row count comes from items, so di must
 * have at least as many entries. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class settingAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mItems;
    private int layout;
    List<String> mItems1 = new ArrayList<String>();
    public static final String TAG = "ListCompnaiesAdapter";
    public settingAdapter(Context context, List<String> items, List<String> di, int resource) {
        this.setItems(items);
        this.mItems1 = di;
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
        // Returns the value from di at pos, not the title; getItem1 gives the title.
        if(mItems1 != null && !mItems1.isEmpty()){
            return mItems1.get(pos);
        }
        return null;
    }
    public String getItem1(int pos) {

            if (getItems() != null && !getItems().isEmpty()) {
                return getItems().get(pos);
            }
            return null;

    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // The holder is filled only when a row is first inflated; recycled rows reuse the views
        // stored in the tag.
        if (v == null) {
            v = mInflater.inflate(this.layout, parent, false);
            holder = new ViewHolder();
            holder.txtTitolo = (TextView) v.findViewById(R.id.str);
            holder.txtValore = (TextView) v.findViewById(R.id.dato);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Example: items ["Lingua"] and di ["Italiano"] give one row showing "Lingua" as the title
        // and "Italiano" as the value.
        final String c = getItem1(pos);
        holder.txtTitolo.setText(c);
        holder.txtValore.setText(mItems1.get(pos));
        return v;
    }

    public List<String> getItems() {
        return mItems;
    }

    public void setItems(List<String> items) {
        this.mItems = items;
    }

    class ViewHolder {
        TextView txtTitolo;
        TextView txtPhoneNumber;
        TextView txtValore;
        ImageView txtAddress;
    }

}
