/*
 * Adapts a list of Compiti to rows of a caller-chosen layout, each showing a task text with its
 * subject in parentheses. Rows are recycled: the first inflation stores a ViewHolder in the view's
 * tag, and later calls reuse it through convertView. Entries whose type is "Verifiche" get a
 * "Verifica " prefix.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class compitiAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Compiti> mItems;
    private int layout;
    public static final String TAG = "ListCompnaiesAdapter";
    public compitiAdapter(Context context, List<Compiti> items, int resource) {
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
    public Compiti getItem(int pos) {
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().get(pos);
        }
        return null;
    }

    /**
     * Returns the item's stored id so callers can act on its record; with a null or empty list it
     * falls back to the position.
     */
    @Override
    public long getItemId(int pos) {
        if (getItems() != null && !getItems().isEmpty()) {
            return getItems().get(pos).getId();
        }
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // The chosen layout must contain the views m and c, because the holder is filled only when
        // a row is first inflated.
        if (v == null) {
            v = mInflater.inflate(this.layout, parent, false);
            holder = new ViewHolder();
            holder.txtCompito = (TextView) v.findViewById(R.id.m);
            holder.txtMateria = (TextView) v.findViewById(R.id.c);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final Compiti c = getItem(pos);
        if (c != null) {
            // Example: type "Verifiche", text "cap. 3" and subject "Storia" show "Verifica cap. 3"
            // and "(Storia)"; any other type shows the text alone.
            if(c.getTipo().equals("Verifiche")){
                holder.txtCompito.setText("Verifica " + c.getCompiti());
                holder.txtMateria.setText("(" + c.getMaterie() + ")");
            }else{
                holder.txtCompito.setText(c.getCompiti());
                holder.txtMateria.setText("(" + c.getMaterie() + ")");
            }
        }
        return v;
    }

    public List<Compiti> getItems() {
        return mItems;
    }

    public void setItems(List<Compiti> items) {
        this.mItems = items;
    }

    class ViewHolder {
        TextView txtCompito;
        TextView txtMateria;
    }
}
