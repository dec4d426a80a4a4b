/*
 * Shows a timetable editor with three parts: a collapsible day picker, a list of subjects read
 * through QueryMaterie, and a list of lesson slots for the chosen day read through QueryOrario.
 * Tapping a subject stores its name in materia. Tapping a slot then writes that name into the slot
 * for the current day, with "Lab " in front when the lab checkbox is ticked. A long press clears a
 * slot after a confirmation. The toolbar's add action opens a dialog that saves a new subject,
 * with an optional colour or icon picked from a grid, and then reloads the subject list. The
 * listeners share the fields giorno, materia, laboratorio, riga, posi and icone.
 */
package com.dalvivik.giovanni.diario;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Orario extends AppCompatActivity{

    private Expandlist listAdapter;
    private ExpandableListView expListView;
    private List<String> listDataHeader;
    /**
     * Keyed by header text. When a child click renames the header, the day list is also put under
     * the new text, and the entry under the old text stays in the map.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Day key passed to every slot query and update; only a child click in the day list changes
     * it.
     */
    private String giorno="cc";
    /**
     * Empty means no subject is selected, and slot taps are ignored while it stays empty. It holds
     * the name as populateMaterie reads it from the list.
     */
    private String materia="";
    private List<orariogetset> listOrario;
    /**
     * Reused for two lists: populateList and cancella point it at the slot list, and
     * populateMaterie points it at the subject list, so each method looks its view up again before
     * using it.
     */
    private ListView listaOrario;
    private orarioAdapter or;
    private QueryOrario orario;
    private CheckBox lab;
    /**
     * Mirrors the lab checkbox; when true, a slot tap stores "Lab " plus the subject name.
     */
    private boolean laboratorio=false;
    /**
     * Resource ids of the grid open in a picker. prepareListData1 and prepareListIcone each
     * replace it, so the OK handlers index whichever list was built last.
     */
    ArrayList<Integer>riga;
    private ListMaterieAdapter adapterMaterie;
    private ListView aa;
    private QueryMaterie mQueryMaterie;
    private List<Materie> listaMaterie;
    private QueryMaterie mydb;
    /**
     * Last grid position tapped in a picker. The colour picker sets it to 0 as it opens; the icon
     * picker keeps the previous position, so OK without a tap uses that, or 0 on first use.
     */
    int posi;
    /**
     * Set to 1 after a colour pick and 2 after an icon pick. It is passed to insertMaterie and is
     * reset to 0 after an insert.
     */
    int icone;



/**
 * Builds the screen. populateMaterie assigns mQueryMaterie, which the add dialog later uses to
 * insert, and populateList loads the slots for the current giorno.
 */
protected void onCreate(Bundle savedInstanceState)
{

    super.onCreate(savedInstanceState);
    setContentView(R.layout.orario);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    pubblicita ();
    lab=(CheckBox)findViewById(R.id.lab);


    // Monday to Saturday are the only children of the single expandable group, and a tapped
    // child's text becomes giorno.
    final List<String> giorni = new ArrayList<String>();
    giorni.add("Lunedi");
    giorni.add("Martedi");
    giorni.add("Mercoledi");
    giorni.add("Giovedi");
    giorni.add("Venerdi");
    giorni.add("Sabato");

    // get the listview
    expListView =findViewById(R.id.lvExp);

    // preparing list data
    prepareListData(giorni);

    listAdapter = new Expandlist(this, listDataHeader, listDataChild);


    // setting list adapter
    expListView.setAdapter(listAdapter);

    // Listview child click listener
    expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
           // Takes the day from the tapped row's text view rather than from giorni by index, so
           // the stored key is exactly the displayed text.
           TextView gioce=(TextView)v.findViewById(R.id.textView21);
           giorno=gioce.getText().toString();
            Toast.makeText(v.getContext(),giorno, Toast.LENGTH_SHORT).show();
            // Reloads the slots for the new day before the header is renamed.
            populateList();
            expListView.collapseGroup(groupPosition);
            // Replaces the header title with the chosen day; tapping Martedi turns "Giorni" into
            // "Martedi". The day list is then stored under that new title as well.
            listDataHeader.set(0,giorno);
            listDataChild.put(listDataHeader.get(0),giorni); // Header, Child data
            // Returning false reports the click as not consumed.
            return false;
        }
    });

    orario = new QueryOrario(this);
    populateMaterie();
    // Runs with the initial "cc" key, before any day has been chosen.
    populateList();


    lab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){laboratorio=true;}
            if (!isChecked){laboratorio=false;}
        }
    });

    // crea lista ora
    openDB();
    // Labels 1 to 6 go in their own list beside the slot list; they are for display only and have
    // no listener.
    final String[] elementi = {"1", "2", "3","4","5","6",};
    ArrayAdapter<String> ora=new ArrayAdapter(this,R.layout.text_orario,R.id.ora,elementi);
    ListView ore=(ListView)findViewById(R.id.listView18);
    ore.setAdapter(ora);

}
    // inizio pubblicita
    public void pubblicita (){

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // Once an ad loads, its layout params are replaced with wrap-content LinearLayout params.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });
    }
    // fine pubblicita



    /*C: INIZIO TOOL BAR_ METODI ATTI A RISPONDERE ALL'AZIONI SULLA TOOLBAR*/

    @Override
    public void onBackPressed() {
        // chiudo activity e torno al menu orario
        Intent s = new Intent(this, Menu_Orario.class);
        // Navigates up to Menu_Orario first, then runs the default back handling.
        NavUtils.navigateUpTo(this, s);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // mi inserirà l'xml del menu della toolbar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_calendario,menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home: // pulsante home nella toolbar
                // chiudo activity e torno al menu orario
                Intent s = new Intent(this, Menu_Orario.class);
                NavUtils.navigateUpTo(this, s);
                break;

            case R.id.setting: // impostaioni
                startActivity(new Intent(getApplicationContext(),Setting.class));
                break;

            // Builds the add-subject dialog. Both pickers later reuse this builder, giving it a
            // new view, title and buttons and creating a second dialog from it. The main dialog is
            // created below before either picker can run, so it keeps the original view.
            case R.id.add:

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View dialogLayout = getLayoutInflater().inflate(R.layout.menu_1_c, null);
                dialogBuilder.setView(dialogLayout);


                // One-element array so the anonymous listeners can change the chosen resource id;
                // 0 means none, and insertMaterie receives 0 when nothing was confirmed.
                final int Colore[]=new int[1];
                final Switch colore= dialogLayout.findViewById(R.id.colore);
                final Switch icona= dialogLayout.findViewById(R.id.icona);
                final EditText materia= dialogLayout.findViewById(R.id.editText);
                final Button button= dialogLayout.findViewById(R.id.aggiungi);
                final ImageView scelta= dialogLayout.findViewById(R.id.scelta);
                final ImageView closeButton= dialogLayout.findViewById(R.id.chiudi);

                colore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked)
                        {
                            // Unchecking the icon switch, if it was on, runs its else branch and
                            // clears the preview, so only one choice is kept.
                            icona.setChecked(false);
                            View dialogLayout3 = getLayoutInflater().inflate(R.layout.colori, null);
                            dialogBuilder.setView(dialogLayout3);
                            posi=0;
                            // prepareListData1 also refills riga with the 12 colours, so the grid
                            // and the OK lookup read the same list.
                            ImageAdapter ima=new ImageAdapter(buttonView.getContext(),prepareListData1(),R.layout.riga);
                            dialogBuilder.setTitle("Seleziona Colore");
                            GridView giorni= dialogLayout3.findViewById(R.id.giorni);
                            giorni.setAdapter(ima);
                            giorni.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    posi= position;
                                }
                            });

                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Tapping the third cell sets posi to 2, so OK stores
                                    // riga.get(2), the third colour, and shows it in the preview.
                                    Colore[0] =riga.get(posi);
                                    scelta.setImageResource(Colore[0]);
                                    icone=1;
                                }
                            });
                            dialogBuilder.setNegativeButton("ANNULLA",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.cancel();
                                    // Unchecking the switch runs its else branch, which clears the
                                    // preview and Colore[0].
                                    colore.setChecked(false);
                                }
                            });
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                        }
                        else {
                            scelta.setImageResource(0);
                            Colore[0]=0;
                        }
                    }
                });


                icona.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked)
                        {
                            colore.setChecked(false);
                            View dialogLayout3 = getLayoutInflater().inflate(R.layout.colori, null);
                            dialogBuilder.setView(dialogLayout3);
                            // prepareListIcone refills riga with the 37 icon ids shown in this
                            // grid.
                            ImageAdapter ia=new ImageAdapter(buttonView.getContext(),prepareListIcone(),R.layout.riga);
                            dialogBuilder.setTitle("Seleziona Icona");
                            GridView giorni= dialogLayout3.findViewById(R.id.giorni);
                            giorni.setAdapter(ia);
                            giorni.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    posi= position;
                                }
                            });

                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Colore[0] =riga.get(posi);
                                    scelta.setImageResource(Colore[0]);
                                    icone=2;
                                }
                            });
                            dialogBuilder.setNegativeButton("ANNULLA",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.cancel();
                                    icona.setChecked(false);
                                }
                            });
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                        }
                        else {
                            scelta.setImageResource(0);
                            Colore[0]=0;
                        }
                    }
                });


                button.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // An empty name only shows a warning; nothing is saved and the dialog
                        // stays open.
                        if (materia.getText().toString().equals("")){
                            Toast.makeText(v.getContext(), "Dati mancanti!", Toast.LENGTH_LONG).show();
                        }

                        else {
                            // Saves the name, the chosen resource id and the marker. icone is
                            // reset here, while Colore[0] is cleared by the unchecks below only
                            // when a switch was on, because only then does its else branch run.
                            mQueryMaterie.insertMaterie(materia.getText().toString(), Colore[0], icone);
                            icone=0;
                            // Reloads the subject list so the new entry can be selected at once.
                            populateMaterie();

                            scelta.setImageResource(0);
                            materia.setText("");
                            colore.setChecked(false);
                            icona.setChecked(false);
                        }
                    }
                });

                // Created here so the close icon's listener can cancel this exact dialog.
                final AlertDialog alertDialog = dialogBuilder.create();

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.show();
                break;
        }

        // Every case, including home and settings, also returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces riga with the 12 colour resource ids in grid order and returns it; the position
     * tapped in the grid is the index read back from riga.
     */
    public ArrayList<Integer> prepareListData1() {
        riga = new ArrayList<Integer>();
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
     * Same contract as prepareListData1, with 37 icon resource ids; calling either one discards
     * the other's list.
     */
    public ArrayList<Integer> prepareListIcone(){

        riga = new ArrayList<Integer>();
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
    // fine menu da toolbar

    // apre db
    private void openDB() {
        mQueryMaterie = new QueryMaterie(this);
    }

    /*
     * Preparing the list data
     */
    public void prepareListData(List<String> giorni) {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Giorni");

        // Adding child data
        listDataChild.put(listDataHeader.get(0), giorni); // Header, Child data

    }

    // APERTURA LISTA NELL ORARIO
    private void populateList() {

        listaOrario = (ListView) findViewById(R.id.listView9);
        // Makes a new QueryOrario on every call, replacing the one assigned in onCreate.
        orario = new QueryOrario(this);
        listOrario = orario.getOrarioByGiorno(giorno);
        or = new orarioAdapter(this, listOrario, R.layout.text_orario);
        listaOrario.setAdapter(or);
        listaOrario.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {

                TextView orar=(TextView)arg1.findViewById(R.id.ora);
                try {
                // With no subject selected, a tap does nothing.
                if (! materia.equals(""))
                {
                    if (laboratorio) {
                    // With subject "Storia" and the lab box ticked, tapping the first row writes
                    // "Lab Storia" at position 0 for giorno. The row shows it at once without the
                    // list being reloaded.
                    orario.updateOrario(position, giorno,"Lab "+ materia);
                    orar.setText("Lab "+materia);}
                    else {
                    orario.updateOrario(position, giorno, materia);
                    orar.setText(materia);
                    }
                }
                }
                    catch (Exception e) {
                    // A failure in the update is shown as a toast with its message.
                    Toast.makeText(arg1.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
            }
        });

        cancella();
    }

    /**
     * Adds a long press that asks for confirmation and, on Si, empties the slot both in storage
     * and on screen.
     */
    private void cancella(){
        listaOrario = (ListView) findViewById(R.id.listView9);
        listaOrario.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View v, final int position, long id) {
                final TextView orar = (TextView) v.findViewById(R.id.ora);

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Also clears the selected subject, so taps write nothing until a
                                // subject is chosen again.
                                materia = "";
                                orario.updateOrario(position,giorno,"");
                                orar.setText("");

                                //Yes button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // The same listener serves No, but its switch acts only on the positive button, so
                // No just closes the dialog.
                builder.setMessage("Cancellare materia dall'orar?").setPositiveButton("Si", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }
    /**
     * Reloads subjects from QueryMaterie into the subject list and shows the empty-state text only
     * when there are none. It also binds a tap that selects a subject.
     */
    private void populateMaterie() {

        final TextView vista= (TextView)findViewById(R.id.textView38) ;
        listaOrario = (ListView) findViewById(R.id.listView8);
        mQueryMaterie = new QueryMaterie(this);
        listaMaterie = mQueryMaterie.getMaterie();

        adapterMaterie = new ListMaterieAdapter(this,listaMaterie, R.layout.rigagrid);
        listaOrario.setAdapter(adapterMaterie);
        if (adapterMaterie.isEmpty()){vista.setVisibility(View.VISIBLE);}
        else {vista.setVisibility(View.GONE);}
        listaOrario.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                TextView menu=(TextView)arg1.findViewById(R.id.menu);
                // Stores the row's displayed name, which populateList's tap handler reads.
                materia=menu.getText().toString();

            }

        });

    }


}
