/*
 * Shows a notice dialog when its view is created, telling the user to back up data in settings
 * before moving to the pro version; its Ok button opens a fixed URL with ACTION_VIEW. The stop
 * flag set in onStop makes the next onResume start MainActivity, so returning here after the
 * fragment stopped leads to the main screen.
 */
package com.dalvivik.giovanni.diario;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public class Pro extends Fragment{
    boolean stop=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("AVVISO");
        // fromHtml applies the font colour tag to the message text.
        builder.setMessage(Html.fromHtml("<font color='#000'>Se nell'applicazione PRO vuoi mantenere i dati di quella FREE, andare in impostazioni ed effettuare un backup. Successivamente nella versione Pro caricare il backup creato"));
        // Add the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               String url = "https://play.google.com/store/apps/details?id=com.example.diario.pro";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
        // No layout is inflated here; the dialog is the only thing this method shows.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (stop){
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
