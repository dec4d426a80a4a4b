package com.dalvivik.giovanni.diario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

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

    static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    static void attendi() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
