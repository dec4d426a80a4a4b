/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a content area R.id.main whose
 * fragment is swapped by the drawer items. The drawer header shows a name and a class read from
 * private shared preferences. Tapping either one opens a text dialog that commits the new value
 * and refreshes the header. The toolbar's add item opens a form for entering subjects, each
 * optionally with a colour or an icon picked from a grid; they are saved through QueryMaterie, and
 * the subjects fragment is rebuilt when the form closes. The picker and form callbacks share the
 * fields posi, riga and icone, and the activity can also request audio recording permission and
 * show an interstitial ad.
 */
package com.dalvivik.giovanni.diario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Grid position last tapped in either picker, read by the picker's OK button. The colour
     * picker sets it to 0 as it opens; OK without a tap in the icon picker reuses the previous
     * position (0 at first).
     */
    int posi=0;
    /**
     * Header labels looked up in onCreate and rewritten by the two edit dialogs after each save.
     */
    TextView nome;
    TextView classe;
    /**
     * Last name typed in the name dialog; it is set only when OK is pressed.
     */
    String nome_cognome;
    /**
     * Kind of look picked for the next subject: the colour picker's OK sets 1, the icon picker's
     * OK sets 2, and a successful add resets it to 0. It is passed to insertMaterie along with the
     * chosen id.
     */
    int icone;
    /**
     * Resource ids of the grid on offer, rebuilt by prepareListData or prepareListIcone just
     * before a picker shows. The pickers' OK buttons index it with posi, so it must be in the same
     * order as the grid cells.
     */
    ArrayList <Integer> riga;


    /**
     * Analytics instance fetched once in onCreate.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private InterstitialAd interstitialAd;
    /**
     * Unit id set on each interstitial that pubblicita builds.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Subject store used by the add form; openDB creates it in onCreate, so it exists before any
     * menu item can be tapped.
     */
    private QueryMaterie mydb;

    /**
     * Preference file holding the header keys "nomecognome" and "classe". It is opened in private
     * mode in onCreate and reopened by each edit dialog.
     */
    SharedPreferences sharedpreferences;

    public static final String MyPREFERENCES = "MyPrefs" ;

    /**
     * Kept from onCreate and reused for every later fragment swap; FT holds only the first
     * transaction.
     */
    FragmentManager FM;
    FragmentTransaction FT;

    /**
     * Asks for audio recording only when it is not yet granted and the system does not ask for a
     * rationale first. Request code 1 is the one onRequestPermissionsResult matches.
     */
    void requestRecordAudioPermission() {
        // Requirements only above API 21
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.RECORD_AUDIO},
                        1);

            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled; any other code returns with no action.
        switch (requestCode)
        {
            case 1:
                // An empty result array, as when the request is interrupted, counts as a denial,
                // and a denial closes the activity with finish().
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.d("Activity", "Granted!");
                }
                else
                {
                    Log.d("Activity", "Denied!");
                    finish();
                }
                return;
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and the toolbar becomes the
     * action bar before the drawer toggle is attached to it. mydb and FM are set here because the
     * menu and drawer handlers use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Fabric.with(this, new Crashlytics());

        openDB();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer indicator match whether the drawer is currently open or
        // closed.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);

        // NavigationView inflates the header itself, so its views are looked up through
        // getHeaderView(0) and not through the activity.
        View headerView = navigationView.getHeaderView(0);
        nome = (TextView) headerView.findViewById(R.id.nome);
        classe = (TextView) headerView.findViewById(R.id.classe);

        // When a key has never been saved, the header shows a prompt to tap it, and the listeners
        // below open the matching edit dialog.
        nome.setText(sharedpreferences.getString("nomecognome", "Premi per inserire nome e cognome"));
        classe.setText(sharedpreferences.getString("classe", "Premi per inserire la classe"));

        nome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nome_cognome();
            }
        });

        classe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                classe();
            }
        });

        FM = getSupportFragmentManager();
        FT = FM.beginTransaction();
        // Puts the subjects tab fragment into R.id.main as the starting screen. The first drawer
        // item and the closing add form use the same replacement.
        FT.replace(R.id.main, new TabFragment()).commit();
    }

    /**
     * Initialises the mobile ads SDK, builds a new interstitial and requests an ad. The listener
     * shows it from onAdLoaded, so it appears whenever loading completes, and a failed load shows
     * nothing. Each call replaces the interstitial held in the field.
     */
    public void pubblicita(){
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

    }

    /**
     * Shows a one-line text dialog. OK commits the text, an empty string included, under
     * "nomecognome" and copies it into nome_cognome. The header is then refreshed by reading the
     * value back from the preferences. CANCEL changes nothing.
     */
    public void nome_cognome()
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Inserisci nome e cognome");
        final EditText input = new EditText(this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();

        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        builder1.setView(input);

        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        nome_cognome=input.getEditableText().toString();
                        editor.putString("nomecognome", input.getEditableText().toString());
                        // commit writes synchronously, so the read on the next line already sees
                        // the new value.
                        editor.commit();
                        nome.setText(sharedpreferences.getString("nomecognome", "Nessuna scelta"));
                    }
                });

        builder1.setNegativeButton(
                "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    /**
     * Same flow as nome_cognome but for the "classe" key, and no field keeps a copy of the text.
     */
    public void classe()
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Inserisci classe");
        final EditText input = new EditText(this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();

        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        builder1.setView(input);

        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editor.putString("classe", input.getEditableText().toString());
                        editor.commit();
                        classe.setText(sharedpreferences.getString("classe", "Nessuna scelta"));
                    }
                });

        builder1.setNegativeButton(
                "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Passes the activity as context to QueryMaterie, the store behind the add form's inserts.
     */
    private void openDB() {

        mydb = new QueryMaterie(this);

    }

    /**
     * Back first closes an open drawer; only when the drawer is shut does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_materie, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The calendar and the timetable answer the items of their own menus.
        Fragment contenuto = FM.findFragmentById(R.id.main);
        if (contenuto instanceof Menu_Calendario || contenuto instanceof Menu_Orario) {
            return super.onOptionsItemSelected(item);
        }

        // Built for every item but started only for R.id.setting.
        final Intent intent = new Intent(this, Setting.class);

        //noinspection SimplifiableIfStatement
        if (id == R.id.add) {

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.menu_1_c, null);
            dialogBuilder.setView(dialogView);

            // One-element array, so the anonymous listeners below, which can only capture final
            // locals, can write the chosen colour or icon id. 0 means nothing chosen.
            final int Colore[]=new int[1];

            final Switch coloreauto = (Switch) dialogView.findViewById(R.id.colore);
            final Switch iconaauto = (Switch) dialogView.findViewById(R.id.icona);
            final EditText dialogdata=(EditText) dialogView.findViewById(R.id.editText);
            final ImageView scelta =(ImageView)dialogView.findViewById(R.id.scelta);
            final ImageView chiudi =(ImageView)dialogView.findViewById(R.id.chiudi);

            // The picker dialogs are built with the same builder as the outer dialog
            coloreauto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked){

                        // Unchecking the other switch runs that switch's else branch, which clears
                        // the preview and Colore[0], so at most one of colour and icon stays
                        // active.
                        iconaauto.setChecked(false);

                        LayoutInflater inflater = MainActivity.this.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.colori, null);
                        dialogBuilder.setView(dialogView);
                        posi=0;
                        // prepareListData rebuilds riga with the twelve colour ids. A tap on cell
                        // 3 therefore makes OK read riga.get(3), the acqua resource.
                        ImageAdapter img= new ImageAdapter(MainActivity.this, prepareListData(), R.layout.riga);
                        dialogBuilder.setTitle("Seleziona Colore");
                        GridView gridView = (GridView) dialogView.findViewById(R.id.giorni);
                        gridView.setAdapter(img);

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {


                                posi=position;

                            }});

                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                                // Stores the tapped cell's id both in Colore[0], for the insert,
                                // and as the preview image, then marks the choice as a colour.
                                Colore[0] =riga.get(posi);

                                scelta.setImageResource(Colore[0]);

                                icone=1;
                            }
                        });

                        dialogBuilder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                // Cancelling unchecks the switch, and its else branch then clears
                                // the preview and Colore[0].
                                coloreauto.setChecked(false);

                            }
                        });
                        AlertDialog b = dialogBuilder.create();
                        b.show();


                    }else{

                        scelta.setImageResource(0);
                        Colore[0] =0;
                    }
                }
            });

            iconaauto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked){


                        coloreauto.setChecked(false);

                        LayoutInflater inflater = MainActivity.this.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.colori, null);
                        dialogBuilder.setView(dialogView);
                        // prepareListIcone replaces riga with the 37 icon ids, so OK maps posi
                        // into this list.
                        ImageAdapter img= new ImageAdapter(MainActivity.this, prepareListIcone(), R.layout.riga);
                        dialogBuilder.setTitle("Seleziona Icona");
                        GridView gridView = (GridView) dialogView.findViewById(R.id.giorni);
                        gridView.setAdapter(img);

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {


                                posi=position;

                            }});

                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                                Colore[0] =riga.get(posi);

                                scelta.setImageResource(Colore[0]);

                                // Marks the choice as an icon; insertMaterie receives this as its
                                // third argument.
                                icone=2;
                            }
                        });

                        dialogBuilder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                iconaauto.setChecked(false);

                            }
                        });

                        AlertDialog b = dialogBuilder.create();
                        b.show();


                    }else{

                        scelta.setImageResource(0);
                        Colore[0] =0;
                    }
                }
            });






            Button aggiungi = (Button) dialogView.findViewById(R.id.aggiungi);
            aggiungi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty name only shows a toast and keeps the form open; a name made only
                    // of spaces passes this check.
                    if ("".equals(dialogdata.getText().toString()))
                    {
                        Toast.makeText(MainActivity.this, "Dati mancanti!", Toast.LENGTH_LONG).show();
                    }
                    else {

                        // Inserts whatever the switches left: if neither was used, both the id and
                        // the kind are 0.
                        mydb.insertMaterie(dialogdata.getText().toString(), Colore[0], icone);
                        // After inserting, the form is reset for the next subject while the dialog
                        // stays open. Unchecking both switches also zeroes Colore[0] through their
                        // else branches.
                        icone=0;
                        scelta.setImageResource(0);
                        dialogdata.setText("");
                        coloreauto.setChecked(false);
                        iconaauto.setChecked(false);

                    }

                }});


            // Created after the form's listeners are in place, so the close icon below can cancel
            // this exact dialog.
            final AlertDialog alertDialog = dialogBuilder.create();

            chiudi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.cancel();

                    };});

            alertDialog.show();
            // As in tab1's add dialog: on close, the subjects screen is rebuilt with the new subjects.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FM.beginTransaction().replace(R.id.main, new TabFragment()).commit();
                }
            });

        }

        // Opens the Setting activity; like every other item, it then returns super's result.
        if (id == R.id.setting) {

            startActivity(intent);

        }


        return super.onOptionsItemSelected(item);
    }



    /**
     * Each known item replaces the fragment in R.id.main with a new instance. An unknown id
     * changes nothing but still closes the drawer. Returning true keeps the tapped item shown as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            FM.beginTransaction().replace(R.id.main, new TabFragment()).commit();
        } else if (id == R.id.nav_gallery) {
                FM.beginTransaction().replace(R.id.main, new Menu_Calendario()).commit();
        } else if (id == R.id.nav_slideshow) {
            FM.beginTransaction().replace(R.id.main, new Menu_Orario()).commit();
        } else if (id == R.id.nav_manage) {
            FM.beginTransaction().replace(R.id.main, new Menu_Rec()).commit();
        } else if (id == R.id.recensione) {
            FM.beginTransaction().replace(R.id.main, new Recensione()).commit();
        } else if (id == R.id.problema) {
            FM.beginTransaction().replace(R.id.main, new Problema()).commit();
        } else if (id == R.id.suggerimento) {
            FM.beginTransaction().replace(R.id.main, new Suggerimento()).commit();
        } else if (id == R.id.pro) {
            FM.beginTransaction().replace(R.id.main, new Pro()).commit();
        } else if (id == R.id.facebook) {
            FM.beginTransaction().replace(R.id.main, new Facebook()).commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a fresh list of the twelve colour ids in grid order, stores it in riga and also
     * returns it. The pickers' OK buttons therefore read the same list the adapter shows.
     */
    public ArrayList<Integer> prepareListData() {

        riga=new ArrayList<>();
        riga.add(R.mipmap.rettangolo);
        riga.add(R.mipmap.arancio);
        riga.add(R.mipmap.giallo);
        riga.add(R.mipmap.acqua);
        riga.add(R.mipmap.verdino);
        riga.add(R.mipmap.verdone);

        riga.add(R.mipmap.azzurro);
        riga.add(R.mipmap.blu);
        riga.add(R.mipmap.viola);
        riga.add(R.mipmap.fucsia);
        riga.add(R.mipmap.marrone);
        riga.add(R.mipmap.grigio);



        return riga;
    }

    /**
     * Same pattern with the 37 icon ids; whichever of the two methods ran last decides what
     * riga.get(posi) returns.
     */
    public ArrayList<Integer> prepareListIcone() {

        riga=new ArrayList<>();
        riga.add(R.mipmap.z_abacus);
        riga.add(R.mipmap.z_barn);
        riga.add(R.mipmap.z_basketball);
        riga.add(R.mipmap.z_blackboard);
        riga.add(R.mipmap.z_blackboard2);
        riga.add(R.mipmap.z_calculating);

        riga.add(R.mipmap.z_column);
        riga.add(R.mipmap.z_column2);
        riga.add(R.mipmap.z_compass2);
        riga.add(R.mipmap.z_computer);
        riga.add(R.mipmap.z_earth);
        riga.add(R.mipmap.z_earth2);

        riga.add(R.mipmap.z_flask);
        riga.add(R.mipmap.z_football);
        riga.add(R.mipmap.z_france);
        riga.add(R.mipmap.z_germany);
        riga.add(R.mipmap.z_hamburger);
        riga.add(R.mipmap.z_history);

        riga.add(R.mipmap.z_italy);
        riga.add(R.mipmap.z_maps);
        riga.add(R.mipmap.z_math);
        riga.add(R.mipmap.z_microscope);
        riga.add(R.mipmap.z_music);
        riga.add(R.mipmap.z_network);

        riga.add(R.mipmap.z_palette);
        riga.add(R.mipmap.z_pen);
        riga.add(R.mipmap.z_physics);
        riga.add(R.mipmap.z_piano);
        riga.add(R.mipmap.z_restaurant);
        riga.add(R.mipmap.z_spain);

        riga.add(R.mipmap.z_square);
        riga.add(R.mipmap.z_square1);
        riga.add(R.mipmap.z_steak);
        riga.add(R.mipmap.z_tubes);
        riga.add(R.mipmap.z_united);
        riga.add(R.mipmap.z_violin);

        riga.add(R.mipmap.z_watercolor);


        return riga;
    }

}
