/*
 * Exercises the subjects page and the grade form of MainActivity through its buttons, list rows
 * and dialogs. The checks cover both the rows stored by QueryMaterie and QueryVoti and what the
 * list rows display. Field a is a fresh MainActivity per test, and the helpers materia, voto,
 * opzione and invia act on it, idling the looper before the next dialog is read. The toasts NO and
 * SI tell a rejected form from an accepted one, and invia clears the toast record first so each
 * call sees only its own result.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.util.List;

/** The subjects screen (tab1 in TabFragment). */
@RunWith(RobolectricTestRunner.class)
public class MaterieTest {
    /**
     * Toast texts for a form missing data and for a saved grade.
     */
    static final String NO = "Dati mancanti!", SI = "Voto Aggiunto";
    /**
     * JUnit builds a new instance for each test, so every test starts on its own activity and
     * empty data.
     */
    MainActivity a = Prova.avvia();

    @Test
    public void aggiungeMateriaDalPulsante() {
        // An empty name gives NO but leaves the dialog open, so the same d is used for the next
        // subject.
        AlertDialog d = materia("");
        assertEquals(NO, ShadowToast.getTextOfLatestToast());
        scrivi(d, R.id.editText, "Storia dell'arte");
        Prova.scegli(d, R.id.icona, 15);
        Prova.tocca(d.findViewById(R.id.aggiungi));
        assertEquals("Materia Aggiunta", ShadowToast.getTextOfLatestToast());
        Materie m = materie().get(0);
        // Joining name, image resource and icon flag checks all three in one assert; cell 15 gives
        // z_germany and flag 2.0.
        assertEquals("Storia dell'arte " + R.mipmap.z_germany + " 2.0", m.getMateria() + " " + m.getColore() + " " + m.getIcone());
        assertEquals("Storia dell'arte " + R.mipmap.z_germany, mostra(0));
        scrivi(d, R.id.editText, "Arte");
        Prova.scegli(d, R.id.colore, -1); // OK without a tap: the first colour
        Prova.tocca(d.findViewById(R.id.aggiungi));
        assertEquals(R.mipmap.rettangolo, materie().get(1).getColore());
    }

    @Test
    public void modificaNomeEImmagine() {
        materia("Fisica");
        // Row 0, item 1 opens the Modifica dialog for that subject.
        AlertDialog d = opzione(0, 1);
        scrivi(d, R.id.editText, "Storia dell'arte");
        Prova.scegli(d, R.id.icona, 15);
        Prova.scegli(d, R.id.colore, -1); // OK without a tap: the first colour
        Prova.tocca(d.findViewById(R.id.aggiungi));
        // A second Modifica confirmed with no changes must keep the new name and the rettangolo
        // colour.
        Prova.tocca(opzione(0, 1).findViewById(R.id.aggiungi)); // a second edit, unchanged
        Materie m = materie().get(0);
        assertEquals("Storia dell'arte " + R.mipmap.rettangolo, m.getMateria() + " " + m.getColore());
        assertEquals("Storia dell'arte " + R.mipmap.rettangolo, mostra(0));
    }

    @Test
    public void cancellaDopoConferma() {
        materia("Fisica");
        materia("Chimica");
        // Closing after the third add refreshes both pages, each listing Fisica, Chimica and
        // Latino.
        Prova.tocca(materia("Latino").findViewById(R.id.chiudi)); // both pages list all three
        // Item 0 is Cancella; it asks for confirmation and deletes only on the positive button.
        Prova.tocca(opzione(lista(), 0, 0).getButton(AlertDialog.BUTTON_POSITIVE));
        // Deleting from page 0 must also shrink page 1's list to two rows.
        assertEquals(2, lista(1).getCount()); // the other period's page too
        // Page 1 now lists Chimica, Latino, so row 1 removes Latino and Chimica alone remains.
        Prova.tocca(opzione(lista(1), 1, 0).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, materie().size());
        assertEquals("Chimica", materie().get(0).getMateria());
        assertEquals(1, lista().getCount());
    }

    @Test
    public void aggiungeVotoEMostraLaMedia() {
        materia("Chimica");
        materia("Fisica");
        AlertDialog d = voto();
        // Subject index 1 is Fisica, the second added, and the header then shows its name.
        materiaVoto(d, 1);
        assertEquals("Fisica", intestazione(d));
        scrivi(d, R.id.note, "Interrogazione");
        // data true picks 5/3/2024, and materia false keeps Fisica as chosen above.
        assertEquals(SI, invia(d, "7.8", R.id.orale, true, false));
        long id = materie().get(1).getId();
        // The grade lands in period 1 only; period 2 stays empty.
        VotiMaterie v = new QueryVoti(a).getVoti(id, 1).get(0);
        assertEquals("7.8 5/3/2024 Orale Interrogazione", v.getVoto() + " " + v.getData() + " " + v.getTipo() + " " + v.getNote());
        assertTrue(new QueryVoti(a).getVoti(id, 2).isEmpty());
        assertEquals("7.8", testo(riga(1), R.id.media));
        // The bar holds the average times ten: 7.8 gives 78.
        assertEquals(78, ((ProgressBar) riga(1).findViewById(R.id.progressBar4)).getProgress());
        // Row 0, Chimica with no grades and so 0.0, must get a different colour filter from row 1.
        assertNotEquals(colore(riga(0)), colore(riga(1))); // 0.0 and 7.8
        assertNotNull(colore(riga(1)));
    }

    /** Each form needs its own value, date, type and subject: a new one shows none chosen. */
    @Test
    public void votoConDatiMancantiRifiutato() {
        materia("Fisica");
        AlertDialog d = voto();
        // Each call leaves out one field; tipo 0 taps no type button, and the date and subject
        // chosen here stay in the form for the next call, which then lacks only the value.
        assertEquals(NO, invia(d, "6", 0, true, true)); // type
        assertEquals(NO, invia(d, "", R.id.scritto, false, false)); // value
        // A new form opens with nothing chosen, so the date and subject checks each need a fresh
        // dialog.
        Prova.tocca(d.findViewById(R.id.chiudi));
        assertEquals(NO, invia(d = voto(), "6", R.id.scritto, false, true)); // date
        Prova.tocca(d.findViewById(R.id.chiudi));
        assertEquals(NO, invia(voto(), "6", R.id.scritto, true, false)); // subject
        // None of the four rejected forms stored a grade.
        assertTrue(voti().isEmpty());
    }

    @Test
    public void moduloAzzeratoDopoIlVoto() {
        materia("Fisica");
        AlertDialog d = voto();
        // After a saved grade the header goes back to SELEZIONA MATERIA and the type is cleared,
        // so resending with no type fails.
        assertEquals(SI, invia(d, "6", R.id.pratico, true, true));
        assertEquals("SELEZIONA MATERIA", intestazione(d));
        assertEquals(NO, invia(d, "6", 0, true, true));
        // pratico must register again even though it was the last type used.
        assertEquals(SI, invia(d, "7", R.id.pratico, true, true)); // the same type again
        assertEquals(2, voti().size());
    }

    @Test
    public void rigaApreIVoti() {
        materia("Fisica");
        // A row tap sends the subject's id, name and period 1 as the extras "ID", "Materia" and
        // "quad".
        lista().performItemClick(riga(0), 0, lista().getItemIdAtPosition(0));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(materie().get(0).getId(), i.getLongExtra("ID", -1));
        assertEquals("Fisica 1", i.getStringExtra("Materia") + " " + i.getIntExtra("quad", 0));
    }

    /**
     * The toolbar item with id elimina opens the Tutorial dialog.
     */
    @Test
    public void tutorialDalMenu() {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.elimina, 0);
        Prova.attendi();
        assertEquals("Tutorial", shadowOf(Prova.dialogo()).getTitle());
    }

    List<Materie> materie() {
        return new QueryMaterie(a).getMaterie();
    }

    List<VotiMaterie> voti() {
        // Grades of the first subject in period 1.
        return new QueryVoti(a).getVoti(materie().get(0).getId(), 1);
    }

    AlertDialog materia(String nome) {
        // The dialog stays open after aggiungi; callers close it with chiudi when needed.
        Prova.tocca(a.findViewById(R.id.aggiungi_materia));
        AlertDialog d = (AlertDialog) Prova.dialogo();
        scrivi(d, R.id.editText, nome);
        Prova.tocca(d.findViewById(R.id.aggiungi));
        return d;
    }

    /** Row's options: item 0 Cancella, 1 Modifica. */
    AlertDialog opzione(int row, int item) {
        return opzione(lista(), row, item);
    }

    AlertDialog opzione(ListView lista, int row, int item) {
        Prova.tocca(lista.getChildAt(row).findViewById(R.id.imageButton1));
        ListView l = ((AlertDialog) Prova.dialogo()).getListView();
        // Here the ids match the positions, so item serves as both.
        l.performItemClick(l.getChildAt(item), item, item);
        Prova.attendi();
        // Returns the dialog the chosen item opened: the confirmation for Cancella or the form for
        // Modifica.
        return (AlertDialog) Prova.dialogo();
    }

    AlertDialog voto() {
        Prova.tocca(a.findViewById(R.id.aggiungi_voto));
        return (AlertDialog) Prova.dialogo();
    }

    /** Fills the grade form (the date and first subject if asked), taps AGGIUNGI; returns the toast. */
    String invia(AlertDialog d, String voto, int tipo, boolean data, boolean materia) {
        // Clears earlier toasts so a form that shows none returns null rather than an old text.
        ShadowToast.reset();
        // Order: value, then date, subject and type, then AGGIUNGI.
        scrivi(d, R.id.voto, voto);
        if (data) data(d);
        if (materia) materiaVoto(d, 0);
        if (tipo != 0) Prova.tocca(d.findViewById(tipo));
        Prova.tocca(d.findViewById(R.id.aggiungi));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks 5/3/2024 in the date dialog. */
    static void data(AlertDialog d) {
        Prova.tocca(d.findViewById(R.id.btn_data));
        // The picker gets day 5, month 2 (0-based, so March) and year 2024, stored as 5/3/2024.
        AlertDialog p = (AlertDialog) Prova.dialogo();
        ((DatePicker) p.findViewById(R.id.datePicker)).updateDate(2024, 2, 5);
        Prova.tocca(p.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Expands the subject picker and taps its subject i. */
    void materiaVoto(AlertDialog d, int i) {
        ExpandableListView e = d.findViewById(R.id.exp);
        // Group 0 holds the subjects and child 0 of the view is its header, so subject i sits at
        // position i + 1.
        e.expandGroup(0);
        Prova.attendi();
        e.performItemClick(e.getChildAt(i + 1), i + 1, e.getItemIdAtPosition(i + 1));
        Prova.attendi();
    }

    String intestazione(AlertDialog d) {
        return testo(((ViewGroup) d.findViewById(R.id.exp)).getChildAt(0), R.id.lblListHeader);
    }

    /** A row's name and image. */
    String mostra(int i) {
        // The image is matched by the resource id it was loaded from.
        return testo(riga(i), R.id.mat) + " " + res(riga(i), R.id.sfondo);
    }

    ListView lista() {
        return a.findViewById(R.id.listvoti);
    }

    /** The list on the page of period p + 1. */
    ListView lista(int p) {
        // Found through the pager tag because both pages hold a view with id listvoti.
        return Prova.pagina(a, p).getView().findViewById(R.id.listvoti);
    }

    /** The colour filter on a row's average bar. */
    static Object colore(View riga) {
        // Layer 0 of the progress drawable carries the filter compared between rows.
        return ((android.graphics.drawable.LayerDrawable) ((ProgressBar) riga.findViewById(R.id.progressBar4)).getProgressDrawable()).getDrawable(0).getColorFilter();
    }

    View riga(int i) {
        return lista().getChildAt(i);
    }

    static void scrivi(AlertDialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    static String testo(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int res(View v, int id) {
        // The drawable's shadow records which resource id it was created from.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
