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
 * Opens an e-mail to send a suggestion; coming back starts MainActivity.
 */
public class Suggerimento extends Fragment {
    boolean stop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:diario.scuola@example.com"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggerimento per l'app Diario Scuola");
        startActivity(intent);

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
