/*
 * Shows a list of drawable resource ids, one row per id. Each getView call inflates a row from the
 * layout id given to the constructor and sets that id as the background of its imageView2.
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

public class ImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Integer> mItems;
    private ImageView colore;
    private TextView materia;
    private int layout;
    public ImageAdapter(Context context, List<Integer> items,int vl) {
        this.setItems(items);
        this.mInflater = LayoutInflater.from(context);
        this.layout = vl;

    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows. getItem then returns null, and getView leaves
        // the image unset.
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().size() : 0;
    }

    @Override
    public Integer getItem(int position) {
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is never reused, so every row is inflated anew.
        convertView = mInflater.inflate(this.layout, viewGroup, false);
        colore = (ImageView)convertView.findViewById(R.id.imageView2);

        Integer item = this.getItem(i);
        if (item != null) {
            colore.setBackgroundResource(item);
        }

        return convertView;
    }

    public List<Integer> getItems() {
        return mItems;
    }

    public void setItems(List<Integer> items) {
        this.mItems = items;
    }
}
