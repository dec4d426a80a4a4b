/*
 * Shows a month calendar grid with a header for the selected day, and lists, adds and deletes
 * dated entries for that day through QueryCompiti, while QueryMaterie supplies and stores
 * subjects. The header fields numero and mese build two keys: data joins the day and the month
 * title with a space and selects the entries, and the same text without the space is the
 * SharedPreferences key that marks a day assente or festivo. Tapping a grid cell moves the header,
 * restores both checkboxes and reloads the list through populateList2, which also replaces comp
 * and the long-press delete handler. Every entry added or deleted then calls populateList2 and
 * then refreshCalendar. refreshCalendar rebuilds the CalendarAdapter for the Calendar field month
 * and queues calendarUpdater, which hands the adapter a list of day indices for markers; the
 * floating menu opens forms for a test or a task, and the options menu shows a tutorial, adds a
 * subject with a color or icon, or opens settings.
 */
package com.dalvivik.giovanni.diario;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The suppressed InflateParams check matches the inflate(layout, null) calls that build every
 * dialog layout below.
 */
@SuppressLint({"InflateParams", "InvalidWakeLockTag"})
public class Menu_Calendario extends Fragment {
    // The month the grid shows; the previous and next handlers change it in place, and each
    // CalendarAdapter built here receives it.
    public Calendar month;
    // Replaced by onResume and refreshCalendar; calendarUpdater reads this field only when it
    // runs, so it feeds whichever adapter is current at that moment.
    public CalendarAdapter adapter;
    public Handler handler;
    public ArrayList<String> items; // container to store calendar items which
    // needs showing the event marker
    TextView giorno;
    ImageView info;
    TextView numero;
    TextView mese;
    ExpandableListView expListView;
    // Becomes true on the first tap of a non-empty cell and is never reset; the checkbox handlers
    // use it to know whether giorno already points at a tapped cell.
    Boolean click = false;
    FrameLayout frame;
    CheckBox assente;
    CheckBox festivo;
    FloatingActionMenu materialDesignFAM;
    FloatingActionButton verifica;
    FloatingActionButton compiti;
    FloatingActionButton elimina_materia;
    // Holds one status string per day key: "assente", "festivo" or "niente"; a missing key reads
    // as "no", so a day carries at most one status.
    SharedPreferences sharedpreferences;
    FloatingActionButton aggiungi_materia;
    // Recreated by each populateList2 call and used by the add forms and the long-press delete.
    private QueryCompiti comp;
    // The delete dialog takes its entry from this adapter by list position, so it must be the
    // adapter currently set on the list.
    private compitiAdapter mAdapter11;
    TextView gg;
    private ListView mListviewCompiti;
    long ID;
    long ID1;
    private QueryMaterie mydb;
    private ExpandlistMaterie listAdapter;
    // One header whose text starts as "SELEZIONA MATERIA" and becomes the chosen subject's name;
    // the add buttons read it as the subject.
    private List<String> listDataHeader;
    // Maps header text to the subject list; after a pick the list is put again under the new
    // header text.
    private HashMap<String, List<Materie>> listDataChild;
    // Kind of image picked for a new subject: 1 after the color picker's OK, 2 after the icon
    // picker's OK, and reset to 0 after each insert.
    int icone;
    private QueryMaterie mQueryMaterie;
    String nomeMateria;
    String giorno1;
    // Rebuilt by prepareListData() or prepareListIcone(); the picker OK handlers read it by posi,
    // so its content is whichever of the two ran last.
    ArrayList<Integer> riga;
    // Index tapped in the color or icon picker, used as the index into riga.
    int posi=0;
    private List<Materie> mListMaterie;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name6 = "nameKey6";
    // No code here assigns this private field, so it stays null, the same value onResume passes to
    // CalendarAdapter directly.
    private String g;
    View rootview;
    // The selected day's key, day number plus a space plus the title text; it selects which
    // entries populateList2 loads and is stored with each new entry.
    private String data;
    private String m;
    private String data1;
    GridView gridview;
    static int pos = 2;
    private List<Compiti> listcomp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later view lookup, including those in populateList2, cancella, onResume and
        // refreshCalendar, goes through rootview, so it must be set first.
        rootview=inflater.inflate(R.layout.n2, container, false);


        month = Calendar.getInstance();
        verifica=(FloatingActionButton)rootview.findViewById(R.id.verifica);
        compiti=(FloatingActionButton)rootview.findViewById(R.id.compiti);
        materialDesignFAM =(FloatingActionMenu)rootview.findViewById(R.id.aggiungi);
        // Creates mydb, which only the add-subject dialog in onOptionsItemSelected uses.
        openDB();

        assente=(CheckBox) rootview.findViewById(R.id.assente);
        festivo=(CheckBox)rootview.findViewById(R.id.festivo);
        info=(ImageView)rootview.findViewById(R.id.info);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // One editor is shared by both checkbox handlers; commit writes each change before the
        // handler goes on.
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        gg=(TextView)rootview.findViewById(R.id.giorno);
        numero=(TextView)rootview.findViewById(R.id.numero);
        mese=(TextView)rootview.findViewById(R.id.mese);
        items = new ArrayList<String>();
        gridview=(GridView)rootview.findViewById(R.id.gridview);

        frame=(FrameLayout)rootview.findViewById(R.id.ombra);

        // Shows the info layout in a plain dialog that has no buttons of its own.
        info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View A) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(A.getContext());
                View dialogLayout = inflater.inflate(R.layout.info, null);
                dialog.setView(dialogLayout);
                AlertDialog t=dialog.create();
                t.show();
            }
        });



        // The header starts on today: weekday name, day number and, further down, the month title.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int di = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK holds one of the seven Calendar constants, each with a case, so the name is
        // always set.
        switch(di) {
            case Calendar.SUNDAY:
                gg.setText("Domenica");
                break;

            case Calendar.MONDAY:
                gg.setText("Lunedi");
                break;

            case Calendar.TUESDAY:
                gg.setText("Martedi");
                break;

            case Calendar.WEDNESDAY:
                gg.setText("Mercoledi");
                break;

            case Calendar.THURSDAY:
                gg.setText("Giovedi");
                break;

            case Calendar.FRIDAY:
                gg.setText("Venerdi");
                break;

            case Calendar.SATURDAY:
                gg.setText("Sabato");
                break;

        }


        numero.setText(""+day);



        // Weekday header starting on Monday; the position-to-weekday mapping in the grid tap
        // handler assumes the same column order.
        String[] GIORNI = {"L","M","M","G","V","S","D"};

        //Creating array adapter for the weekday header
        ArrayAdapter adapter5 = new ArrayAdapter<String>(rootview.getContext(),
                R.layout.header3,R.id.textView30, GIORNI);

        //Getting the weekday grid from view
        GridView giorni=(GridView)rootview.findViewById(R.id.giorni);

        //Setting adapter to the grid
        giorni.setAdapter(adapter5);

        // The handler is made on the thread running onCreateView, so the posted calendarUpdater
        // runs only after this method returns, when adapter has been set below.
        handler = new Handler();
        handler.post(calendarUpdater);
        final  TextView title = (TextView) rootview.findViewById(R.id.title);
        // Full month name and year, for example the month spelled out and four year digits; mese
        // copies this text and it becomes part of every key.
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        mese.setText(title.getText().toString());
        // With day 5 and title T this gives "5 T"; the SharedPreferences status key for the same
        // day is "5T", with no space.
        data=numero.getText().toString()+" "+mese.getText().toString();
        populateList2(data);



        TextView previous = (TextView) rootview.findViewById(R.id.previous);
        previous.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // MONTH 0 is the minimum, so going back from January sets the previous year, MONTH
                // 11 and day 1; any other month is lowered by one.
                if (month.get(Calendar.MONTH) == month
                        .getActualMinimum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) - 1),
                            month.getActualMaximum(Calendar.MONTH), 1);
                } else {
                    month.set(Calendar.MONTH,
                            month.get(Calendar.MONTH) - 1);
                }
                refreshCalendar();

            }
        });

        TextView next = (TextView) rootview.findViewById(R.id.next);
        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // From MONTH 11, the maximum, it moves to day 1 of MONTH 0 in the next year; any
                // other month is raised by one.
                if (month.get(Calendar.MONTH) == month
                        .getActualMaximum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) + 1),
                            month.getActualMinimum(Calendar.MONTH), 1);
                } else {
                    month.set(Calendar.MONTH,
                            month.get(Calendar.MONTH) + 1);
                }
                refreshCalendar();

            }
        });

        // Selecting a cell updates the header, both checkboxes and the entry list for that day.
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {
                click=true;
                giorno=(TextView) v.findViewById(R.id.textView30);
                // Cells with empty text are skipped entirely, so click, giorno and the header
                // change only for cells showing a day number.
                if(!giorno.getText().toString().equals("")) {
                    ((CalendarAdapter) parent.getAdapter()).setSelected(v);

                    // The key is the cell's number followed directly by the title; both checkboxes
                    // are set from this one value, so at most one ends up checked.
                    if(sharedpreferences.getString(giorno.getText().toString()+title.getText().toString(), "no").equals("assente")){
                        assente.setChecked(true);
                    }else
                        assente.setChecked(false);

                    if(sharedpreferences.getString(giorno.getText().toString()+title.getText().toString(), "no").equals("festivo")){
                        festivo.setChecked(true);
                    }else
                        festivo.setChecked(false);


                    // Position modulo 7 gives the column, 0 for Monday through 6 for Sunday, over
                    // six rows of 42 cells; for example position 16 is 16 mod 7 = 2, so Mercoledi.
                    if (position == 0 || position == 7 || position == 14 || position == 21 || position == 28 || position == 35){ gg.setText("Lunedi");}
                    if (position == 1 || position == 8 || position == 15 || position == 22 || position == 29 || position == 36){ gg.setText("Martedi");}
                    if (position == 2 || position == 9 || position == 16 || position == 23 || position == 30 || position == 37){ gg.setText("Mercoledi");}
                    if (position == 3 || position == 10 || position == 17 || position == 24 || position == 31 || position == 38){ gg.setText("Giovedi");}
                    if (position == 4 || position == 11 || position == 18 || position == 25 || position == 32 || position == 39){ gg.setText("Venerdi");}
                    if (position == 5 || position == 12 || position == 19 || position == 26 || position == 33 || position == 40){ gg.setText("Sabato");}
                    if (position == 6 || position == 13 || position == 20 || position == 27 || position == 34 || position == 41){ gg.setText("Domenica");}



                    // Header, data and list all move to the tapped day, so later checkbox writes
                    // and new entries use its key.
                    numero.setText(giorno.getText().toString());
                    mese.setText(title.getText().toString());
                    data=numero.getText().toString()+" "+mese.getText().toString();
                    populateList2(data);
                }

            }
        });

        // Saves the absent status under the header day's key, the tapped day or today if no cell
        // has been tapped.
        assente.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking also unchecks festivo because the key holds one status; the tapped cell
                // gets the sfond3 background directly, while before any tap giorno is not set yet,
                // so the whole calendar is rebuilt instead.
                if(assente.isChecked()) {
                    editor.putString(numero.getText().toString()+mese.getText().toString(),"assente");    //chiave
                    editor.commit();
                    festivo.setChecked(false);
                    if(click==true){
                        giorno.setBackgroundResource(R.drawable.sfond3);
                    }else
                        refreshCalendar();

                }else {
                    // "niente" matches neither status string, so both checkboxes read unchecked
                    // for this day afterwards and the cell background is cleared.
                    editor.putString(numero.getText().toString()+mese.getText().toString(),"niente");    //chiave
                    editor.commit();

                    assente.setChecked(false);
                    if(click==true){
                        giorno.setBackgroundResource(0);
                    }else
                        refreshCalendar();
                }

            }
        });

        // Same pattern as the absent handler, with "festivo", sfond2 and assente unchecked.
        festivo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(festivo.isChecked()) {
                    editor.putString(numero.getText().toString()+mese.getText().toString(),"festivo");    //chiave
                    editor.commit();
                    assente.setChecked(false);
                    if(click==true){
                        giorno.setBackgroundResource(R.drawable.sfond2);
                    }else
                        refreshCalendar();

                }else {
                    editor.putString(numero.getText().toString()+mese.getText().toString(), "niente");    //chiave
                    editor.commit();

                    festivo.setChecked(false);
                    if(click==true){
                        giorno.setBackgroundResource(0);
                    }else
                        refreshCalendar();
                }

            }
        });


        // Opens the form for a test: pick a subject from the one-group list and a kind with the
        // radio buttons.
        verifica.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View A) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(A.getContext());
                View dialogLayout = inflater.inflate(R.layout.verifiche, null);
                nomeMateria="no";

                // Subjects are read fresh on each opening, so ones added through the options menu
                // appear here.
                mQueryMaterie = new QueryMaterie(rootview.getContext());
                mListMaterie = mQueryMaterie.getMaterie();

                Button aggiungi=(Button)dialogLayout.findViewById(R.id.aggiungi);
                final ImageView chiudi = (ImageView) dialogLayout.findViewById(R.id.chiudi);
                final RadioButton but1 = (RadioButton) dialogLayout.findViewById(R.id.scritta);
                final RadioButton but2 = (RadioButton) dialogLayout.findViewById(R.id.orale);
                final RadioButton but3 = (RadioButton) dialogLayout.findViewById(R.id.pratica);
                // The field is reassigned for each opened form, and the child listener below
                // refers to the field.
                expListView = (ExpandableListView) dialogLayout.findViewById(R.id.exp2);

                // prepareListData resets the header to "SELEZIONA MATERIA", so each form starts
                // with no subject chosen.
                prepareListData(mListMaterie);
                listAdapter = new ExpandlistMaterie(rootview.getContext(), listDataHeader, listDataChild);
                expListView.setAdapter(listAdapter);

                // Subject chosen: show it as the group header
                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    // Picking a subject collapses the group and renames its header to the subject
                    // name, read from textView21 in the tapped row.
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        TextView gg1=(TextView)v.findViewById(R.id.textView21);
                        giorno1=gg1.getText().toString();
                        expListView.collapseGroup(groupPosition);
                        listDataHeader.set(0, giorno1);
                        listDataChild.put(listDataHeader.get(0), mListMaterie );
                        // ID1 is taken by childPosition from a new getMaterie() call rather than
                        // from mListMaterie.
                        ID1=mQueryMaterie.getMaterie().get(childPosition).getId();
                        return false;
                    }
                });

                // If more than one radio button were checked, the last one checked in this order
                // would set the kind.
                aggiungi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View A) {
                        String op="";

                        if(but1.isChecked()) {
                            op="Scritta";
                        }
                        if(but2.isChecked()) {
                            op="Orale";
                        }
                        if(but3.isChecked()) {
                            op="Pratica";
                        }

                        // A missing kind or an untouched header shows "Dati mancanti!" and saves
                        // nothing; the form stays open.
                        if(op.equals("") || listDataHeader.get(0).equals("SELEZIONA MATERIA")){
                            Toast.makeText(rootview.getContext(), "Dati mancanti!", Toast.LENGTH_LONG).show();
                        }else {
                            // comp is the QueryCompiti set by the latest
                            // populateList2 call, which onCreateView always makes before any
                            // button can be tapped.
                            comp.creaCompito("Verifica "+op, listDataHeader.get(0), "Verifiche",data);
                            Toast.makeText(rootview.getContext(), "Verifica Aggiunta", Toast.LENGTH_LONG).show();
                            // The list is reloaded and the grid rebuilt so the new entry appears
                            // for the selected day.
                            populateList2(data);
                            refreshCalendar();


                        }

                    }
                });

                // With no subjects the dialog shows only a warning title and message; the form
                // layout is not attached.
                if(mListMaterie.isEmpty()){
                    dialog.setTitle("ATTENZIONE!");
                    dialog.setMessage(Html.fromHtml("<font color='#000'>Inserire almeno una materia"));
                    final AlertDialog di5 = dialog.create();

                    chiudi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View A) {
                            di5.cancel();
                        }
                    });
                    di5.show();
                }else {
                    // With subjects the form is attached; di5 is created before the close listener
                    // so the listener can cancel it.
                    dialog.setView(dialogLayout);
                    final AlertDialog di5 = dialog.create();

                    chiudi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View A) {
                            di5.cancel();
                        }
                    });
                    di5.show();
                }
            }
        });


        // Opens the form for a task, same flow as the test form but with free text instead of a
        // kind.
        compiti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View A) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(A.getContext());
                View dialogLayout = inflater.inflate(R.layout.compiti, null);
                nomeMateria="no";

                mQueryMaterie = new QueryMaterie(rootview.getContext());
                mListMaterie = mQueryMaterie.getMaterie();

                Button aggiungi=(Button)dialogLayout.findViewById(R.id.aggiungi);
                // This local EditText shadows the compiti button field inside this listener.
                final EditText compiti=(EditText) dialogLayout.findViewById(R.id.compiti);
                final ImageView chiudi = (ImageView) dialogLayout.findViewById(R.id.chiudi);
                expListView = (ExpandableListView) dialogLayout.findViewById(R.id.exp2);

                prepareListData(mListMaterie);
                listAdapter = new ExpandlistMaterie(rootview.getContext(), listDataHeader, listDataChild);
                expListView.setAdapter(listAdapter);

                // Subject chosen: show it as the group header
                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        TextView gg1=(TextView)v.findViewById(R.id.textView21);
                        giorno1=gg1.getText().toString();
                        expListView.collapseGroup(groupPosition);
                        listDataHeader.set(0, giorno1);
                        listDataChild.put(listDataHeader.get(0), mListMaterie );
                        ID1=mQueryMaterie.getMaterie().get(childPosition).getId();
                        return false;
                    }
                });

                aggiungi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View A) {
                        // Empty text or no chosen subject shows "Dati mancanti!" and saves
                        // nothing.
                        if(compiti.getText().toString().equals("") || listDataHeader.get(0).equals("SELEZIONA MATERIA") ){
                            Toast.makeText(rootview.getContext(), "Dati mancanti!", Toast.LENGTH_LONG).show();
                        }else {
                            // The task text, the subject and data are passed as they are.
                            comp.creaCompito(compiti.getText().toString(), listDataHeader.get(0), "Compiti",data);
                            Toast.makeText(rootview.getContext(), "Compito Aggiunto", Toast.LENGTH_LONG).show();
                            populateList2(data);
                            refreshCalendar();
                        }

                    }
                });

                if(mListMaterie.isEmpty()){
                    dialog.setTitle("ATTENZIONE!");
                    dialog.setMessage(Html.fromHtml("<font color='#000'>Inserire almeno una materia"));
                    final AlertDialog di5 = dialog.create();

                    chiudi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View A) {
                            di5.cancel();
                        }
                    });
                    di5.show();
                }else {
                    dialog.setView(dialogLayout);
                    final AlertDialog di5 = dialog.create();

                    chiudi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View A) {
                            di5.cancel();
                        }
                    });
                    di5.show();
                }
            }
        });



        // The frame with id ombra is shown while the floating menu is open and hidden when it
        // closes; INVISIBLE keeps its layout space.
        materialDesignFAM.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                if (b) {
                    frame.setVisibility(View.VISIBLE);

                } else {
                    frame.setVisibility(View.INVISIBLE);

                }
            }
        });

        //creo il nuovo oggetto adapter
        adapter = new CalendarAdapter(rootview.getContext(), month, g, title.getText().toString());
        gridview.setAdapter(adapter); // imposto l'adapter dentro la griglia
        adapter.notifyDataSetChanged();

        populateList2(data);
        // Without this call onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        // Restores the checkboxes for today's key, since no cell has been tapped yet.
        if(sharedpreferences.getString(numero.getText().toString()+title.getText().toString(), "no").equals("assente")){
            assente.setChecked(true);
        }else
            assente.setChecked(false);

        if(sharedpreferences.getString(numero.getText().toString()+title.getText().toString(), "no").equals("festivo")){
            festivo.setChecked(true);
        }else
            festivo.setChecked(false);


        return rootview;
    }

    // Replaces both collections with one group, "SELEZIONA MATERIA", whose children are the given
    // subjects; the add buttons treat that header text as no subject chosen.
    public void prepareListData( List<Materie> comp) {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add("SELEZIONA MATERIA");


        // adding child data
        listDataChild.put(listDataHeader.get(0), comp); // Header, Child data

    }

    // mydb is kept for the whole fragment and used only to insert subjects.
    private void openDB() {

        mydb = new QueryMaterie(rootview.getContext());
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Runs after onCreateView, so rootview, month and data are set; the grid gets a new adapter
    // for the current title and the list is reloaded for the selected day.
    @Override
    public void onResume() {
        super.onResume();
        TextView g=(TextView) rootview.findViewById(R.id.title);
        adapter = new CalendarAdapter(rootview.getContext(), month, null, g.getText().toString());
        gridview.setAdapter(adapter);
        populateList2(data);
    }




    // Twelve color images; the order sets which swatch each picker position means, for example
    // posi 2 is giallo.
    public ArrayList<Integer> prepareListData() {

        riga = new ArrayList<>();



        //Adding child data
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

    // Thirty-seven icon images, read by the icon picker through riga and posi in this order.
    public ArrayList<Integer> prepareListIcone() {

        riga = new ArrayList<>();



        //Adding child data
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

    // Each call replaces comp, listcomp and mAdapter11 with fresh ones for the given key, then
    // reinstalls the long-press handler bound to that same key.
    public void populateList2(String data){
        mListviewCompiti = (ListView) rootview.findViewById(R.id.zz);
        comp = new QueryCompiti(rootview.getContext());
        listcomp = comp.getAllCompiti(data);
        mAdapter11 = new compitiAdapter(rootview.getContext(), listcomp, R.layout.textview9);
        mListviewCompiti.setAdapter(mAdapter11);
        cancella(data);

    }


    // A long press asks "Cancellare?" and, on "Si", deletes the pressed entry and reloads the list
    // and grid for the captured key.
    private void cancella(final String data){
        ListView mListviewCompiti = (ListView) rootview.findViewById(R.id.zz);
        mListviewCompiti.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View A, final int position, long liv) {

                DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" shares this listener and does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The entry comes from the adapter current when "Si" is tapped, at the
                            // position pressed.
                            Compiti z = mAdapter11.getItem(position);
                            comp.eliminazioneCompito(z);
                            populateList2(data);
                            refreshCalendar();
                        }
                    }
                };

                new AlertDialog.Builder(A.getContext())
                        .setMessage("Cancellare?")
                        .setPositiveButton("Si", o)
                        .setNegativeButton("No", o)
                        .show();

                return false;
            }
        });
    }

    // Refreshes the current adapter, queues calendarUpdater, updates the title from month and then
    // sets a new adapter.
    public void refreshCalendar() {

        TextView title = (TextView) rootview.findViewById(R.id.title);


        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        // The posted runnable runs after this method returns, so setItems reaches the adapter
        // created at the end of this method, not the one refreshed here.
        handler.post(calendarUpdater); // generate some calendar items

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        adapter = new CalendarAdapter(rootview.getContext(), month, g, title.getText().toString());
        gridview.setAdapter(adapter);
    }

    // Fills items with day indices as strings and hands the list to adapter for its markers.
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            // Each of the 31 indices, 0 to 30, is drawn on its own with a new Random, so a run can
            // add anywhere from 0 to 31 entries; a draw of 8 at i = 4 adds "4".
            for (int i = 0; i < 31; i++) {
                Random r = new Random();
                int randomNumber = r.nextInt(10);
                if(randomNumber > 6) {
                    // 30% of days in a month have an event
                    items.add(Integer.toString(i));
                }

            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // In place of MainActivity's items, so that each shows once.
        menu.clear();
        inflater.inflate(R.menu.menu_calendario, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Home starts MainActivity and reports the item handled; other items reach the switch below.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent myIntent = new Intent(rootview.getContext(), MainActivity.class);
            startActivity(myIntent);
            return true;
        }

        // Only the setting case uses this intent.
        Intent i = new Intent(rootview.getContext(), Setting.class);
        // con questo evento tratto l'evento click sul menu,
        // in particolare mi aspetto di ricevere l'id
        // dell'oggetto sulla quale l'utente ha cliccato
        switch (item.getItemId()) {
            // Shows a fixed tutorial on long-pressing an entry to delete it; the dialog can only
            // be closed with OK.
            case R.id.elimina:

                //create a dialog
                AlertDialog.Builder dialog = new AlertDialog.Builder(rootview.getContext());

                //create a layout

                View V= View.inflate(rootview.getContext(), R.layout.tutorial, null);

                TextView testo=(TextView)V.findViewById(R.id.text);
                testo.setText("Tenere premuto su un compito o verifica per eliminarlo");

                dialog.setTitle("Tutorial");
                dialog.setView(V)
                        .setIcon(R.mipmap.tutorial)
                        .setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();


                break;
            // Opens the add-subject form with a name field and two switches choosing between a
            // color and an icon.
            case R.id.add:

                final AlertDialog.Builder dialog1 = new AlertDialog.Builder(rootview.getContext());
                LayoutInflater inflater = getActivity().getLayoutInflater();

                View dialogLayout = inflater.inflate(R.layout.menu_1_c, null);
                dialog1.setView(dialogLayout);

                // A one-element array so the anonymous listeners below can change the chosen image
                // id.
                final int[] Colore = new int[1];
                final Switch colore = (Switch) dialogLayout.findViewById(R.id.colore);
                final Switch icona = (Switch) dialogLayout.findViewById(R.id.icona);
                final EditText materia = (EditText) dialogLayout.findViewById(R.id.editText);
                final Button aggiungi = (Button) dialogLayout.findViewById(R.id.aggiungi);
                final ImageView scelta = (ImageView) dialogLayout.findViewById(R.id.scelta);
                final ImageView chiudi = (ImageView) dialogLayout.findViewById(R.id.chiudi);


                // Turning the color switch on turns the icon switch off, then shows a color
                // picker.
                colore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   //serve per l'aggiunta materia
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        if(isChecked){
                            icona.setChecked(false);

                            View listItem2 = getActivity().getLayoutInflater().inflate(R.layout.colori, null);
                            // The picker reuses the subject form's builder; di5 was already
                            // created from it, so the open form is unaffected and create() below
                            // makes a separate picker dialog.
                            dialog1.setView(listItem2);


                            // The icon picker does not reset posi, so there OK without a tap uses
                            // the last index picked in either picker.
                            posi=0;
                            final ImageAdapter mTimeListAdapter = new ImageAdapter(rootview.getContext(), prepareListData(), R.layout.riga);
                            dialog1.setTitle("Seleziona Colore");
                            GridView listAlarm = (GridView)listItem2.findViewById(R.id.giorni);
                            listAlarm.setAdapter(mTimeListAdapter);

                            listAlarm.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View v,
                                                        int position, long id) {
                                    // posi is set to 0 as this picker opens, so OK without a
                                    // tap picks the first swatch.
                                    posi=position;

                                }
                            });

                            dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface a, int id) {

                                    // riga holds the colors because prepareListData() ran when
                                    // this picker opened; the chosen image is shown in scelta and
                                    // icone becomes 1.
                                    Colore[0]=riga.get(posi);
                                    scelta.setImageResource(Colore[0]);
                                    icone=1;
                                }});

                            // ANNULLA unchecks the switch, whose else branch clears the preview
                            // and sets Colore[0] to 0.
                            dialog1.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface A, int id) {
                                    A.cancel();
                                    colore.setChecked(false);
                                }
                            });
                            dialog1.create().show();
                        }else{
                            scelta.setImageResource(0);
                            Colore[0]=0;
                        }
                    }
                });


                // Same flow as the color switch, with the icon list and icone set to 2 on OK.
                icona.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   //serve per l'aggiunta materia
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        if(isChecked){
                            colore.setChecked(false);

                            View listItem2 = getActivity().getLayoutInflater().inflate(R.layout.colori, null);
                            dialog1.setView(listItem2);


                            final ImageAdapter mTimeListAdapter = new ImageAdapter(rootview.getContext(), prepareListIcone(), R.layout.riga);
                            dialog1.setTitle("Seleziona Icona");
                            GridView listAlarm = (GridView)listItem2.findViewById(R.id.giorni);
                            listAlarm.setAdapter(mTimeListAdapter);

                            listAlarm.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View v,
                                                        int position, long id) {
                                    posi=position;

                                }
                            });

                            dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface a, int id) {

                                    Colore[0]=riga.get(posi);
                                    scelta.setImageResource(Colore[0]);
                                    icone=2;


                                }});

                            dialog1.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface A, int id) {
                                    A.cancel();
                                    icona.setChecked(false);


                                }
                            });
                            dialog1.create().show();
                        }else{
                            scelta.setImageResource(0);
                            Colore[0]=0;
                        }
                    }
                });



                // Inserts the subject and clears the form for another entry; the form itself stays
                // open.
                aggiungi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(materia.getText().toString().equals("")){
                            Toast.makeText(rootview.getContext(), "Dati mancanti!", Toast.LENGTH_LONG).show();
                        }else {

                            // The subject name is stored as typed. Colore[0] and
                            // icone are stored as chosen, so a subject with no pick gets 0 and 0.
                            mydb.insertMaterie(materia.getText().toString(), Colore[0],icone );
                            // Unchecking a switch that was on runs its else branch, which also
                            // sets Colore[0] back to 0.
                            icone=0;
                            scelta.setImageResource(0);
                            materia.setText("");
                            colore.setChecked(false);
                            icona.setChecked(false);
                        }
                    }
                });


                // Created before any switch can be touched, so the picker settings later put on
                // dialog1 do not change this dialog.
                final AlertDialog di5 = dialog1.create();


                chiudi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View A) {
                        di5.cancel();
                    }
                });

                di5.show();




                break;

            // Opens the Setting activity with the intent built above.
            case R.id.setting:

                startActivity(i);

                break;

        }


        // Every item other than home, including the ones handled above, returns the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }






}
