/*
 * Shows a weekly timetable as six side-by-side ListViews, one per day from Monday to Saturday,
 * next to two columns that number the six hours, and loads a banner ad at the top. onCreateView
 * first makes the QueryOrario store complete, then reads the screen width and calls populateList1,
 * which adds each list's header view once and binds the first adapters. The fragment lifecycle
 * runs onResume after onCreateView and again on every return to the screen. Each time,
 * populateList2 re-queries every day and binds fresh adapters without adding headers, so entries
 * changed in other screens appear. The options menu replaces the host activity's items and opens
 * other activities.
 */
package com.dalvivik.giovanni.diario;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class Menu_Orario extends Fragment {
    private ListView Orario;
    /**
     * Replaced by a new QueryOrario before each day's query in both populate methods, so no query
     * state carries over between days.
     */
    private QueryOrario QueryOrario;
    private List<orariogetset> listaOrario;
    /**
     * After either populate method finishes, this holds only Saturday's adapter, because each
     * day's block overwrites it.
     */
    private orarioAdapter mAdapter10;
    private ListView mart;

    View header;
    View header2;
    TextView giorno;
    View lunedi;
    View martedi;
    View mercoledi;
    View giovedi;
    View venerdi;
    View sabato;
    private View rootview;
    /**
     * Refreshed in both onCreateView and onResume; only width feeds the column sizes, and height
     * is stored but not read here.
     */
    int height, width;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before pubblicita and populateList1, because both look their views up through
        // rootview.
        rootview = inflater.inflate(R.layout.menu_5, container, false);
        pubblicita();
        // Inflated with no parent so they can become list headers. A view can have only one
        // parent, so each of these is added only once, in populateList1.
        lunedi = inflater.inflate(R.layout.lunedi, null);
        martedi = inflater.inflate(R.layout.martedi, null);
        mercoledi = inflater.inflate(R.layout.mercoledi, null);
        giovedi = inflater.inflate(R.layout.giovedi, null);
        venerdi = inflater.inflate(R.layout.venerdi, null);
        sabato = inflater.inflate(R.layout.sabato, null);
        header = inflater.inflate(R.layout.header, null);
        header2 = inflater.inflate(R.layout.header2, null);

        // Fills any hole before the lists are built. With six days and six positions, a new
        // install gets 36 rows whose text is a single space, so every day column shows six rows
        // that line up with the hour numbers.
        QueryOrario = new QueryOrario(rootview.getContext());

        // make sure every day has an entry for each of the six hours
        for (int i = 0; i < 6; i++) {
            if (QueryOrario.getOrarioByPosizione(i, "Lunedi").isEmpty())
                QueryOrario.creaOrario(" ", "Lunedi", i);
            if (QueryOrario.getOrarioByPosizione(i, "Martedi").isEmpty())
                QueryOrario.creaOrario(" ", "Martedi", i);
            if (QueryOrario.getOrarioByPosizione(i, "Mercoledi").isEmpty())
                QueryOrario.creaOrario(" ", "Mercoledi", i);
            if (QueryOrario.getOrarioByPosizione(i, "Giovedi").isEmpty())
                QueryOrario.creaOrario(" ", "Giovedi", i);
            if (QueryOrario.getOrarioByPosizione(i, "Venerdi").isEmpty())
                QueryOrario.creaOrario(" ", "Venerdi", i);
            if (QueryOrario.getOrarioByPosizione(i, "Sabato").isEmpty())
                QueryOrario.creaOrario(" ", "Sabato", i);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getActivity() is non-null here because the fragment is attached while its view is being
        // created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;

        populateList1(width);
        setHasOptionsMenu(true);
        return rootview;
    }

    /**
     * The banner is requested straight away. Once an ad arrives, its layout params are reset to
     * wrap its content on both axes, so the view takes the ad's own size.
     */
    public void pubblicita (){
        final AdView mAdView = rootview.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            public void onAdLoaded(){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(params);
            }
        });
    }

    /**
     * main2 supplies the items that onOptionsItemSelected handles: add1, setting, plus the home
     * button.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // In place of MainActivity's items, so that each shows once.
        menu.clear();
        inflater.inflate(R.menu.main2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item starts an activity. Even then, the method returns the superclass
        // result rather than true, so the host activity also receives the same selection.
        switch(item.getItemId())
        {
            case R.id.add1:
                Intent intent = new Intent (rootview.getContext(), Orario.class);
                startActivity(intent);
                break;

            case R.id.setting:
                Intent intent3 = new Intent (rootview.getContext(), Setting.class);
                startActivity(intent3);
                break;

            // Home opens MainActivity as a new launch instead of finishing this screen.
            case android.R.id.home:
                Intent intent2 = new Intent (rootview.getContext(), MainActivity.class);
                startActivity(intent2);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scales by the screen's horizontal dpi over the 160 dpi baseline, not by the density bucket.
     * Example: xdpi 320 and dp 10 give round(10 × 2.0) = 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = rootview.getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Builds all eight lists for the first time. Each day list gets its header view and an
     * orarioAdapter over that day's rows. The two hour columns get their headers and a shared
     * adapter.
     */
    private void populateList1(int width) {
        Orario = (ListView) rootview.findViewById(R.id.lunedi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Lunedi");
        // The cast requires each day ListView's parent in menu_5 to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) Orario.getLayoutParams();
        int numColumns = 3;
        // Divides the screen width minus 70 px by three. Example: width 1080 gives (1080 − 70) / 3
        // = 336 px per day list.
        int columnWidth = (width - 70) / numColumns;

        layout.width = columnWidth;
        // Headers are added before setAdapter and only in this method. ListView keeps them when
        // populateList2 later swaps adapters, so they are not added twice.
        Orario.addHeaderView(lunedi);
        Orario.setLayoutParams(layout);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);

        mart = (ListView) rootview.findViewById(R.id.martedi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Martedi");
        RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) mart.getLayoutParams();

        layout1.width = columnWidth;
        mart.addHeaderView(martedi);
        mart.setLayoutParams(layout1);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        mart.setAdapter(mAdapter10);

        Orario = (ListView) rootview.findViewById(R.id.mercoledi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Mercoledi");
        RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) Orario.getLayoutParams();

        layout2.width = columnWidth;
        Orario.addHeaderView(mercoledi);
        Orario.setLayoutParams(layout2);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);


        // Thursday to Saturday get their header and adapter here but keep the width from the
        // layout file; populateList2 later applies columnWidth to them as well.
        Orario = (ListView) rootview.findViewById(R.id.giovedi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Giovedi");

        Orario.addHeaderView(giovedi);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);


        Orario = (ListView) rootview.findViewById(R.id.venerdi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Venerdi");

        Orario.addHeaderView(venerdi);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);


        Orario = (ListView) rootview.findViewById(R.id.sabato);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Sabato");

        Orario.addHeaderView(sabato);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);


        // Labels for the six hour rows, matching the six positions seeded in onCreateView.
        String[] test = {"1","2","3","4","5","6"};
        // Each label is bound to the TextView with id ora inside text_orario1.
        ArrayAdapter<String> adapt = new ArrayAdapter<>(rootview.getContext(), R.layout.text_orario1, R.id.ora, test);


        // Both hour columns share one adapter and differ only in their header view, header or
        // header2.
        ListView listora = (ListView) rootview.findViewById(R.id.listView5);
        listora.addHeaderView(header);
        listora.setAdapter(adapt);

        ListView listora2 = (ListView) rootview.findViewById(R.id.listView7);
        listora2.addHeaderView(header2);
        listora2.setAdapter(adapt);

    }

    /**
     * Rebinds every list with fresh data from the store. It sets columnWidth on all six day lists,
     * including Thursday to Saturday. It adds no headers, because the ones from populateList1 are
     * still attached and adding them again would duplicate them.
     */
    private void populateList2(int width) {
        Orario = (ListView) rootview.findViewById(R.id.lunedi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Lunedi");
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) Orario.getLayoutParams();
        int numColumns = 3;
        // Same formula as populateList1, so on the same display both methods give the same column
        // width.
        int columnWidth = (width - 70) / numColumns;

        layout.width = columnWidth;
        Orario.setLayoutParams(layout);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);

        mart = (ListView) rootview.findViewById(R.id.martedi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Martedi");
        RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) mart.getLayoutParams();

        layout1.width = columnWidth;
        mart.setLayoutParams(layout1);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        mart.setAdapter(mAdapter10);


        Orario = (ListView) rootview.findViewById(R.id.mercoledi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Mercoledi");
        RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) Orario.getLayoutParams();

        layout2.width = columnWidth;
        Orario.setLayoutParams(layout2);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);

        Orario = (ListView) rootview.findViewById(R.id.giovedi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Giovedi");
        RelativeLayout.LayoutParams layout3 = (RelativeLayout.LayoutParams) Orario.getLayoutParams();

        layout3.width = columnWidth;
        Orario.setLayoutParams(layout3);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);


        Orario = (ListView) rootview.findViewById(R.id.venerdi);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Venerdi");
        RelativeLayout.LayoutParams layout4 = (RelativeLayout.LayoutParams) Orario.getLayoutParams();

        layout4.width = columnWidth;
        Orario.setLayoutParams(layout4);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);


        Orario = (ListView) rootview.findViewById(R.id.sabato);
        QueryOrario = new QueryOrario(rootview.getContext());
        listaOrario = QueryOrario.getOrarioByGiorno("Sabato");
        RelativeLayout.LayoutParams layout5 = (RelativeLayout.LayoutParams) Orario.getLayoutParams();

        layout5.width = columnWidth;
        Orario.setLayoutParams(layout5);
        mAdapter10 = new orarioAdapter(rootview.getContext(), listaOrario, R.layout.text_orario);
        Orario.setAdapter(mAdapter10);

        // A new label adapter is built on each resume, so the hour columns are rebound along with
        // the day lists.
        String[] test = {"1","2","3","4","5","6"};
        ArrayAdapter<String> adapt = new ArrayAdapter<>(rootview.getContext(), R.layout.text_orario1, R.id.ora, test);
        ListView listora = (ListView) rootview.findViewById(R.id.listView5);
        listora.setAdapter(adapt);

        ListView listora2 = (ListView) rootview.findViewById(R.id.listView7);
        listora2.setAdapter(adapt);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The display is measured again on every resume, so populateList2 sizes the columns from
        // the current width rather than the value saved in onCreateView.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;

        populateList2(width);
    }
}
