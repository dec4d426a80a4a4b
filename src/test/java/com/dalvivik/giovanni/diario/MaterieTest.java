package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The subjects screen (tab1 in TabFragment). */
@RunWith(RobolectricTestRunner.class)
public class MaterieTest {

    @Test
    public void aggiungeMateriaDalPulsante() {
        MainActivity activity = Prova.avvia();
        FloatingActionButton fab = activity.findViewById(R.id.aggiungi_materia);
        Prova.tocca(fab);
        AlertDialog dialog = (AlertDialog) Prova.dialogo();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Storia dell'arte");
        Prova.tocca(dialog.findViewById(R.id.aggiungi));
        assertEquals("Materia Aggiunta", ShadowToast.getTextOfLatestToast());
        assertEquals("Storia dell'arte", new QueryMaterie(activity).getMaterie().get(0).getMateria());
        ListView list = activity.findViewById(R.id.listvoti);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Storia dell'arte", ((TextView) list.getChildAt(0).findViewById(R.id.mat)).getText().toString());
    }
}
