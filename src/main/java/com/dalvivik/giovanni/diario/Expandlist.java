/*
 * Adapts a list of header strings and a map from each header's text to its children for an
 * ExpandableListView. A group position indexes listDataHeader, and the group's children are found
 * by looking up that header's text in listDataChild, so the two collections must agree. Each group
 * and child row is inflated fresh and filled with text, the child's text coming from testo, which
 * a subclass can override.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Day picker of Orario, and through ExpandlistMaterie the subject pickers: each header is a group,
 * and its children are looked up by the header's text, so a renamed header needs its children put
 * again under the new text.
 */
public class Expandlist<T> extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<String> listDataHeader;
    private HashMap<String, List<T>> listDataChild;

    public Expandlist(Context context, List<String> listDataHeader, HashMap<String, List<T>> listDataChild) {
        this.mInflater = LayoutInflater.from(context);
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each header needs an entry in listDataChild: with none, get returns null and size()
        // throws.
        return listDataChild.get(getGroup(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return listDataChild.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever the lists change, so they are not declared
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.list_group, parent, false);
        ((TextView) v.findViewById(R.id.lblListHeader)).setText(getGroup(groupPosition));
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.list_item, parent, false);
        ((TextView) v.findViewById(R.id.textView21)).setText(testo(getChild(groupPosition, childPosition)));
        return v;
    }

    /**
     * The text a child row shows.
     */
    String testo(T child) {
        // The default is toString(); ExpandlistMaterie overrides this to show getMateria().
        return child.toString();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
