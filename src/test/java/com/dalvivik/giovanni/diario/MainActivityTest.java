/*
 * Drives MainActivity as a user would and checks the results in the "MyPrefs" preferences, the
 * QueryMaterie and QueryVoti stores and the views. voceToolbar reaches the toolbar menu,
 * impostazioni follows the settings Intent into a real Setting activity, and riga taps its rows.
 * Tests then start a fresh MainActivity with Prova.avvia to see what was saved. Each step that
 * opens a dialog idles the main looper before Prova.dialogo reads the latest one, so the order
 * tap, idle, read must be kept.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** MainActivity's header, toolbar and drawer, and TabFragment's periods as set in Setting. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Same file name and mode the app saves under; the tests read "nomecognome", "classe",
     * "nameKey2" and "nameKey3" from it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static void ok(AlertDialog dialog) {
        Prova.tocca(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the header line, types the text and confirms. */
    private static void scrivi(TextView riga, String testo) {
        Prova.tocca(riga);
        // The dialog's custom view is cast straight to EditText, so the text is typed into it
        // before OK is pressed.
        AlertDialog dialog = (AlertDialog) Prova.dialogo();
        ((EditText) shadowOf(dialog).getView()).setText(testo);
        ok(dialog);
    }

    @Test
    public void nomeEClasseDellIntestazione() {
        MainActivity activity = Prova.avvia();
        scrivi(activity.nome, "Mario Rossi");
        scrivi(activity.classe, "3B");
        assertEquals("Mario Rossi", activity.nome.getText().toString());
        assertEquals("3B", activity.classe.getText().toString());
        assertEquals("Mario Rossi", prefs().getString("nomecognome", null));
        assertEquals("3B", prefs().getString("classe", null));
        // A second activity built from scratch shows both values, so they come from preferences
        // and not from the first instance's views.
        MainActivity riavvio = Prova.avvia();
        assertEquals("Mario Rossi", riavvio.nome.getText().toString());
        assertEquals("3B", riavvio.classe.getText().toString());
    }

    /** The activity's options menu lives in its Toolbar (MainActivity's onCreateOptionsMenu does not call super). */
    private static void voceToolbar(MainActivity activity, int id) {
        // Calls onOptionsItemSelected directly with the item found in the Toolbar's menu, then
        // idles so any dialog or Intent it posts is ready.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        Prova.attendi();
    }

    private static AlertDialog aggiungi(MainActivity activity) {
        voceToolbar(activity, R.id.add);
        return (AlertDialog) Prova.dialogo();
    }

    @Test
    public void aggiungeMateriaConColoreEConIcona() {
        MainActivity activity = Prova.avvia();
        // The same dialog stays open after each AGGIUNGI, so two subjects are added in one session
        // before chiudi closes it.
        AlertDialog dialog = aggiungi(activity);
        ((EditText) dialog.findViewById(R.id.editText)).setText("Fisica");
        // Cell 15 of the icon picker must store R.mipmap.z_germany with icon flag 2.0; the second
        // subject, colour switch with no cell tapped, gets R.mipmap.rettangolo and flag 1.0.
        Prova.scegli(dialog, R.id.icona, 15);
        Prova.tocca(dialog.findViewById(R.id.aggiungi));
        ((EditText) dialog.findViewById(R.id.editText)).setText("Arte");
        Prova.scegli(dialog, R.id.colore, -1); // OK without a tap: the first colour
        Prova.tocca(dialog.findViewById(R.id.aggiungi));

        List<Materie> materie = new QueryMaterie(activity).getMaterie();
        assertEquals(2, materie.size());
        assertEquals("Fisica", materie.get(0).getMateria());
        assertEquals(R.mipmap.z_germany, materie.get(0).getColore());
        assertEquals(2.0, materie.get(0).getIcone(), 0);
        assertEquals("Arte", materie.get(1).getMateria());
        assertEquals(R.mipmap.rettangolo, materie.get(1).getColore());
        assertEquals(1.0, materie.get(1).getIcone(), 0);
        // After the dialog closes, the list's second row must hold Arte.
        Prova.tocca(dialog.findViewById(R.id.chiudi));
        ListView lista = activity.findViewById(R.id.listvoti);
        assertEquals("Arte", ((Materie) lista.getAdapter().getItem(1)).getMateria());
    }

    @Test
    public void materiaSenzaNomeNonSalvata() {
        MainActivity activity = Prova.avvia();
        AlertDialog dialog = aggiungi(activity);
        // AGGIUNGI with an empty name must only show the toast and insert nothing.
        Prova.tocca(dialog.findViewById(R.id.aggiungi));
        assertEquals("Dati mancanti!", ShadowToast.getTextOfLatestToast());
        assertTrue(new QueryMaterie(activity).getMaterie().isEmpty());
    }

    @Test
    public void vociDelMenuLaterale() {
        MainActivity activity = Prova.avvia();
        Prova.voce(activity, R.id.nav_gallery);
        // Each drawer item swaps the fragment in the R.id.main container; nav_camera last brings
        // TabFragment back.
        assertTrue(schermata(activity) instanceof Menu_Calendario);
        Prova.voce(activity, R.id.nav_slideshow);
        assertTrue(schermata(activity) instanceof Menu_Orario);
        Prova.voce(activity, R.id.nav_manage);
        assertTrue(schermata(activity) instanceof Menu_Rec);
        Prova.voce(activity, R.id.nav_camera);
        assertTrue(schermata(activity) instanceof TabFragment);
    }

    private static Fragment schermata(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    @Test
    public void materiaConLaMediaDiOgniPeriodo() {
        Context c = RuntimeEnvironment.getApplication();
        // Rows are written through the query classes before MainActivity starts, so the pages read
        // them when created.
        new QueryMaterie(c).insertMaterie("Latino", R.mipmap.blu, 1);
        long id = new QueryMaterie(c).getMaterie().get(0).getId();
        QueryVoti voti = new QueryVoti(c);
        // The last argument is the period: two grades in period 1 and one in period 2.
        voti.creaVoto("6", "1/10/2024", "Scritto", "", id, 1);
        voti.creaVoto("7", "2/10/2024", "Orale", "", id, 1);
        voti.creaVoto("9", "1/3/2025", "Scritto", "", id, 2);

        MainActivity activity = Prova.avvia();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager opens on the first period and holds two pages.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2° Quadrimestre", pager.getAdapter().getPageTitle(1));
        // String.format gives the default locale's decimal separator, as expected on the rows: (6
        // + 7) / 2 = 6.5 on page 0 and 9 on page 1.
        String[] medie = {String.format("%.1f", 6.5f), String.format("%.1f", 9f)};
        for (int i = 0; i < 2; i++) {
            ListView list = Prova.pagina(activity, i).getView().findViewById(R.id.listvoti);
            // Without an explicit layout the list has no child rows for getChildAt to return.
            list.layout(0, 0, 1000, 2000);
            View riga = list.getChildAt(0);
            assertEquals("Latino", ((TextView) riga.findViewById(R.id.mat)).getText().toString());
            assertEquals(medie[i], ((TextView) riga.findViewById(R.id.media)).getText().toString());
        }
    }

    /** The toolbar's settings item: the Intent MainActivity sends must open Setting. */
    private static Setting impostazioni() {
        MainActivity activity = Prova.avvia();
        voceToolbar(activity, R.id.setting);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Asserts the Intent targets Setting, then builds that activity from the same Intent so
        // any extras reach it.
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Setting.class, intent).setup().get();
    }

    private static void riga(Setting setting, int i) {
        ListView list = setting.findViewById(R.id.listView19);
        list.layout(0, 0, 1000, 2000);
        // Clicks row i through the list as a tap would, then idles so its dialog is open.
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        Prova.attendi();
    }

    @Test
    public void titoliSecondoLaSuddivisione() {
        // titoli[s] holds the two page titles expected after choosing option s, whose stored label
        // is scelte[s].
        String[][] titoli = {{"1° Quadrimestre", "2° Quadrimestre"},
                {"Trimestre", "Pentamestre"}, {"Pentamestre", "Trimestre"}};
        String[] scelte = {"2 quadrimestri", "1 trimestre e 1 pentamestre", "1 pentamestre e 1 trimestre"};
        // Order 1, 2, 0 makes each pass pick a different option from the one before it.
        for (int s : new int[]{1, 2, 0}) {
            Setting setting = impostazioni();
            riga(setting, 2);
            ListView lista = ((AlertDialog) Prova.dialogo()).getListView();
            lista.layout(0, 0, 1000, 2000);
            lista.performItemClick(lista.getChildAt(s), s, lista.getItemIdAtPosition(s));
            Prova.attendi();
            // The choice is saved as its label under "nameKey2" and shown in row 2's dato view.
            assertEquals(scelte[s], prefs().getString("nameKey2", null));
            ListView list = setting.findViewById(R.id.listView19);
            assertEquals(scelte[s], ((TextView) list.getChildAt(2).findViewById(R.id.dato)).getText().toString());

            // A fresh MainActivity reads the setting and titles its pages from it.
            ViewPager pager = Prova.avvia().findViewById(R.id.pager);
            assertEquals(titoli[s][0], pager.getAdapter().getPageTitle(0));
            assertEquals(titoli[s][1], pager.getAdapter().getPageTitle(1));
        }
    }

    /** Sets Setting's row 3 to today plus giorni and returns the page the subjects open on. */
    private static int paginaConCambio(int giorni) {
        // Row 3 opens a DatePickerDialog.
        Setting setting = impostazioni();
        riga(setting, 3);
        DatePickerDialog dialog = (DatePickerDialog) Prova.dialogo();
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, giorni);
        dialog.getDatePicker()
                .updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        ok(dialog);
        // Saved as day-month-year with a 1-based, unpadded month: 5 March 2024 would be
        // "5-3-2024".
        assertEquals(d.get(Calendar.DAY_OF_MONTH) + "-" + (d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.YEAR),
                prefs().getString("nameKey3", null));
        // A new MainActivity chooses its opening page from that date.
        return ((ViewPager) Prova.avvia().findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void apreIlSecondoPeriodoDallaDataDiCambio() {
        // A change date of tomorrow keeps the first period, while today already opens the second,
        // so the switch falls on the day itself.
        assertEquals(0, paginaConCambio(1));
        assertEquals(1, paginaConCambio(0));
    }
}
