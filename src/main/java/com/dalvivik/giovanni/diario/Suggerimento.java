package com.dalvivik.giovanni.diario;

import android.content.Intent;

/**
 * Opens an e-mail to send a suggestion; coming back starts MainActivity.
 */
public class Suggerimento extends Problema {

    @Override
    Intent intento() {
        return super.intento().putExtra(Intent.EXTRA_SUBJECT, "Suggerimento per l'app Diario Scuola");
    }
}
