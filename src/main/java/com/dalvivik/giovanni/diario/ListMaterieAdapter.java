/*
 * Lists Materie objects by name. For every position, getView inflates a new row from the layout id
 * passed to the constructor and writes getMateria into its menu text view, while getItemId gives
 * each row the subject's own id.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListMaterieAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Materie>mItems;

    private TextView materia;
    private ImageView colore;
    private int layout;
    public ListMaterieAdapter(Context context, List<Materie>items,int vl) {
        this.setItems(items);
        this.mInflater = LayoutInflater.from(context);
        this.layout = vl;

    }


    @Override
    public int getCount() {
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().size() : 0;
    }

    @Override
    public Materie getItem(int position) {
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is returned only when the list is null or empty, a case in which getCount
        // already reports zero rows.
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().get(position).getId() : position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are never recycled, so each call performs a full inflate.
        convertView = mInflater.inflate(this.layout, viewGroup, false);
        materia = (TextView)convertView.findViewById(R.id.menu);


        Materie item = this.getItem(i);
        if (item != null) {
            materia.setText(item.getMateria());
        }

        return convertView;
    }

    public List<Materie> getItems() {
        return mItems;
    }

    public void setItems(List<Materie> items) {
        this.mItems = items;
    }
}
