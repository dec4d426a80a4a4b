/*
 * Robolectric tests that drive the calendar screen through its views. calendario starts the app,
 * optionally adds a subject, and opens the calendar; cella finds a grid cell by its day text after
 * stendi forces a layout, and tocca taps it. Expected months and days come from
 * Calendar.getInstance(), so the tests follow the current clock. Day flags are read from MyPrefs
 * under the day number joined to the month title, and homework through QueryCompiti under the day,
 * a space and the title.
 */
package com.dalvivik.giovanni.diario;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Calendar.DAY_OF_MONTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The calendar (Menu_Calendario, drawer item nav_gallery); dates expected from the clock. */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7, so index 0 is never
     * used.
     */
    private static final String[] NOMI = {"", "Domenica", "Lunedi", "Martedi", "Mercoledi", "Giovedi", "Venerdi", "Sabato"};
    private MainActivity activity;
    /**
     * root and grid are set again by each apri, so they point at the calendar view currently
     * shown.
     */
    private View root;
    private GridView grid;

    @Test
    public void grigliaDaLunediConOggiEMesi() {
        calendario(null);
        String intestazione = "";
        // The first seven items are the weekday header, joined; the week starts on Monday.
        for (int i = 0; i < 7; i++) intestazione += ((GridView) root.findViewById(R.id.giorni)).getAdapter().getItem(i);
        assertEquals("LMMGVSD", intestazione);
        int oggi = Calendar.getInstance().get(DAY_OF_MONTH);
        assertEquals(R.drawable.ombra, fondo(cella(oggi)));

        Calendar atteso = Calendar.getInstance();
        mese(atteso);
        // Step 0 goes forward, steps 1 to 13 go back and steps 14 to 25 go forward, ending on the
        // start month; thirteen months back must cross a December to January turn, and the twelve
        // steps forward cross it again.
        for (int i = 0; i < 26; i++) {  // one forward, thirteen back, twelve forward: both year wraps
            boolean avanti = i == 0 || i > 13;
            Prova.tocca(root.findViewById(avanti ? R.id.next : R.id.previous));
            atteso.add(Calendar.MONTH, avanti ? 1 : -1);
            mese(atteso);
            // At step 13 the month is the current one a year earlier, where today's number gets no
            // shadow; the check is skipped when that month is shorter, as with day 29 of a 28-day
            // February.
            if (i == 13 && oggi <= atteso.getActualMaximum(DAY_OF_MONTH)) assertEquals(0, fondo(cella(oggi)));
        }
        assertEquals(R.drawable.ombra, fondo(cella(oggi)));

        ListAdapter a = grid.getAdapter();  // a cell handed back for reuse: today's, a Sunday's, then a weekday's
        int o = 0;
        while (!a.getItem(o).equals("" + oggi)) o++;
        // Today's cell is built and handed back as convertView for position 6, the first row's
        // Sunday column. It is then handed back again for position 7, the second row's Monday, or
        // for 8 when today itself sits at 7.
        View v = a.getView(o == 7 ? 8 : 7, a.getView(6, a.getView(o, null, grid), grid), grid);
        // Neither today's shadow nor the Sunday background may survive the reuse, on the cell or
        // on its textView30.
        assertEquals(0, fondo(v));
        assertEquals(0, fondo(v.findViewById(R.id.textView30)));
    }

    @Test
    public void toccareUnGiornoLoMostra() {
        // Day 1 gets a homework and assente, and day 2 gets festivo; each flag must show only on
        // its own day.
        calendario("Storia");
        tocca(1);
        aggiungiCompito("Esercizi");
        Prova.tocca(root.findViewById(R.id.assente));
        tocca(2);
        Prova.tocca(root.findViewById(R.id.festivo));
        for (int d = 7; d > 0; d--) {  // one day in each column
            tocca(d);
            // Only day 1 shows assente, only day 2 shows festivo, and only day 1 lists a row.
            mostra(d, Calendar.getInstance(), d == 1, d == 2);
            assertEquals(d == 1 ? 1 : 0, zz().getCount());
        }
        // The loop ends on day 1, so the list shows its homework: the text in m and the subject,
        // in brackets, in c.
        assertEquals("Esercizi", riga(0, R.id.m));
        assertEquals("(Storia)", riga(0, R.id.c));

        Prova.tocca(root.findViewById(R.id.next));
        tocca(1);
        Calendar dopo = Calendar.getInstance();
        dopo.add(Calendar.MONTH, 1);
        // Day 1 of the next month shows neither flag, since flags are keyed by month title as well
        // as by day.
        mostra(1, dopo, false, false);
    }

    @Test
    public void assenteEFestivoSegnanoIlGiorno() {
        calendario(null);
        int oggi = Calendar.getInstance().get(DAY_OF_MONTH);
        Prova.tocca(root.findViewById(R.id.assente));  // no day tapped yet: today's key, grid rebuilt
        assertEquals("assente", flag(oggi));
        assertEquals(R.drawable.sfond3, fondo(cella(oggi).findViewById(R.id.textView30)));
        apri();  // shown again: today's box read back
        CheckBox assente = root.findViewById(R.id.assente), festivo = root.findViewById(R.id.festivo);
        // The box state is read back from the stored flag once the screen is opened again.
        assertTrue(assente.isChecked());

        Calendar c = Calendar.getInstance();
        int g = 1;  // not today, not a Sunday (already sfond2)
        // Advances g from 1 past today and past Sundays: with today on day 1 and day 2 a Sunday, g
        // ends at 3. The body is empty, and the update clause does the work.
        for (c.set(DAY_OF_MONTH, g); g == oggi || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY; c.set(DAY_OF_MONTH, ++g));
        View giorno = tocca(g).findViewById(R.id.textView30);
        Prova.tocca(festivo);
        assertEquals("festivo", flag(g));
        assertEquals(R.drawable.sfond2, fondo(giorno));
        Prova.tocca(root.findViewById(R.id.next));
        // Leaving the month and coming back rebuilds the grid, and the festivo background must
        // come back from storage.
        Prova.tocca(root.findViewById(R.id.previous));
        assertEquals(R.drawable.sfond2, fondo(cella(g).findViewById(R.id.textView30)));

        giorno = tocca(g).findViewById(R.id.textView30);
        // Assente on a festivo day replaces it: the flag changes and the festivo box is unchecked.
        Prova.tocca(assente);
        assertEquals("assente", flag(g));
        assertEquals(false, festivo.isChecked());
        assertEquals(R.drawable.sfond3, fondo(giorno));
        // A second tap clears the flag to niente and removes the background.
        Prova.tocca(assente);
        assertEquals("niente", flag(g));
        assertEquals(0, fondo(giorno));

        String questo = testo(R.id.title);
        Prova.tocca(root.findViewById(R.id.next));  // day g is still the one shown below the grid
        // Day g stays shown below the grid, so this tap stores under g joined to the previous
        // month's title, and nothing under the new one.
        Prova.tocca(assente);
        assertEquals("assente", activity.getSharedPreferences("MyPrefs", 0).getString(g + questo, null));
        assertNull(flag(g));
    }

    @Test
    public void aggiungeCompitoEVerifiche() {
        // Adds a subject and a homework with apostrophes, then one test of each kind, all on day
        // 15.
        calendario("Storia dell'arte");
        tocca(15);
        aggiungiCompito("Leggere l'Iliade");
        for (int radio : new int[]{R.id.scritta, R.id.orale, R.id.pratica}) {
            Dialog d = fab(R.id.verifica);
            scegliMateria(d);
            Prova.tocca(d.findViewById(radio));
            Prova.tocca(d.findViewById(R.id.aggiungi));
        }

        assertEquals(4, new QueryCompiti(activity).getAllCompiti("15 " + testo(R.id.title)).size());
        String[] righe = {"Leggere l'Iliade", "Verifica Scritta", "Verifica Orale", "Verifica Pratica"};
        assertEquals(4, zz().getCount());
        for (int i = 0; i < 4; i++) {
            // Rows appear in the order added, and a test shows as Verifica followed by its kind.
            assertEquals(righe[i], riga(i, R.id.m));
            assertEquals("(Storia dell'arte)", riga(i, R.id.c));
        }
        for (int id : new int[]{R.id.compiti, R.id.verifiche}) {
            // The homework and test marks show on day 15 and not on day 14.
            assertEquals(View.VISIBLE, cella(15).findViewById(id).getVisibility());
            assertEquals(View.INVISIBLE, cella(14).findViewById(id).getVisibility());
        }
    }

    @Test
    public void datiMancantiRifiutati() {
        calendario(null);
        // With no subject yet, both buttons give an ATTENZIONE! warning instead of the form, so
        // there is no exp2 list.
        for (int id : new int[]{R.id.compiti, R.id.verifica}) {
            AlertDialog avviso = (AlertDialog) fab(id);
            assertEquals("ATTENZIONE!", shadowOf(avviso).getTitle());
            assertNull(avviso.findViewById(R.id.exp2));
        }
        menu(R.id.add);
        Dialog d = Prova.dialogo();
        // An empty subject name is refused before Storia is added.
        rifiutato(d);
        scrivi(d, R.id.editText, "Storia");
        Prova.tocca(d.findViewById(R.id.aggiungi));

        d = fab(R.id.compiti);
        scrivi(d, R.id.compiti, "Esercizi");
        // A homework needs both text and subject, so text alone and subject alone are each
        // refused; a test needs both a subject and a kind.
        rifiutato(d);
        scrivi(d, R.id.compiti, "");
        scegliMateria(d);
        rifiutato(d);
        d = fab(R.id.verifica);
        scegliMateria(d);
        rifiutato(d);
        d = fab(R.id.verifica);
        Prova.tocca(d.findViewById(R.id.scritta));
        rifiutato(d);
        // Nothing was stored for the day shown below the grid.
        assertTrue(new QueryCompiti(activity).getAllCompiti(testo(R.id.numero) + " " + testo(R.id.title)).isEmpty());
    }

    @Test
    public void pressioneLungaCancella() {
        calendario("Storia");
        int oggi = Calendar.getInstance().get(DAY_OF_MONTH);
        aggiungiCompito("Esercizi");
        // The negative button keeps the row; the positive one removes it from the list, from the
        // table and from the day's mark.
        premi(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, zz().getCount());
        premi(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, zz().getCount());
        assertTrue(new QueryCompiti(activity).getAllCompiti(oggi + " " + testo(R.id.title)).isEmpty());
        assertEquals(View.INVISIBLE, cella(oggi).findViewById(R.id.compiti).getVisibility());
    }

    @Test
    public void legendaTutorialEMateriaDalCalendario() {
        calendario(null);
        Prova.tocca(root.findViewById(R.id.info));
        // The legend dialog's custom view starts with its title text.
        ViewGroup legenda = (ViewGroup) shadowOf((AlertDialog) Prova.dialogo()).getView();
        assertEquals("Legenda", ((TextView) legenda.getChildAt(0)).getText().toString());

        menu(R.id.elimina);
        AlertDialog tutorial = (AlertDialog) Prova.dialogo();
        assertEquals("Tutorial", shadowOf(tutorial).getTitle());
        assertEquals("Tenere premuto su un compito o verifica per eliminarlo",
                ((TextView) tutorial.findViewById(R.id.text)).getText().toString());

        menu(R.id.add);
        Dialog d = Prova.dialogo();
        scrivi(d, R.id.editText, "Storia dell'arte");
        Prova.scegli(d, R.id.icona, 15);
        Prova.scegli(d, R.id.colore, -1); // OK without a tap: the first colour
        Prova.tocca(d.findViewById(R.id.aggiungi));
        assertEquals("Storia dell'arte", new QueryMaterie(activity).getMaterie().get(0).getMateria());
        assertEquals(R.mipmap.rettangolo, new QueryMaterie(activity).getMaterie().get(0).getColore());

        // The calendar's own item is answered once, not by MainActivity too.
        menu(R.id.setting);
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the app, adds the subject (if any) on the subjects screen, shows the calendar. */
    private void calendario(String materia) {
        activity = Prova.avvia();
        if (materia != null) {
            Prova.tocca(activity.findViewById(R.id.aggiungi_materia));
            Dialog d = Prova.dialogo();
            scrivi(d, R.id.editText, materia);
            Prova.tocca(d.findViewById(R.id.aggiungi));
            Prova.tocca(d.findViewById(R.id.chiudi));
        }
        apri();
    }

    /**
     * Opens the calendar from the drawer and takes root and grid from the fragment now in main.
     */
    private void apri() {
        Prova.voce(activity, R.id.nav_gallery);
        root = frammento().getView();
        grid = root.findViewById(R.id.gridview);
    }

    private Fragment frammento() { return activity.getSupportFragmentManager().findFragmentById(R.id.main); }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Prova.attendi();
    }

    private Dialog fab(int id) {
        Prova.tocca(root.findViewById(R.id.aggiungi).findViewById(id));
        return Prova.dialogo();
    }

    private void scegliMateria(Dialog d) {
        ExpandableListView exp = d.findViewById(R.id.exp2);
        exp.expandGroup(0);
        stendi(exp);
        // Flat position 0 is the expanded group's header, so position 1 is its first child, the
        // first subject.
        exp.performItemClick(exp.getChildAt(1), 1, exp.getItemIdAtPosition(1));
        Prova.attendi();
    }

    private void aggiungiCompito(String testo) {
        Dialog d = fab(R.id.compiti);
        scegliMateria(d);
        scrivi(d, R.id.compiti, testo);
        Prova.tocca(d.findViewById(R.id.aggiungi));
    }

    private static void scrivi(Dialog d, int id, String testo) {
        ((EditText) d.findViewById(id)).setText(testo);
    }

    /**
     * Toasts are reset first, so the latest one is the answer to this tap.
     */
    private void rifiutato(Dialog d) {
        ShadowToast.reset();
        Prova.tocca(d.findViewById(R.id.aggiungi));
        assertEquals("Dati mancanti!", ShadowToast.getTextOfLatestToast());
    }

    private String testo(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The key is the day number directly followed by the month title, with no space between them.
     */
    private String flag(int giorno) {
        return activity.getSharedPreferences("MyPrefs", 0).getString(giorno + testo(R.id.title), null);
    }

    /** Month m is shown: its title, day 1 at its weekday's column (Monday = 0), all its days. */
    private void mese(Calendar m) {
        assertEquals(DateFormat.format("MMMM yyyy", m).toString(), testo(R.id.title));
        Calendar primo = (Calendar) m.clone();
        primo.set(DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7; adding 5 modulo 7 makes Monday 0 and Sunday 6,
        // so a month starting on a Wednesday (4) has day 1 in column 2.
        int colonna = (primo.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The adapter holds the leading blanks and then the month's days, with no blanks after
        // them.
        assertEquals(colonna + m.getActualMaximum(DAY_OF_MONTH), grid.getAdapter().getCount());
        assertEquals("1", grid.getAdapter().getItem(colonna));
    }

    private void mostra(int n, Calendar m, boolean assente, boolean festivo) {
        m.set(DAY_OF_MONTH, n);
        assertEquals(NOMI[m.get(Calendar.DAY_OF_WEEK)], testo(R.id.giorno));
        assertEquals("" + n, testo(R.id.numero));
        assertEquals(DateFormat.format("MMMM yyyy", m).toString(), testo(R.id.mese));
        assertEquals(assente, ((CheckBox) root.findViewById(R.id.assente)).isChecked());
        assertEquals(festivo, ((CheckBox) root.findViewById(R.id.festivo)).isChecked());
    }

    private static void stendi(View v) {
        // A fixed 700 by 2000 measure and layout creates the child views that getChildAt reads.
        v.measure(makeMeasureSpec(700, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        v.layout(0, 0, 700, 2000);
    }

    private View cella(int giorno) {
        stendi(grid);
        // The adapter position is used as the child index. The loop has no end test, so the day
        // must be in the shown month.
        for (int i = 0; ; i++) if (grid.getAdapter().getItem(i).equals("" + giorno)) return grid.getChildAt(i);
    }

    private View tocca(int giorno) {
        View v = cella(giorno);
        grid.performItemClick(v, grid.indexOfChild(v), 0);
        Prova.attendi();
        return v;
    }

    private ListView zz() { return root.findViewById(R.id.zz); }

    private String riga(int i, int id) {
        // Builds row i afresh from the adapter, with no view to reuse, and reads one of its texts.
        return ((TextView) zz().getAdapter().getView(i, null, zz()).findViewById(id)).getText().toString();
    }

    private void premi(int bottone) {
        ListView zz = zz();
        stendi(zz);
        // Calls the long-press listener on the first row directly and expects the Cancellare?
        // confirmation.
        zz.getOnItemLongClickListener().onItemLongClick(zz, zz.getChildAt(0), 0, zz.getItemIdAtPosition(0));
        AlertDialog d = (AlertDialog) Prova.dialogo();
        assertEquals("Cancellare?", shadowOf(d).getMessage().toString());
        Prova.tocca(d.getButton(bottone));
    }

    private static int fondo(View v) {
        // Gives 0 for no background, otherwise the resource id the drawable was built from.
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
