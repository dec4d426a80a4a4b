/*
 * Tests for the Voti screen of a single subject. Field initializers give every test a fresh
 * screen: apri uses MaterieTest to add "Storia dell'arte", taps its row, reads the "ID" extra and
 * builds Voti from that Intent. Grades are added through the form that the toolbar add item opens,
 * and are checked through QueryVoti.getVoti(id, 1) and the rows of listView3. The tall h2000dp
 * screen lets every row be laid out for getChildAt. testo, res, scrivi, data and NO come from
 * MaterieTest's static imports.
 */
package com.dalvivik.giovanni.diario;

import static com.dalvivik.giovanni.diario.MaterieTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The grades of one subject (Voti), opened by tapping its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every grade row
public class VotiTest {
    /**
     * Set by apri while v is initialized; -1 if the Intent has no "ID" extra.
     */
    long id;
    Voti v = apri();
    /**
     * Declared after v because it is read from v's views.
     */
    ListView l = v.findViewById(R.id.listView3);

    @Test
    public void medieEVotiConLeFacce() {
        tre();
        GridView g = v.findViewById(R.id.grid);
        // The average 6.0 is (9 + 5 + 4) / 3, and each type holds exactly one grade.
        String[] s = {"6.0 Media", "9.0 Scritto", "5.0 Orale", "4.0 Pratico"};
        int[] t = {R.id.media, R.id.scritto, R.id.orale, R.id.pratico};
        // Faces for rows 0 to 2, whose grades are 9, 5 and 4 in that order.
        int[] f = {R.mipmap.fel, R.mipmap.med, R.mipmap.tri};
        for (int i = 0; i < 4; i++) {
            assertEquals(s[i], testo(g.getChildAt(i), R.id.voto) + " " + testo(g.getChildAt(i), R.id.tipo));
            // substring(0, 3) keeps the number, for example "6.0".
            assertEquals(s[i].substring(0, 3), testo(v.findViewById(t[i]), t[i]));
            if (i < 3) assertEquals(f[i], res(riga(i), R.id.imageView4));
        }
    }

    @Test
    public void aggiungeVotoConNota() {
        AlertDialog d = modulo();
        scrivi(d, R.id.note, "Compito sull'Iliade");
        // A null toast means the grade was accepted.
        assertNull(aggiungi(d, "7", R.id.orale));
        VotiMaterie g = new QueryVoti(v).getVoti(id, 1).get(0);
        String e = "7 5/3/2024 Orale Compito sull'Iliade";
        assertEquals(e, g.getVoto() + " " + g.getData() + " " + g.getTipo() + " " + g.getNote());
        assertEquals(e, testo(riga(0), R.id.vot) + " " + testo(riga(0), R.id.ora)
                + " " + testo(riga(0), R.id.tipo) + " " + testo(riga(0), R.id.note));
        // A second grade of the same type is also accepted.
        assertNull(aggiungi(d, "6", R.id.orale)); // the same type again
        assertEquals(2, l.getCount());
    }

    /** Value, date and type are required; a new form shows no type chosen: it must not keep the last. */
    @Test
    public void datiMancantiRifiutati() {
        AlertDialog d = modulo();
        // A tipo of 0 taps no type button.
        assertEquals(NO, aggiungi(d, "7", 0));
        assertEquals(NO, aggiungi(d, "", R.id.scritto));
        // Closing the form and opening a new one checks that the earlier choice of scritto is not
        // carried over.
        Prova.tocca(d.findViewById(R.id.chiudi));
        assertEquals(NO, aggiungi(modulo(), "7", 0));
        assertTrue(new QueryVoti(v).getVoti(id, 1).isEmpty());
    }

    @Test
    public void pressioneLungaCancella() {
        tre();
        // A long press on row 0 deletes 9 Scritto without a further dialog, leaving 5 first.
        l.getOnItemLongClickListener().onItemLongClick(l, riga(0), 0, l.getItemIdAtPosition(0));
        Prova.attendi();
        assertEquals("5", new QueryVoti(v).getVoti(id, 1).get(0).getVoto());
        assertEquals(2, l.getCount());
    }

    @Test
    public void selezioneCancellaIVotiScelti() {
        tre();
        // The setting item enters selection mode. Taps 0, 1, 1, 2 select row 1 and then deselect
        // it, so rows 0 and 2 stay selected; the add item then deletes them, leaving only 5.
        menu(R.id.setting);
        for (int i : new int[] {0, 1, 1, 2}) {
            l.performItemClick(riga(i), i, l.getItemIdAtPosition(i));
            Prova.attendi();
        }
        assertEquals(View.VISIBLE, riga(0).findViewById(R.id.imageView15).getVisibility());
        assertEquals(View.INVISIBLE, riga(1).findViewById(R.id.imageView15).getVisibility());
        menu(R.id.add);
        assertEquals(1, new QueryVoti(v).getVoti(id, 1).size());
        assertEquals("5", testo(riga(0), R.id.vot));
        // The title is the subject's name.
        assertEquals("Storia dell'arte", v.getTitle().toString());
    }

    Voti apri() {
        MaterieTest m = new MaterieTest();
        m.materia("Storia dell'arte");
        // Tapping the subject row starts the Intent for Voti.
        m.lista().performItemClick(m.riga(0), 0, m.lista().getItemIdAtPosition(0));
        Intent i = shadowOf(m.a).getNextStartedActivity();
        id = i.getLongExtra("ID", -1);
        return Robolectric.buildActivity(Voti.class, i).setup().get();
    }

    void menu(int item) {
        ((Toolbar) v.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        Prova.attendi();
    }

    AlertDialog modulo() {
        menu(R.id.add);
        return (AlertDialog) Prova.dialogo();
    }

    /** Fills the open form, taps AGGIUNGI; returns the toast, if any. */
    String aggiungi(AlertDialog d, String voto, int tipo) {
        // Reset first, so a toast from an earlier call is not returned.
        ShadowToast.reset();
        scrivi(d, R.id.voto, voto);
        data(d);
        // tipo 0 leaves the type unchosen.
        if (tipo != 0) Prova.tocca(d.findViewById(tipo));
        Prova.tocca(d.findViewById(R.id.aggiungi));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Grades 9 Scritto, 5 Orale, 4 Pratico. */
    void tre() {
        AlertDialog d = modulo();
        aggiungi(d, "9", R.id.scritto);
        aggiungi(d, "5", R.id.orale);
        aggiungi(d, "4", R.id.pratico);
    }

    View riga(int i) {
        return l.getChildAt(i);
    }
}
