/*
 * Feeds a GridView with one cell per average: each cell shows a float to one decimal and, under
 * it, the label at the same index in the second list. The value list sets the count, so the label
 * list must be at least as long.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class adapterGrid extends BaseAdapter {
    List<Float> list;
    List<String> tipi;

    private LayoutInflater mInflater;

    public adapterGrid(Context contex, List<Float> list, List<String> tipi){
        this.tipi = tipi;
        this.list = list;
        this.mInflater = LayoutInflater.from(contex);
    }

    // variabili
    TextView voto, data;


    @Override
    public int getCount() {
        // A null or empty value list gives zero cells.
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().size();
        }

        return 0;
    }

    @Override
    public Float getItem(int pos) {
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().get(pos);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A fresh gridrow view is inflated on every call, convertView is ignored, and both texts are
     * filled.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Prende la lista e gli dà lo stile personalizzato
        View vi = mInflater.inflate(R.layout.gridrow,viewGroup,false);

        // Apre i due componenti grafici
        voto = (TextView) vi.findViewById(R.id.voto);
        data = (TextView) vi.findViewById(R.id.tipo);

        // carica gli item
        final Float workouts = getItem(i);
        // Formatted in the device's default locale, so 7.0 shows as "7.0" or "7,0", and 7.25
        // rounds half up to one decimal, "7.3".
        voto.setText(String.format("%.1f",workouts));
        data.setText(tipi.get(i));

        // restituisce la vista finita
        return vi;
    }
    public List<Float> getItems(){
        return this.list;
    }

}
