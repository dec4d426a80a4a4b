/*
 * Fragment that, as soon as its view is requested, opens a fixed web address with an ACTION_VIEW
 * intent and returns the superclass view. After the fragment has been stopped, for example while
 * the launched app is in front, the next onResume starts MainActivity.
 */
package com.dalvivik.giovanni.diario;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class Recensione extends Fragment {
    /**
     * Set in onStop and never reset here, so every resume after the first stop starts MainActivity
     * again.
     */
    boolean stop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalvivik.giovanni.pro");
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         startActivity(intent);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        if(stop==true){
            startActivity(new Intent(getContext(),MainActivity.class));
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        stop=true;
        super.onStop();
    }
}
