package com.dalvivik.giovanni.diario;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Opens an e-mail to report a problem with the app; coming back starts MainActivity, as it does
 * after Recensione. Its neighbours in the drawer leave the same way with an Intent of their own.
 */
public class Problema extends Recensione {

    Intent intento() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:diario.scuola@example.com"));
        return intent.putExtra(Intent.EXTRA_SUBJECT, "Problema con l'app Diario Scuola");
    }

    /**
     * In place of Recensione's store page, and like it with no view of its own.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        startActivity(intento());

        return null;
    }
}
