/*
 * Tests for the Setting activity, opened as the app opens it: MainActivity's toolbar item starts
 * an Intent, and Setting is built from it. Rows of listView19 are tapped by position: 0, 1 and 3
 * pick dates, 2 picks the division, 4 makes a backup and 5 restores one. Results are read from the
 * "MyPrefs" preferences, the row's dato text, the latest toast and the backup folder in external
 * storage. Whether storage permission is granted is chosen for each test through apri.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings (MainActivity's toolbar item setting): school-year dates, division, backup. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void dateESuddivisioneSalvate() {
        Setting setting = apri(false);
        // Rows 0, 1 and 3 store under nameKey, nameKey1 and nameKey3.
        int[] righe = {0, 1, 3};
        String[] chiavi = {"nameKey", "nameKey1", "nameKey3"};
        for (int i = 0; i < 3; i++) {
            View riga = tocca(setting, righe[i]);
            DatePickerDialog dialog = (DatePickerDialog) Prova.dialogo();
            // DatePicker months count from 0, so for i=0 the month argument 8 is September; the
            // stored value is then "10-9-2024", and for i=2 it is "12-11-2024".
            dialog.getDatePicker().updateDate(2024, 8 + i, 10 + i);
            Prova.tocca(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            // Day-month-year with no zero padding.
            String data = (10 + i) + "-" + (9 + i) + "-2024";
            assertEquals(data, prefs().getString(chiavi[i], null));
            assertEquals(data, dato(riga));
        }
        // Row 2 opens a single-choice list; item 1 is picked.
        View riga = tocca(setting, 2);
        ((AlertDialog) Prova.dialogo()).getListView().performItemClick(null, 1, 1);
        Prova.attendi();
        // The chosen item's text is both stored and shown on the row.
        assertEquals("1 trimestre e 1 pentamestre", prefs().getString("nameKey2", null));
        assertEquals("1 trimestre e 1 pentamestre", dato(riga));
    }

    @Test
    public void backupCopiaIlDatabase() throws Exception {
        // Write permission is needed for the backup to be written.
        Setting setting = apri(true);
        tocca(setting, 4);
        assertEquals("Backup eseguito correttamente!", ShadowToast.getTextOfLatestToast());
        File[] copie = cartella().listFiles();
        assertEquals(1, copie.length);
        // The backup must be a byte-for-byte copy of the "diary" database.
        assertArrayEquals(Files.readAllBytes(setting.getDatabasePath("diary").toPath()), Files.readAllBytes(copie[0].toPath()));
    }

    @Test
    public void caricaBackupRimetteIDati() {
        Setting setting = apri(true);
        tocca(setting, 5);
        // Before any backup exists, restore only shows a toast.
        assertEquals("Nessun Backup creato", ShadowToast.getTextOfLatestToast());
        // Arte is saved before the backup and Musica after it, so a correct restore leaves only
        // Arte.
        new QueryMaterie(setting).insertMaterie("Arte", 0, 0);
        tocca(setting, 4);
        new QueryMaterie(setting).insertMaterie("Musica", 0, 0);
        tocca(setting, 5);
        ((AlertDialog) Prova.dialogo()).getListView().performItemClick(null, 0, 0);
        Prova.attendi();
        assertEquals("Backup caricato!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new QueryMaterie(setting).getMaterie().size());
        assertEquals("Arte", new QueryMaterie(setting).getMaterie().get(0).getMateria());

        // Second restore: the backup file is deleted after the list opens but before an item is
        // picked.
        tocca(setting, 5);
        File copia = cartella().listFiles()[0];
        copia.delete();  // gone while the list is shown
        ((AlertDialog) Prova.dialogo()).getListView().performItemClick(null, 0, 0);
        Prova.attendi();
        // The failure toast must name the file that is gone.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(copia.getName()));
    }

    @Test
    public void senzaPermessoAvvisaEChiede() {
        Setting setting = apri(false);
        // Opening without permission shows a dialog titled AVVISO and requests write access.
        assertEquals("AVVISO", shadowOf((AlertDialog) Prova.dialogo()).getTitle().toString());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(setting).getLastRequestedPermission().requestedPermissions);
        tocca(setting, 4);
        // Without permission, a backup attempt must not create the folder.
        assertFalse(cartella().exists());
    }

    @Test
    public void indietroEHomeTornanoAlMenu() {
        Setting setting = apri(true);
        // The home item and back both start MainActivity, and back also finishes Setting.
        setting.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void riepilogoSiApre() {
        // Riepilogo is built directly; one child in its content view shows its layout was set.
        ViewGroup contenuto = Robolectric.buildActivity(Riepilogo.class).setup().get().findViewById(android.R.id.content);
        assertEquals(1, contenuto.getChildCount());
    }

    /** MainActivity's toolbar item setting, then the Intent it sent. */
    private static Setting apri(boolean permesso) {
        if (permesso) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        MainActivity activity = Prova.avvia();
        shadowOf(activity).clickMenuItem(R.id.setting);
        // Building Setting from the started Intent carries over whatever MainActivity put in it.
        return Robolectric.buildActivity(Setting.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static View tocca(Setting setting, int i) {
        ListView list = setting.findViewById(R.id.listView19);
        // Laying the list out makes it create its row views, which getChildAt needs; 2000 px is
        // tall enough for row 5.
        list.layout(0, 0, 1000, 2000);
        // The tapped row is returned so its dato text can be read after the change.
        View riga = list.getChildAt(i);
        list.performItemClick(riga, i, list.getItemIdAtPosition(i));
        Prova.attendi();
        return riga;
    }

    private static String dato(View riga) {
        return ((TextView) riga.findViewById(R.id.dato)).getText().toString();
    }

    private static File cartella() {
        return new File(Environment.getExternalStorageDirectory(), "Diario_Scuola/Backup_Diario_Scuola");
    }

    private static SharedPreferences prefs() {
        // The "MyPrefs" file, where the settings rows store their values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }
}
