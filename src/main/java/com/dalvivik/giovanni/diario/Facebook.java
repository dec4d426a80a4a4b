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
 * Opens the app's Facebook page; coming back starts MainActivity.
 */
public class Facebook extends Fragment {
    boolean stop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/DiarioScuola"));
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
