package com.dalvivik.giovanni.diario;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Opens an e-mail to report a problem with the app; coming back starts MainActivity. Its
 * neighbours in the drawer leave the same way with an Intent of their own.
 */
public class Problema extends Fragment {
    boolean stop = false;

    Intent intento() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:diario.scuola@example.com"));
        return intent.putExtra(Intent.EXTRA_SUBJECT, "Problema con l'app Diario Scuola");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        startActivity(intento());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (stop) {
            startActivity(new Intent(getContext(), MainActivity.class));
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        stop = true;
        super.onStop();
    }
}
