package com.dalvivik.giovanni.diario;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a person would: start the app, pick a drawer item, tap, read dialogs. */
class Prova {

    static MainActivity avvia() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer item id. */
    static void voce(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        attendi();
    }

    /** Page i of the subjects screen, as FragmentPagerAdapter tags it. */
    static tab1 pagina(MainActivity activity, int i) {
        return (tab1) activity.getSupportFragmentManager().findFragmentById(R.id.main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    static void tocca(View view) {
        view.performClick();
        attendi();
    }

    /** Ticks switch sw of d, taps cell i (none if i < 0) of the picker that opens and presses OK. */
    static void scegli(Dialog d, int sw, int i) {
        ((CompoundButton) d.findViewById(sw)).setChecked(true);
        attendi();
        AlertDialog picker = (AlertDialog) dialogo();
        GridView grid = picker.findViewById(R.id.giorni);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 3000);
        if (i >= 0) grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        tocca(picker.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    static void attendi() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
