/*
 * Robolectric tests for the recordings screen, driven as a user would drive it. apri seeds the
 * recordings database and their .3gp files, starts MainActivity through Prova and opens drawer
 * item nav_manage. Each test then acts through taps, long-press choice dialogs and the name
 * dialog. Results are checked in three places: the database through Registrazione, the files in
 * the app's files directory, and the list rows. The live MediaRecorder is read by reflection from
 * the fragment in R.id.main so that ShadowMediaRecorder can report its state.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The recordings screen (Menu_Rec, drawer item nav_manage). */
@RunWith(RobolectricTestRunner.class)
public class RegistrazioniTest {

    /**
     * Set only by apri, so registratore and any test body that reads it must run after apri.
     */
    private MainActivity activity;

    @Test
    public void registraESalva() throws Exception {
        // Granted before apri; without it the tap on registra asks for the permission instead of
        // recording, as senzaPermessoLoChiede checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ListView list = apri();
        Button registra = activity.findViewById(R.id.registra);
        Prova.tocca(registra);
        assertEquals("Stop", registra.getText().toString());
        MediaRecorder recorder = registratore();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // The shadow recorder writes no data, so the file is created here; the final check expects
        // it to be kept as Lezione.3gp once the recording is named.
        new File(shadowOf(recorder).getOutputPath()).createNewFile(); // what the microphone writes
        // Advancing the main looper by three seconds produces the "0:03" duration checked below,
        // as minutes and two-digit seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Prova.tocca(registra);
        assertEquals("Registra", registra.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // Stopping opens the name dialog; confirming it with "Lezione" is what stores the row.
        nome("Lezione");

        Calendar c = Calendar.getInstance();
        // Day-month-year with no zero padding, and month plus one because Calendar.MONTH counts
        // from 0, so 3 February 2025 gives "3-2-2025", the same form that apri stores.
        String oggi = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
        List<RegistrGetSet> recs = new Registrazione(activity).getAllRec();
        assertEquals(1, recs.size());
        assertEquals("Lezione", recs.get(0).getmName());
        assertEquals("0:03", recs.get(0).getDur());
        assertEquals(oggi, recs.get(0).getData());
        // Row 0 because the new recording is the only one.
        assertRiga(list, 0, "Lezione", "0:03", oggi);
        assertTrue(file("Lezione").exists());
    }

    /** Leaving the screen mid-recording must not keep the microphone for good. */
    @Test
    public void uscireRegistrandoLiberaIlMicrofono() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        apri();
        Prova.tocca(activity.findViewById(R.id.registra));
        MediaRecorder recorder = registratore();
        // Switching the drawer to nav_camera replaces the screen while recording; the recorder
        // fetched before the switch must now be released.
        Prova.voce(activity, R.id.nav_camera);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void senzaPermessoLoChiede() {
        apri();
        Button registra = activity.findViewById(R.id.registra);
        Prova.tocca(registra);
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Registra", registra.getText().toString());
        // No dialog means recording never started and no name was asked.
        assertNull(Prova.dialogo());
    }

    @Test
    public void elencoMostraLeRegistrazioni() {
        // apri stores durations "0:1" plus the index, so Lezione gets "0:10" and Gita "0:11".
        ListView list = apri("Lezione", "Gita");
        assertEquals(2, list.getAdapter().getCount());
        assertRiga(list, 0, "Lezione", "0:10", "3-2-2025");
        assertRiga(list, 1, "Gita", "0:11", "3-2-2025");
    }

    @Test
    public void toccoRiproduceEFerma() {
        final MediaPlayer[] player = new MediaPlayer[1];
        // The create listener is the test's only way to get hold of the player the screen builds.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        // Registers the Gita file's path with the shadow player as 11000 ms long with no
        // preparation delay, so that it can be played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file("Gita").getPath()),
                new ShadowMediaPlayer.MediaInfo(11000, 0));
        ListView list = apri("Lezione", "Gita");
        // The first tap on row 1 plays Gita; the second tap on the same row must stop and release
        // it, which is the END state.
        tocca(list, 1);
        assertTrue(player[0].isPlaying());
        tocca(list, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void rinomina() {
        ListView list = apri("Lezione", "Gita");
        // Long press on row 0 (Lezione), then item 1, Rinomina.
        scelta(list, 0, 1);
        nome("Storia");
        assertEquals("Storia", new Registrazione(activity).getAllRec().get(0).getmName());
        assertTrue(file("Storia").exists());
        assertFalse(file("Lezione").exists());
        // The row is updated in place and keeps its duration and date.
        assertRiga(list, 0, "Storia", "0:10", "3-2-2025");
    }

    @Test
    public void rinominaRifiutaNomeVuotoOGiaUsato() {
        ListView list = apri("Lezione", "Gita");
        scelta(list, 0, 1);
        // An empty name is refused with a toast.
        nome("");
        assertEquals("Dati mancanti!", ShadowToast.getTextOfLatestToast());
        // "Gita" already belongs to row 1.
        nome("Gita"); // the name is asked again
        assertEquals("Nome già usato!", ShadowToast.getTextOfLatestToast());
        assertTrue(Prova.dialogo().isShowing());
        // Neither refused name touched the row or its file.
        assertEquals("Lezione", new Registrazione(activity).getAllRec().get(0).getmName());
        assertTrue(file("Lezione").exists());
    }

    /** A name the file system refuses ("3/2") must not part a row from its file. */
    @Test
    public void cancella() {
        ListView list = apri("Lezione", "Gita");
        // Item 0 of the choice dialog, Cancella, on row 0 (Lezione).
        scelta(list, 0, 0);
        List<RegistrGetSet> recs = new Registrazione(activity).getAllRec();
        assertEquals(1, recs.size());
        assertEquals("Gita", recs.get(0).getmName());
        assertFalse(file("Lezione").exists());
        // The adapter drops the row without the screen being reopened.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Stores the recordings (with their files), then opens the screen. */
    private ListView apri(String... nomi) {
        // Opened on the application context because no activity exists yet.
        Registrazione db = new Registrazione(RuntimeEnvironment.getApplication());
        for (int i = 0; i < nomi.length; i++) {
            // For the index i the duration is "0:1" + i, giving "0:10" and "0:11" for two names;
            // the date is fixed at "3-2-2025".
            db.createRec(nomi[i], "0:1" + i, "3-2-2025");
            // Every stored row gets a matching empty file, because rename and delete are checked
            // against the files.
            try {
                file(nomi[i]).createNewFile();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The screen is opened only after seeding, so its list shows the seeded rows.
        activity = Prova.avvia();
        Prova.voce(activity, R.id.nav_manage);
        return activity.findViewById(R.id.listRec);
    }

    private MediaRecorder registratore() {
        // Reads the fragment's field named "recorder" by reflection.
        return ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(R.id.main), "recorder");
    }

    private static File file(String nome) {
        // A recording named n lives at n + ".3gp" in the app's files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), nome + ".3gp");
    }

    private static void tocca(ListView list, int i) {
        // getView with a null convertView builds a fresh row for the click, and Prova.attendi runs
        // before any result is read.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        Prova.attendi();
    }

    /** Long press on row i, then item "which" (0 Cancella, 1 Rinomina) of the choice dialog. */
    private static void scelta(ListView list, int i, int which) {
        // The long-click listener is called directly, with i used as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        Prova.attendi();
        // The choice dialog is a list AlertDialog, and which indexes its items.
        ListView items = ((AlertDialog) Prova.dialogo()).getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        Prova.attendi();
    }

    /** Types the name in the open name dialog and taps OK. */
    private static void nome(String nome) {
        // The EditText is taken as the first child of the dialog's custom frame, so this helper
        // depends on that dialog layout.
        AlertDialog dialog = (AlertDialog) Prova.dialogo();
        ((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(nome);
        Prova.tocca(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void assertRiga(ListView list, int i, String nome, String durata, String data) {
        // Builds the row fresh from the adapter, so the adapter's data is checked, not the views
        // currently on screen.
        View v = list.getAdapter().getView(i, null, list);
        assertEquals(nome, ((TextView) v.findViewById(R.id.nome_rec)).getText().toString());
        assertEquals(durata, ((TextView) v.findViewById(R.id.durata)).getText().toString());
        assertEquals(data, ((TextView) v.findViewById(R.id.data_rec)).getText().toString());
    }
}
