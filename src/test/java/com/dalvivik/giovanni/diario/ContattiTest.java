/*
 * Checks the Intents fired by the navigation drawer's contact items, taking each one from the
 * activity shadow's queue of started activities right after the tap. Mail items must be SENDTO
 * with a mailto address and a subject, and link items must be VIEW with the exact URL. The pro
 * item must first show a dialog and start nothing until that dialog's positive button is pressed.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The drawer's contact items: each one sends the user elsewhere through an Intent. */
@RunWith(RobolectricTestRunner.class)
public class ContattiTest {

    @Test
    public void ogniVoceApreIlSuoIntent() {
        // Each voce call pops the next started Intent, so the four checks run in order on one
        // activity without leftover Intents mixing in.
        MainActivity activity = Prova.avvia();
        assertMail(voce(activity, R.id.problema), "Problema con l'app Diario Scuola");
        assertMail(voce(activity, R.id.suggerimento), "Suggerimento per l'app Diario Scuola");
        assertView(voce(activity, R.id.facebook), "https://www.facebook.com/DiarioScuola");
        assertView(voce(activity, R.id.recensione),
                "https://play.google.com/store/apps/details?id=com.dalvivik.giovanni.pro");
    }

    @Test
    public void proApreLoStoreSoloDopoLAvviso() {
        MainActivity activity = Prova.avvia();
        // Null proves the tap opened only the warning dialog, not an activity.
        assertNull(voce(activity, R.id.pro));
        AlertDialog dialog = (AlertDialog) Prova.dialogo();
        assertEquals("AVVISO", ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle))
                .getText().toString());
        Prova.tocca(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertView(shadowOf(activity).getNextStartedActivity(),
                "https://play.google.com/store/apps/details?id=com.example.diario.pro");
    }

    @Test
    public void tornandoDopoLoStopRiapreMainActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        voce(activity, R.id.problema);
        // A pause and resume without stop must start nothing; only the full stop, restart and
        // resume cycle below reopens MainActivity.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().restart().resume();
        // Runs what the restart posted on the main looper before the queue is read.
        Prova.attendi();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps through Prova.voce, which idles the looper, then pops the Intent; the result is null
     * when nothing was started.
     */
    private static Intent voce(MainActivity activity, int id) {
        Prova.voce(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertMail(Intent intent, String oggetto) {
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:diario.scuola@example.com", intent.getDataString());
        assertEquals(oggetto, intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
