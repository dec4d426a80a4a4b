/*
 * Tests the timetable: Menu_Orario, opened from the drawer, shows one list per weekday, and
 * Orario, started by its add1 item, edits the hours stored by QueryOrario. apri follows the real
 * Intent into Orario and aggiungi adds a subject through its toolbar. prepara then picks a day in
 * lvExp and the subject in listView8, so tapping an hour in listView9 writes it. Checks compare
 * QueryOrario rows with the shown text, and one test cycles MainActivity's lifecycle to see the
 * menu refresh.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The timetable: Menu_Orario (drawer item nav_slideshow) and its editor Orario. */
@RunWith(RobolectricTestRunner.class)
public class OrarioTest {

    /**
     * LISTE[g] and GIORNI[g] pair each weekday's list view with the day name QueryOrario stores.
     */
    private static final int[] LISTE = {R.id.lunedi, R.id.martedi, R.id.mercoledi, R.id.giovedi, R.id.venerdi, R.id.sabato};
    private static final String[] GIORNI = {"Lunedi", "Martedi", "Mercoledi", "Giovedi", "Venerdi", "Sabato"};

    @Test
    public void seiGiorniDiSeiOreCreatiUnaVolta() {
        MainActivity activity = Prova.avvia();
        Prova.voce(activity, R.id.nav_slideshow);
        // Opening twice must not duplicate the six hours of each day.
        Prova.voce(activity, R.id.nav_slideshow); // opened again: no new rows
        QueryOrario q = new QueryOrario(activity);
        for (int g = 0; g < 6; g++) {
            ListView list = activity.findViewById(LISTE[g]);
            // Seven rows: the day name at position 0 and the six hours.
            assertEquals(7, list.getAdapter().getCount());
            assertEquals(GIORNI[g], ((TextView) riga(list, 0)).getText().toString());
            assertEquals(6, q.getOrarioByGiorno(GIORNI[g]).size());
        }
    }

    @Test
    public void scriveLaMateriaNellOra() {
        Orario orario = prepara(Prova.avvia(), "Storia dell'arte", 1);
        ListView giorni = orario.findViewById(R.id.lvExp);
        // g = 1 was picked, so the header shows Martedi.
        assertEquals("Martedi", ((TextView) riga(giorni, 0).findViewById(R.id.lblListHeader)).getText().toString());
        ListView ore = orario.findViewById(R.id.listView9);
        assertEquals(6, ore.getAdapter().getCount());
        // Hour 2 gets the plain name; after tapping lab, hour 3 gets the "Lab " prefix.
        tocca(ore, 2);
        Prova.tocca(orario.findViewById(R.id.lab));
        tocca(ore, 3);
        QueryOrario q = new QueryOrario(orario);
        assertEquals("Storia dell'arte", q.getOrarioByGiorno("Martedi").get(2).getOra());
        assertEquals("Lab Storia dell'arte", q.getOrarioByGiorno("Martedi").get(3).getOra());
        assertEquals("Storia dell'arte", testo(ore, 2));
        assertEquals("Lab Storia dell'arte", testo(ore, 3));
    }

    @Test
    public void pressioneLungaCancellaLOra() {
        Orario orario = prepara(Prova.avvia(), "Fisica", 4);
        ListView ore = orario.findViewById(R.id.listView9);
        tocca(ore, 5);
        // Hour 4 was never written, so its shown text stands as the empty value.
        String vuota = testo(ore, 4);
        // A long press asks for confirmation: No keeps the hour unchanged, Yes below clears it to
        // "".
        premi(ore, 4, DialogInterface.BUTTON_NEGATIVE); // No: the empty hour stays empty
        assertEquals(vuota, new QueryOrario(orario).getOrarioByGiorno("Venerdi").get(4).getOra());
        assertEquals(vuota, testo(ore, 4));
        premi(ore, 5, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", new QueryOrario(orario).getOrarioByGiorno("Venerdi").get(5).getOra());
        assertEquals("", testo(ore, 5));
    }

    @Test
    public void ilMenuMostraLaModificaAlRitorno() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A controller lets the test drive MainActivity's lifecycle after Orario has written.
        Orario orario = prepara(main.get(), "Chimica", 0);
        tocca(orario.findViewById(R.id.listView9), 0);
        // The stop and restart cycle plays the return from Orario; row 1, under the header, must
        // then show Chimica.
        main.pause().stop().restart().start().resume(); // back from Orario
        Prova.attendi();
        ListView lunedi = main.get().findViewById(R.id.lunedi);
        assertEquals(7, lunedi.getAdapter().getCount());
        assertEquals("Chimica", testo(lunedi, 1));
    }

    @Test
    public void laBarraAggiungeMaterieEApreLeImpostazioni() {
        Orario orario = apri(Prova.avvia());
        // textView38 is visible while there are no subjects and hidden once one is added.
        assertEquals(View.VISIBLE, orario.findViewById(R.id.textView38).getVisibility());
        // An empty name gives the missing-data toast and keeps the dialog open for the next try.
        aggiungi(orario, "");
        assertEquals("Dati mancanti!", ShadowToast.getTextOfLatestToast());
        assertTrue(new QueryMaterie(orario).getMaterie().isEmpty());
        Dialog d = Prova.dialogo();
        Prova.scegli(d, R.id.icona, 15);
        Prova.scegli(d, R.id.colore, -1); // OK without a tap: the first colour
        ((EditText) d.findViewById(R.id.editText)).setText("Latino");
        Prova.tocca(d.findViewById(R.id.aggiungi));
        assertEquals(R.mipmap.rettangolo, new QueryMaterie(orario).getMaterie().get(0).getColore());
        ListView materie = orario.findViewById(R.id.listView8);
        assertEquals("Latino", ((TextView) riga(materie, 0).findViewById(R.id.menu)).getText().toString());
        assertEquals(View.GONE, orario.findViewById(R.id.textView38).getVisibility());
        // Orario's setting item must start Setting.
        shadowOf(orario).clickMenuItem(R.id.setting);
        assertEquals(Setting.class.getName(), shadowOf(orario).getNextStartedActivity().getComponent().getClassName());
    }

    /** Menu_Orario from the drawer, then its add1 item opens Orario with the Intent it sent. */
    private static Orario apri(MainActivity activity) {
        Prova.voce(activity, R.id.nav_slideshow);
        // add1 is clicked through MainActivity's menu, where Menu_Orario's item is reached.
        shadowOf(activity).clickMenuItem(R.id.add1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Orario.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Orario.class, intent).setup().get();
    }

    /** The toolbar's add item: types the name and presses aggiungi. */
    private static void aggiungi(Orario orario, String nome) {
        shadowOf(orario).clickMenuItem(R.id.add);
        ((EditText) Prova.dialogo().findViewById(R.id.editText)).setText(nome);
        Prova.tocca(Prova.dialogo().findViewById(R.id.aggiungi));
    }

    /** Orario with a new subject, day g picked in lvExp and the subject picked in listView8. */
    private static Orario prepara(MainActivity activity, String materia, int g) {
        Orario orario = apri(activity);
        aggiungi(orario, materia);
        ExpandableListView giorni = orario.findViewById(R.id.lvExp);
        giorni.expandGroup(0);
        // Position g + 1 skips the group header at 0.
        tocca(giorni, g + 1);
        // Picks the subject just added, first in the list.
        tocca(orario.findViewById(R.id.listView8), 0);
        return orario;
    }

    private static View riga(ListView list, int i) {
        // Forced layout so the list has child rows to return.
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    private static String testo(ListView list, int i) {
        return ((TextView) riga(list, i).findViewById(R.id.ora)).getText().toString();
    }

    /** A finger held on hour i until the long press, then lifted; the dialog answered with bottone. */
    private static void premi(ListView list, int i, int bottone) {
        View v = riga(list, i);
        // Touch y is the row's vertical middle in list coordinates.
        float y = v.getTop() + v.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // One second of looper time passes the long-press timeout before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, y, 0));
        Prova.attendi();
        Prova.tocca(((AlertDialog) Prova.dialogo()).getButton(bottone));
    }

    private static void tocca(ListView list, int i) {
        // The adapter's id is passed so the listener gets the same values as a real tap.
        list.performItemClick(riga(list, i), i, list.getItemIdAtPosition(i));
        Prova.attendi();
    }
}
