/*
 * Shows one period's page of subjects as a list, where each row carries the subject's average
 * grade for period q, a coloured progress bar and a menu to delete or edit it, and lets the user
 * add subjects and grades through floating-button dialogs. onCreateView reads q from the arguments
 * set by newInstance, wires the two buttons and opens the two database helpers; onResume then
 * calls populateList, which reloads mQueryMaterie and mListMaterie and sets a new AdapterListview
 * on the list. The add-subject and edit dialogs share fields with their colour and icon pickers:
 * riga holds the image ids the grid shows, posizione the tapped cell and icone the kind of image
 * chosen. The add-grade dialog picks its subject from an expandable list built from mListMaterie
 * and keeps the choice in ID, where -1 means none. Edits and deletes reload every page through
 * populatePagine, while closing the add-subject dialog replaces the whole tab container.
 */
package com.dalvivik.giovanni.diario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance exists per period page. Its number q is fixed at creation through newInstance and
 * is used both to read averages and to tag new grades.
 */
public class tab1 extends Fragment {


    ViewPager pager;
    PagerTabStrip tab_strp;
    FloatingActionButton aggiungi_voto,aggiungi_materia,elimina_materia,modifica_materia;
    View rootview;
    /**
     * materialDesignFAM is the menu that holds the add-subject and add-grade buttons; its toggle
     * listener drives the frame shade.
     */
    FloatingActionMenu materialDesignFAM,modifica;
    TextView testo_iniz;
    /**
     * A shade layer that is shown while the floating menu is open and hidden when it closes.
     */
    FrameLayout frame;
    /**
     * mydb inserts new subjects and mydbvoti stores new grades; both are created in openDB.
     */
    QueryMaterie mydb;
    QueryVoti mydbvoti;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name2 = "nameKey2";
    public static final String Name3 = "nameKey3";
    public static final String Name5 = "nameKey5";
    SharedPreferences sharedpreferences;
    private QueryMaterie mQueryMaterie;
    private AdapterListview mAdapter;
    private List<Materie> mListMaterie;
    private ListView listvoti;
    private Button quad,quad2;
    /**
     * The period number. The default of 1 is overwritten in onCreateView by the value passed to
     * newInstance.
     */
    private int q=1;
    /**
     * tipo holds the grade type chosen in the add-grade dialog, with "vuoto" as the marker for no
     * choice; mat and nome_materia hold a subject name being added or edited.
     */
    String tipo = "vuoto", mat,nome_materia;
    /**
     * Holds the list most recently built by prepareListData (12 colours) or prepareListIcone (37
     * icons). The picker's OK handlers look up riga.get(posizione), so riga must be the list of
     * the grid that is currently open.
     */
    ArrayList<Integer> riga;
    /**
     * Index of the last tapped cell in the open colour or icon grid, shared by every picker in
     * this fragment.
     */
    int posizione;
    ExpandableListView expListView;
    /**
     * Data for the add-grade subject picker: a single header string keyed in listDataChild to the
     * full subject list.
     */
    private List<String> listDataHeader;
    private HashMap<String, List<Materie>> listDataChild;
    private ExpandlistMaterie listAdapter;
    /**
     * Kind of image picked for a subject: 0 for none, 1 for a colour, 2 for an icon. It is stored
     * with the subject and read back by the edit dialog to choose which switch starts checked.
     */
    double icone = 0;
    /**
     * Id of the selected subject. -1 means nothing is chosen, and the add-grade button refuses to
     * save in that case.
     */
    long ID = -1;
    /**
     * Holds the text of the subject row last tapped in the add-grade picker, which then becomes
     * the group header.
     */
    String giorno;
    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    boolean click = true;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the dialogs, the adapter and populateList all look up views and
        // the Context through it.
        rootview = inflater.inflate(R.layout.fragment_tab_1, container, false);

        // The value is read under the empty-string key written by newInstance. getArguments()
        // returns null for a fragment not built through newInstance, so this line then throws.
        q = getArguments().getInt("");
        frame = (FrameLayout) rootview.findViewById(R.id.ombra);
        listvoti = (ListView)rootview.findViewById(R.id.listvoti);

        materialDesignFAM = (FloatingActionMenu) rootview.findViewById(R.id.aggiungi);
        aggiungi_materia = (FloatingActionButton) rootview.findViewById(R.id.aggiungi_materia);
        aggiungi_voto = (FloatingActionButton) rootview.findViewById(R.id.aggiungi_voto);


        // These only register click listeners, and mydb and mydbvoti are first used inside those
        // listeners, so opening the database after them still works.
        aggiungiMateria(inflater);
        aggiungiVoto(inflater);
        openDB();
        // Without this, onCreateOptionsMenu is never called and the tutorial item does nothing.
        setHasOptionsMenu(true);
        // Shows the shade while the floating menu is open and hides it again when the menu closes.
        materialDesignFAM.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened)
                    frame.setVisibility(View.VISIBLE);
                else
                    frame.setVisibility(View.INVISIBLE);
            }
        });

        return rootview;
    }


    /**
     * Factory for a page. It stores the period number under the empty-string key that onCreateView
     * reads back into q.
     */
    public static tab1 newInstance(int num) {
        tab1 f = new tab1();

        // Supply num input as an argument.
        Bundle args = new Bundle(1);
        args.putInt("", num);
        f.setArguments(args);

        return f;
    }


    /**
     * Loads a banner into the adView view of this page's layout.
     */
    public void pubblicita() {
        final AdView mAdView = (AdView) rootview.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Once an ad has arrived, the banner is resized to wrap its content.
                mAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }

    /**
     * Each tap on the add-subject button builds a fresh dialog with a name field, a colour switch
     * and an icon switch, and saves through mydb.
     */
    public void aggiungiMateria(final LayoutInflater inflater){
        aggiungi_materia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The colour and icon pickers below reconfigure this same builder and call
                // create() again. The subject dialog is created from it further down, before any
                // picker opens, so a picker's view, title and buttons appear only in its own new
                // dialog.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());

                final View view = inflater.inflate(R.layout.menu_1_c, null);
                dialogBuilder.setView(view);

                final Switch s = (Switch)view.findViewById(R.id.colore);
                final Switch a = (Switch)view.findViewById(R.id.icona);
                // A one-element array so the anonymous listeners can write the chosen image
                // resource id; 0 means no image.
                final int[] Colore = new int[1];
                final EditText et = (EditText)view.findViewById(R.id.editText);
                final Button b = (Button)view.findViewById(R.id.aggiungi);
                final ImageView iv = (ImageView)view.findViewById(R.id.scelta);
                final ImageView chiudi = (ImageView)view.findViewById(R.id.chiudi);
                s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)

                        {
                            // Unchecking the icon switch runs its else branch, which clears the
                            // preview and Colore[0]. A subject therefore carries either a colour
                            // or an icon, never both.
                            a.setChecked(false);

                            View viewColori = inflater.inflate(R.layout.colori, null);
                            dialogBuilder.setView(viewColori);
                            // Restarts the selection at the first colour, so OK without a tap
                            // picks the first entry of riga.
                            posizione = 0;
                            // prepareListData() also refills riga, so grid cell n and riga.get(n)
                            // are the same image id.
                            final ImageAdapter adapter = new ImageAdapter(v.getContext(), prepareListData(),R.layout.riga);
                            dialogBuilder.setTitle("Seleziona Colore");
                            final GridView gs = (GridView) viewColori.findViewById(R.id.giorni);
                            gs.setAdapter(adapter);
                            gs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Only the last tapped cell is remembered. If OK is pressed
                                    // without a tap, posizione is still 0, the first entry.
                                    posizione = position;
                                }
                            });

                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Stores the picked colour's resource id, previews it, and
                                    // marks the subject as coloured with icone = 1.
                                    Colore[0] = riga.get(posizione);
                                    iv.setImageResource(Colore[0]);
                                    icone = 1;
                                }
                            });
                            // Cancelling also unchecks the switch, and its else branch then clears
                            // the preview.
                            dialogBuilder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                    s.setChecked(false);
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();

                        }
                        else
                        {
                            // The switch was turned off, so the preview and the stored id are
                            // cleared.
                            iv.setImageResource(0);
                            Colore[0] = 0;
                        }
                    }
                });

                a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)

                        {
                            // Same exclusivity as in the colour branch: turning the colour switch
                            // off clears any colour already picked.
                            s.setChecked(false);

                            View viewColori = inflater.inflate(R.layout.colori, null);
                            dialogBuilder.setView(viewColori);
                            // prepareListIcone() replaces riga with the 37 icon ids, so posizione
                            // indexes the icon list from here on.
                            final ImageAdapter adapter = new ImageAdapter(v.getContext(), prepareListIcone(),R.layout.riga);
                            dialogBuilder.setTitle("Seleziona Icona");
                            final GridView gs = (GridView) viewColori.findViewById(R.id.giorni);
                            gs.setAdapter(adapter);
                            gs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    posizione = position;
                                }
                            });

                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Colore[0] = riga.get(posizione);
                                    iv.setImageResource(Colore[0]);
                                    // icone = 2 marks the stored id as an icon rather than a
                                    // colour.
                                    icone = 2;
                                }
                            });
                            dialogBuilder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                    a.setChecked(false);
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();


                        }
                        else
                        {
                            iv.setImageResource(0);
                            Colore[0] = 0;
                        }
                    }
                });

                // Saves the subject if a name was typed, then clears the form so more subjects can
                // be added without closing the dialog.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(et.getText().toString().equals(""))
                            Toast.makeText(rootview.getContext(),"Dati mancanti!",Toast.LENGTH_LONG).show();
                        else {
                            mat = et.getText().toString();
                            // Stores the typed name, the chosen image id (0 if none) and its kind.
                            // icone is reset right after so the next subject starts with no kind.
                            mydb.insertMaterie(mat, Colore[0],icone);
                            icone = 0;
                            // Reloads the list on this page at once; the other pages are rebuilt
                            // when the dialog closes.
                            populateList(listvoti);
                            iv.setImageResource(0);
                            et.setText("");
                            // Unchecking the switches also runs their else branches, which clear
                            // the preview and Colore[0] for the next entry.
                            s.setChecked(false);
                            a.setChecked(false);
                            Toast.makeText(rootview.getContext(),"Materia Aggiunta",Toast.LENGTH_LONG).show();
                        }
                    }
                });


                // Created only after the view and the listeners are in place; later changes the
                // pickers make to the builder do not reach this dialog.
                final AlertDialog alertDialog = dialogBuilder.create();

                chiudi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                // On any dismissal the fragment in the main container is replaced by a new
                // TabFragment, so the pages are rebuilt from the database and show the new
                // subjects.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((AppCompatActivity) getActivity()).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main,new TabFragment()).commit();
                    }
                });
            }
        });
    }

    /**
     * Each tap on the add-grade button opens a form for the grade, a date, the type, a note and a
     * subject. A grade is saved only when all but the note are filled.
     */
    public void aggiungiVoto(final LayoutInflater inflater){
        aggiungi_voto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new form starts with no subject and no type chosen.
                ID = -1;
                tipo = "vuoto";

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());

                final View view = inflater.inflate(R.layout.aggiungi, null);
                dialogBuilder.setView(view);
                // Filled only by the date picker below, and checked for emptiness before saving.
                final TextView data = (TextView)view.findViewById(R.id.data);
                final EditText voto = (EditText)view.findViewById(R.id.voto);
                final EditText note = (EditText)view.findViewById(R.id.note);
                final Button aggiungi = (Button)view.findViewById(R.id.aggiungi);
                final RadioButton scritto = (RadioButton)view.findViewById(R.id.scritto);
                final RadioButton orale = (RadioButton)view.findViewById(R.id.orale);
                final RadioButton pratico = (RadioButton)view.findViewById(R.id.pratico);
                Button btn = (Button)view.findViewById(R.id.btn_data);

                final ImageView chiudi = (ImageView)view.findViewById(R.id.chiudi);

                // The date picker reuses this dialog's builder. The grade dialog is created from
                // it before this button can be tapped, so the picker's view and buttons affect
                // only the picker.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = inflater.inflate(R.layout.menu_3, null);
                        dialogBuilder.setView(view);
                        final DatePicker dp  = (DatePicker)view.findViewById(R.id.datePicker);

                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // DatePicker months count from 0, hence the +1: month index 2 is
                                // written as 3, giving "day/3/year".
                                data.setText(dp.getDayOfMonth()+"/"+((dp.getMonth()+1))+"/"+dp.getYear());

                            }
                        });
                        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog b = dialogBuilder.create();
                        b.show();

                    }
                });





// Builds the subject picker. A failure here is reported in a toast and the dialog still opens.
try{
            expListView = (ExpandableListView)view.findViewById(R.id.exp);
            // Uses the list loaded by the last populateList, which onResume has already run.
            prepareListData(mListMaterie);

            listAdapter = new ExpandlistMaterie(rootview.getContext(), listDataHeader, listDataChild);
            expListView.setAdapter(listAdapter);
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // textView21 in a child row holds the subject's name.
                TextView tv = (TextView)v.findViewById(R.id.textView21);
                giorno = tv.getText().toString();
                Toast.makeText(v.getContext(),giorno,Toast.LENGTH_SHORT).show();
                    // The child position indexes a fresh getMaterie result, so this relies on it
                    // matching the order of mListMaterie. mQueryMaterie is set by populateList,
                    // which onResume runs before any dialog can open.
                    ID = mQueryMaterie.getMaterie().get(childPosition).getId();
                    // Closes the group and renames its header to the picked subject, so the closed
                    // picker shows the choice.
                    expListView.collapseGroup(groupPosition);
                    listDataHeader.set(0,giorno);
                    // listDataChild is keyed by header text, so the subject list is stored again
                    // under the new header for the group to still find its children.
                    listDataChild.put(listDataHeader.get(0),mListMaterie);

                    return false;

                }
            });
    } catch (Exception e) {
        Toast.makeText(rootview.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }
                // Validates and saves the grade, then resets the form for the next entry while the
                // dialog stays open.
                aggiungi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These checks run in order, so if several buttons were checked the last
                        // one wins. If none is, tipo stays "vuoto".
                        if (scritto.isChecked())
                        {
                            tipo = "Scritto";
                        }
                        if (orale.isChecked())
                        {
                            tipo = "Orale";
                        }
                        if (pratico.isChecked())
                        {
                            tipo = "Pratico";
                        }

                            // A missing grade, date, type or subject (ID still -1) blocks the save
                            // with a toast.
                            if(voto.getText().toString().equals("") || data.getText().toString().equals("") || tipo.equals("vuoto") || ID == -1){
                                Toast.makeText(rootview.getContext(), "Dati mancanti!", Toast.LENGTH_LONG).show();
                            }
                        else {
                                // The note, the grade and the date are passed as typed. q ties
                                // the grade to this fragment's period.
                                mydbvoti.creaVoto(voto.getText().toString(), data.getText().toString(), tipo, note.getText().toString(),ID,q);
                                Toast.makeText(rootview.getContext(), "Voto Aggiunto", Toast.LENGTH_LONG).show();
                            // Reloads the list so the row's average and bar include the new grade.
                            populateList(listvoti);
                            voto.setText("");
                            data.setText("");
                            ((RadioGroup) scritto.getParent()).clearCheck();
                            note.setText("");
                                // Restores the prompt header with the full subject list and
                                // redraws the picker.
                                listDataHeader.set(0, "SELEZIONA MATERIA");
                                listDataChild.put(listDataHeader.get(0),mListMaterie);
                                listAdapter.notifyDataSetChanged();
                                // Back to the "nothing chosen" markers, so the next grade needs
                                // a new subject and type.
                                ID = -1;
                                tipo = "vuoto";
                        }
                    }
                });


                // Created after all of the form's listeners are set.
                final AlertDialog alertDialog = dialogBuilder.create();

                chiudi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog. Unlike the add-subject dialog, no rebuild of the
                        // tabs is triggered.
                        alertDialog.cancel();
                    }
                });

                alertDialog.show();
            }
        });
    }

        /**
         * Builds a one-group structure: the header "SELEZIONA MATERIA" with every subject as a
         * child. Both fields are replaced with new objects on each call.
         */
        public void prepareListData(List<Materie> mListMaterie) {
            listDataHeader = new ArrayList<String>();

            listDataChild = new HashMap<String, List<Materie>>();

            listDataHeader.add("SELEZIONA MATERIA");

                listDataChild.put(listDataHeader.get(0), mListMaterie);

        }


    /**
     * Runs on first display and on every return, for example from the Voti screen, so averages and
     * the subject list are reloaded each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        populateList(listvoti);
    }


    /**
     * Both helpers take the Context of the inflated view.
     */
    private void openDB(){

        mydb = new QueryMaterie(rootview.getContext());
        mydbvoti = new QueryVoti(rootview.getContext());
    }
    /**
     * Fills riga with the 12 colour images in grid order and returns that same list, so the
     * adapter and the OK handlers share it.
     */
    public ArrayList<Integer> prepareListData() {
        riga = new ArrayList<>();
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
     * Fills riga with the 37 icon images in grid order and returns that same list for the icon
     * grid.
     */
    public ArrayList<Integer> prepareListIcone() {
        riga = new ArrayList<>();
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // MainActivity has already put the same items there; clearing them first shows each once.
        menu.clear();
        inflater.inflate(R.menu.menu_materie, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item with id elimina opens a non-cancelable tutorial dialog that only its OK button
        // closes.
        if (item.getItemId() == R.id.elimina) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(rootview.getContext());
            View vv = View.inflate(rootview.getContext(), R.layout.tutorial, null);
            builder1.setTitle("Tutorial");

            builder1.setView(vv).setIcon(R.mipmap.tutorial)
                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();


        }
        // The parent's result is returned for every item, including the one handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads subjects from the database. It also replaces mQueryMaterie and mListMaterie, which
     * the grade and edit dialogs read. The empty-state text is visible only when there are no
     * subjects.
     */
    public void populateList(ListView v){
        try {
            testo_iniz = (TextView) rootview.findViewById(R.id.testo_iniz);
            // A new helper is created on each reload. The dialogs and the adapter read
            // mQueryMaterie, so they always use the latest one.
            mQueryMaterie = new QueryMaterie(rootview.getContext());
            mListMaterie = mQueryMaterie.getMaterie();

            if (mListMaterie.isEmpty()) {
                testo_iniz.setVisibility(View.VISIBLE);
            } else {
                testo_iniz.setVisibility(View.INVISIBLE);
            }

            // A new adapter is set on every reload rather than notifying the old one.
            mAdapter = new AdapterListview(rootview.getContext(), mListMaterie, R.layout.textview2);
            v.setAdapter(mAdapter);
        } catch (Exception e) {
            Toast.makeText(rootview.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both periods' pages list the same subjects, so an edit or a delete reloads both.
     */
    void populatePagine() {
        // Every fragment in this manager is cast to tab1, so it must hold only these pages; any
        // other fragment type would throw ClassCastException here.
        for (Fragment pagina : getFragmentManager().getFragments())
            ((tab1) pagina).populateList(((tab1) pagina).listvoti);
    }

    /**
     * Row adapter for the subject list. It reads q, rootview, listvoti, mQueryMaterie and the
     * picker fields of the enclosing page.
     */
    public class AdapterListview extends BaseAdapter {

        private Context c;
        private List<Materie> mItems;
        private QueryVoti mQueryVoti;
        private int layout;
        private LayoutInflater mInflater;
        private TextView materia;
        private ImageView sfondo;
        ProgressBar pb;
        TextView media;
        ImageButton imagebut;


        /**
         * Gets its own QueryVoti to compute averages and refreshes the outer listvoti reference
         * from rootview.
         */
        public AdapterListview(Context c, List<Materie> mItems2, int layout) {
            this.setItems(mItems2);
            this.mQueryVoti = new QueryVoti(c);
            mInflater = LayoutInflater.from(c);
            this.c = c;
            this.layout = layout;
            listvoti = (ListView)rootview.findViewById(R.id.listvoti);
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return (getItems() != null && !getItems().isEmpty()) ? getItems().size() : 0;
        }

        @Override
        public Materie getItem(int position) {
            return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // With no items it falls back to the position, as BaseAdapter needs some id.
            return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position).getId() : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so no state from
            // a previous row carries over.
            convertView = mInflater.inflate(layout, parent, false);

            // These views are adapter fields overwritten for each row; the listeners below read
            // the position and the item, not these fields.
            materia = (TextView) convertView.findViewById(R.id.mat);
            sfondo = (ImageView) convertView.findViewById(R.id.sfondo);
            pb = (ProgressBar) convertView.findViewById(R.id.progressBar4);
            imagebut = (ImageButton) convertView.findViewById(R.id.imageButton1);
            media = (TextView) convertView.findViewById(R.id.media);


            final Materie item = getItem(position);
            // The average for this subject in this page's period, shown with one decimal in the
            // default locale's format.
            media.setText(String.format("%.1f", mQueryVoti.getMediaVoti(item.getId(), q)));
            pb.setMax(100);
            // An average of 7.8 shows as 78; a full bar of 100 stands for an average of 10.
            pb.setProgress((int)(mQueryVoti.getMediaVoti(item.getId(), q) * 10));
            pb.setVisibility(ProgressBar.VISIBLE);


            // The three bands do not overlap, so only one filter applies: 60 or more is Orange,
            // below 50 is Red, 50 to 59 is Arancione. An average of 5.4 gives progress 54 and so
            // Arancione.
            if (pb.getProgress() >= 60) {
                pb.getProgressDrawable().setColorFilter(ContextCompat.getColor(rootview.getContext(), R.color.Orange), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            if (pb.getProgress() < 50) {
                pb.getProgressDrawable().setColorFilter(ContextCompat.getColor(rootview.getContext(), R.color.Red), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            if (pb.getProgress() < 60 && pb.getProgress() >= 50) {
                pb.getProgressDrawable().setColorFilter(ContextCompat.getColor(rootview.getContext(), R.color.Arancione), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            if (item != null) {
                materia.setText(item.getMateria());
                try {
                    // getColore holds a drawable resource id. If setting it fails, an empty toast
                    // is shown and the row keeps no image.
                    sfondo.setImageResource(item.getColore());
                } catch (Exception e) {
                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                }
            }

            // The row's menu button offers Cancella (delete after a confirmation) or Modifica
            // (edit name and image).
            imagebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] Scelte = { "Cancella", "Modifica"};

                    final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle("Scegli un opzione");
                    builder.setItems(Scelte, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The choice is matched by its label text, so the labels here and in
                            // the checks below must stay equal.
                            final String s = Scelte[which].toString();
                            if (s.equals("Cancella")) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(rootview.getContext());

                                builder.setTitle("Avviso!");
                                builder.setMessage("Sei sicuro di voler eliminare?");
                                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The id comes from a fresh getMaterie() at this row's
                                        // position, so it relies on that query returning subjects
                                        // in the same order as this adapter's list.
                                        mQueryMaterie.eliminazioneRiga(mQueryMaterie.getMaterie().get(position).getId());

                                        // Reloads the lists on every page, since each page lists
                                        // the same subjects.
                                        populatePagine();
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog b = builder.create();
                                b.show();
                            }
                            if (s.equals("Modifica")) {
                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(rootview.getContext());
                                // Reloads subjects so the values below come from the database, not
                                // from a possibly older list.
                                mQueryMaterie = new QueryMaterie(rootview.getContext());
                                mListMaterie = mQueryMaterie.getMaterie();
                                final Switch a;
                                final ImageView iv;
                                final int[] Colore = new int[1];

                                final View view = mInflater.inflate(R.layout.menu_1_c, null);
                                dialogBuilder.setView(view);

                                final Switch sc = (Switch) view.findViewById(R.id.colore);
                                a = (Switch) view.findViewById(R.id.icona);
                                final EditText et = (EditText) view.findViewById(R.id.editText);
                                final Button b = (Button) view.findViewById(R.id.aggiungi);
                                iv = (ImageView) view.findViewById(R.id.scelta);
                                final TextView termine = (TextView)view.findViewById(R.id.textView3);
                                final ImageView chiudi = (ImageView)view.findViewById(R.id.chiudi);
                                // ID is the same field the add-grade dialog uses as the selected
                                // subject; that dialog sets it back to -1 when it opens.
                                ID = mQueryMaterie.getMaterie().get(position).getId();
                                // Name, image id and kind are read from the same position as ID,
                                // so they describe the same subject if the order is stable.
                                nome_materia = mQueryMaterie.getMaterie().get(position).getMateria();
                                try {
                                    Colore[0] = mQueryMaterie.getMaterie().get(position).getColore();
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                                }
                                icone  = mQueryMaterie.getMaterie().get(position).getIcone();
                                termine.setText("Modifica Materia");
                                b.setText("MODIFICA");
                                et.setText(nome_materia);
                                // The switches are set before their listeners are attached below,
                                // so preloading the stored kind does not open a picker or clear
                                // the loaded image.
                                if (icone  == 1)
                                {
                                    sc.setChecked(true);
                                }
                                if (icone  == 2)
                                {
                                    a.setChecked(true);
                                }
                                try {
                                    iv.setImageResource(Colore[0]);
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                                }


                                // Same colour and icon pickers as in the add dialog, working on
                                // this editor's builder, preview and Colore[0].
                                sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked)

                                        {
                                            a.setChecked(false);

                                            View v = mInflater.inflate(R.layout.colori, null);
                                            dialogBuilder.setView(v);
                                            posizione = 0;
                                            final ImageAdapter adapter = new ImageAdapter(rootview.getContext(), prepareListData(),R.layout.riga);
                                            dialogBuilder.setTitle("Seleziona Colore");
                                            final GridView gs = (GridView) v.findViewById(R.id.giorni);
                                            gs.setAdapter(adapter);
                                            gs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    posizione = position;
                                                }
                                            });

                                            // Unlike the add dialog, OK here only changes the
                                            // image id; icone is left as it was.
                                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    Colore[0] = riga.get(posizione);
                                                    iv.setImageResource(Colore[0]);

                                                }
                                            });
                                            dialogBuilder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.cancel();
                                                    sc.setChecked(false);
                                                }
                                            });
                                            AlertDialog b = dialogBuilder.create();
                                            b.show();

                                        }
                                        else
                                        {
                                            iv.setImageResource(0);
                                            Colore[0] = 0;
                                        }
                                    }
                                });

                                a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked)

                                        {
                                            sc.setChecked(false);

                                            View v = mInflater.inflate(R.layout.colori, null);
                                            dialogBuilder.setView(v);
                                            final ImageAdapter adapter = new ImageAdapter(rootview.getContext(), prepareListIcone(),R.layout.riga);
                                            dialogBuilder.setTitle("Seleziona Icona");
                                            final GridView gs = (GridView) v.findViewById(R.id.giorni);
                                            gs.setAdapter(adapter);
                                            gs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    posizione = position;
                                                }
                                            });

                                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    Colore[0] = riga.get(posizione);
                                                    iv.setImageResource(Colore[0]);
                                                }
                                            });
                                            dialogBuilder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.cancel();
                                                    a.setChecked(false);
                                                }
                                            });
                                            AlertDialog b = dialogBuilder.create();
                                            b.show();

                                        }
                                        else
                                        {
                                            iv.setImageResource(0);
                                            Colore[0] = 0;
                                        }
                                    }
                                });

                                // Created after the view is set up; the pickers' later changes to
                                // the builder stay in their own dialogs.
                                final AlertDialog alertDialog = dialogBuilder.create();
                                b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Writes the new name, as typed, and the
                                        // current image id for the subject whose id was loaded
                                        // when the editor opened.
                                        mQueryMaterie.Rinomina(ID, et.getText().toString(), Colore[0]);
                                        // Reloads every page, then closes the editor.
                                        populatePagine();
                                        alertDialog.cancel();
                                    }
                                });

                                chiudi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                    }
                                });


                                alertDialog.show();
                            }

                        }

                    });
                    AlertDialog b = builder.create();
                    b.show();
                }
            });

            // This listener is set again for each row drawn; every copy opens the Voti screen for
            // the tapped row's subject, passing its id, name and the period q.
            listvoti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intento = new Intent(view.getContext(),Voti.class);
                    intento.putExtra("ID", getItem(position).getId());
                    intento.putExtra("Materia", getItem(position).getMateria());
                    intento.putExtra("quad", q);


                    startActivity(intento);
                }
            });
            return convertView;
        }

        /**
         * Returns the list handed to the constructor, and that list may be null; the count and
         * item methods check for that.
         */
        public List<Materie> getItems() {
            return mItems;
        }

        public void setItems(List<Materie> mItems) {
            this.mItems = mItems;
        }


    }

}
