package com.dalvivik.giovanni.diario;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's Facebook page; coming back starts MainActivity.
 */
public class Facebook extends Problema {

    @Override
    Intent intento() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/DiarioScuola"));
    }
}
