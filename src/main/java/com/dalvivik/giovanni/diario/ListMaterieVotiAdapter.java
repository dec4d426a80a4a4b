/*
 * Shows a list of VotiMaterie grades. Each row is inflated fresh from textview3 and shows the
 * grade, date, type, an optional note and an icon chosen by comparing the grade to 5. The int
 * given to the constructor controls the check image: 0 clears it, and any other value shows the
 * unchecked image and widens it to 150 pixels.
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

public class ListMaterieVotiAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private List<VotiMaterie>mItems;
    TextView voto;
    TextView data;
    TextView note;
    TextView tipo;
    int n;
    ImageView check;
    ImageView image;
    public ListMaterieVotiAdapter(Context context, List<VotiMaterie>items,int x) {
        this.setItems(items);
        this.mInflater = LayoutInflater.from(context);
        this.n=x;

    }

    @Override
    public int getCount() {
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().size() : 0;
    }

    @Override
    public VotiMaterie getItem(int position) {
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return this.getItems() != null && !this.getItems().isEmpty()
                ? this.getItems().get(position).getId() : position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        convertView = mInflater.inflate(R.layout.textview3, viewGroup, false);

        voto = (TextView)convertView.findViewById(R.id.vot);
        data = (TextView)convertView.findViewById(R.id.ora);
        image = (ImageView)convertView.findViewById(R.id.imageView4);
        note = (TextView)convertView.findViewById(R.id.note);
        tipo = (TextView)convertView.findViewById(R.id.tipo);
        check = (ImageView)convertView.findViewById(R.id.imageView14);
        if(n == 0){
            check.setImageResource(0);
        }else{
            check.setImageResource(R.mipmap.zz_nocheck);
            check.getLayoutParams().width = 150;
        }
        VotiMaterie item = this.getItem(i);
        if (item != null) {
            // Grades containing a decimal point are shown with one decimal in the default locale.
            // For example, "6.75" becomes "6.8", or "6,8" where the locale uses a comma. Whole
            // grades are shown as stored.
            if(String.valueOf(item.getVoto()).contains(".")) {
                voto.setText(String.format("%.1f",
                        Float.parseFloat(item.getVoto())));
            }else{
                voto.setText(item.getVoto());
            }
            data.setText(item.getData());
            // A non-empty note sets the note view's height to wrap its text. An empty note leaves
            // the view at the height given by the layout.
            if(!item.getNote().isEmpty()) {
                ViewGroup.LayoutParams layoutParams = note.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                note.setLayoutParams(layoutParams);
                note.setText(item.getNote());
            }
            tipo.setText(item.getTipo());
            // getVoto must parse as a float, or parseFloat throws NumberFormatException. The three
            // tests exclude one another: exactly 5 gives med, below 5 gives tri and above 5 gives
            // fel, so "4.5" gives tri.
            if(Float.parseFloat(item.getVoto())==5){
                image.setImageResource(R.mipmap.med);
            }
            if(Float.parseFloat(item.getVoto())<5){
                image.setImageResource(R.mipmap.tri);
            }
            if(Float.parseFloat(item.getVoto())>5){
                image.setImageResource(R.mipmap.fel);
            }


        }

        return convertView;
    }

    public List<VotiMaterie> getItems() {
        return mItems;
    }

    public void setItems(List<VotiMaterie> items) {
        this.mItems = items;
    }
}
