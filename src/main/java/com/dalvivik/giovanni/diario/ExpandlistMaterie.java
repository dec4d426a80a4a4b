package com.dalvivik.giovanni.diario;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Subject picker: an Expandlist whose child rows show the subjects' getMateria().
 */
public class ExpandlistMaterie extends Expandlist<Materie> {

    public ExpandlistMaterie(Context context, List<String> listDataHeader, HashMap<String, List<Materie>> listDataChild) {
        super(context, listDataHeader, listDataChild);
    }

    @Override
    String testo(Materie child) {
        return child.getMateria();
    }
}
