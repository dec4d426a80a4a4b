/*
 * Activity that only shows the activity_riepilogo layout and sets up no data or listeners of its
 * own.
 */
package com.dalvivik.giovanni.diario;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Riepilogo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riepilogo);
    }
}
