/*
 * Shows the grades of one subject for one period value (quad): a grid of averages (overall,
 * Scritto, Orale, Pratico), the same averages in four text views, and a list of single grades, all
 * read through QueryVoti. populateList rebuilds all of this, and it runs again after every insert
 * or delete, so new adapters replace the old ones each time. The options menu either adds a grade
 * through a dialog or switches the list into a multi-select mode whose confirm action deletes the
 * chosen grades. The subject id, name and period come from the launching Intent and stay in fields
 * for every later query.
 */
package com.dalvivik.giovanni.diario;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Voti extends AppCompatActivity {

    /**
     * Created by populateList and used for averages, lists and deletions, so populateList must run
     * before the long-press or selection handlers can fire.
     */
    private QueryVoti mQueryVoti;
    private QueryMaterie mQueryMaterie;

    /**
     * Grades last loaded by populateList; the selection-mode adapter is built from this list.
     */
    private List<VotiMaterie> mListVotiMateries;

    private List<Materie> mListMaterie;

    private ListView mListviewVoti;
    private ListMaterieVotiAdapter mAdapter;

    /**
     * Subject id from the Intent extra "ID", passed together with quad to every QueryVoti call.
     */
    private long ID;
    private String Materia = null;

    private TextView medie,scritto,orale,pratico;

    /**
     * Period value from the Intent extra "quad"; every read and insert is filtered by it together
     * with ID.
     */
    private int quad;

    /**
     * Kept from onCreateOptionsMenu so the selection mode can swap menu items later.
     */
    Menu menu;
    GridView grid;
    adapterGrid adGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voti);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pubblicita();

        // The Intent must carry the extras "ID" (long), "Materia" (String) and "quad" (int);
        // without an extras bundle getExtras() returns null and this line throws.
        ID = getIntent().getExtras().getLong("ID");
        Materia = getIntent().getExtras().getString("Materia");
        quad = getIntent().getExtras().getInt("quad");
        setTitle(Materia);

        medie = findViewById(R.id.media);
        orale = findViewById(R.id.orale);
        scritto = findViewById(R.id.scritto);
        pratico = findViewById(R.id.pratico);

        // Any exception while loading is shown as a long toast instead of ending the activity.
        try{
            populateList(ID);
        } catch(Exception e) {
            Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // openDB runs right after populateList inside onCreate, so mydbvoti is set before any menu
        // action can use it.
        openDB();
    }

    // Carica la pubblicità
    public void pubblicita(){
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Once an ad arrives, the view gets wrap-content size so it takes on the ad's own
        // dimensions.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //mostra l'annuncio quando pronto
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(params);
            }
        });
    }

    /**
     * Reloads everything for subject ID: first the averages into the grid and text views, then the
     * grade list with a mode-0 adapter, then the long-press handler. Each call makes a new
     * QueryVoti and new adapters, so any reference kept to the old adapter goes stale.
     */
    private void populateList(long ID) {

        mListviewVoti = findViewById(R.id.listView3);
        mQueryVoti = new QueryVoti(this);

        grid =  findViewById(R.id.grid);

        ArrayList<Float> list=new ArrayList<>();
        ArrayList<String> list1=new ArrayList<>();

        // Values and labels are parallel lists: index 0 is the overall average, 1 Scritto, 2
        // Orale, 3 Pratico, and adapterGrid pairs them by index.
        list.add(mQueryVoti.getMediaVoti(ID,quad));
        list.add(mQueryVoti.getMedia(ID,quad,"Scritto"));
        list.add(mQueryVoti.getMedia(ID,quad,"Orale"));
        list.add(mQueryVoti.getMedia(ID,quad,"Pratico"));

        list1.add("Media");
        list1.add("Scritto");
        list1.add("Orale");
        list1.add("Pratico");

        adGrid = new adapterGrid(this,list,list1 );
        grid.setAdapter(adGrid);

        // Concatenating with an empty string turns the number into text, so an average of 7.5
        // shows as "7.5", unlike the one-decimal format used in the grid.
        medie.setText(""+mQueryVoti.getMediaVoti(ID,quad));
        orale.setText(""+mQueryVoti.getMedia(ID,quad,"Orale"));
        scritto.setText(""+mQueryVoti.getMedia(ID,quad,"Scritto"));
        pratico.setText(""+mQueryVoti.getMedia(ID,quad,"Pratico"));

        mListVotiMateries = mQueryVoti.getVoti(ID,quad);

        // Mode 0 is the normal list; the selection branch in onOptionsItemSelected builds the same
        // adapter with mode 1.
        mAdapter = new ListMaterieVotiAdapter(this, mListVotiMateries,0);
        mListviewVoti.setAdapter(mAdapter);

        cancella(ID);

    }

    // Dichiara la parte tenuta "premuta" per passare a un eliminazione
    private  void cancella(final long ID){
        mListviewVoti = findViewById(R.id.listView3);

        // A long press deletes the grade at once, with no confirmation, using the adapter's id for
        // that row, and then reloads the screen; returning false leaves the event unconsumed.
        mListviewVoti.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mQueryVoti.eliminazioneVoto(mAdapter.getItemId(position));
                populateList(ID);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aa, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        // Back goes up to TabFragment through NavUtils, and the default back handling runs after
        // that.
        Intent upIntent = new Intent(this, TabFragment.class);
        NavUtils.navigateUpTo(this, upIntent);

        super.onBackPressed();
    }


    /**
     * "vuoto" marks that no grade type is chosen yet; the add form refuses to save while tipo
     * holds this value.
     */
    String tipo="vuoto";
    /**
     * Ids of the grades ticked in selection mode; each menu item other than home replaces it with
     * a new empty list.
     */
    ArrayList<Long> id1;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, TabFragment.class);
                NavUtils.navigateUpTo(this, upIntent);
                return true;
            case R.id.add:
                // A new form starts with no type chosen.
                tipo = "vuoto";
                final  AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.aggiungi1, null);
                dialogBuilder.setView(dialogView);
                // componenti del dialogo
                final TextView data2 = (TextView) dialogView.findViewById(R.id.data);
                final EditText voto = (EditText) dialogView.findViewById(R.id.voto);
                final EditText note = (EditText) dialogView.findViewById(R.id.note);
                Button aggiungi = (Button) dialogView.findViewById(R.id.aggiungi);
                final RadioButton scritto = (RadioButton) dialogView.findViewById(R.id.scritto);
                final RadioButton orale = (RadioButton) dialogView.findViewById(R.id.orale);
                final RadioButton pratico = (RadioButton) dialogView.findViewById(R.id.pratico);
                Button data = (Button) dialogView.findViewById(R.id.btn_data);
                ImageView chiudi = (ImageView) dialogView.findViewById(R.id.chiudi);

                // The date button reuses dialogBuilder: it swaps in the date picker view and the
                // OK/CANCEL buttons and shows a second dialog. alertDialog, already created from
                // the form, stays open underneath.
                data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // rende visbile la parte per modificare la data
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.menu_3, null);
                        dialogBuilder.setView(dialogView);
                        final DatePicker data = (DatePicker) dialogView.findViewById(R.id.datePicker);
                        // ok
                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // DatePicker months count from 0, hence the +1: day 5 of the third
                                // month gives getMonth()=2 and the text "5/3/" followed by the
                                // year.
                                data2.setText(data.getDayOfMonth()+"/"+(data.getMonth()+1)+"/"+data.getYear());

                            }
                        });
                        // cancel
                        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        dialogBuilder.create().show();// finisce qui
                    }
                });

                aggiungi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each checked button overwrites tipo in turn, so if several were checked
                        // the last test would win; with none checked tipo stays "vuoto".
                        if(scritto.isChecked()){
                            tipo = "Scritto";
                        }
                        if(orale.isChecked()){
                            tipo = "Orale";
                        }
                        if(pratico.isChecked()){
                            tipo = "Pratico";
                        }

                        // Grade, date and type are required; the note may be empty and is saved
                        // as typed.
                        if(voto.getText().toString().equals("")||data2.getText().toString().equals("")|| tipo.equals("vuoto")){
                            Toast.makeText(v.getContext(), "Dati mancanti!", Toast.LENGTH_LONG).show();
                        }else{
                            // Creazione del voto, query per il database
                            mydbvoti.creaVoto(voto.getText().toString(),data2.getText().toString(),tipo,note.getText().toString(), ID,quad);
                            // Reload so the new grade shows in the averages and the list. Then
                            // clear the form, including the radio selection and tipo, so the
                            // dialog is ready for the next entry.
                            populateList(ID);
                            voto.setText("");
                            data2.setText("");
                            ((RadioGroup) scritto.getParent()).clearCheck();
                            note.setText("");
                            tipo = "vuoto";
                        }
                    }
                });

                // Created here, after the form's listeners are set and before the date button can
                // alter the builder, so this dialog keeps the form view.
                final AlertDialog alertDialog = dialogBuilder.create();

                chiudi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.show();
            // Reached by items not handled above and, after its dialog is shown, by add; id1 is
            // emptied and the super call runs.
            default:
                id1 = new ArrayList<>();
                break;

                // Pulsante per selezionare ed eliminare i voti
            case R.id.setting:
                // Selection mode: the list is redrawn with a mode-1 adapter, and each tap toggles
                // a check image on the row and that row's grade id in id1.
                id1 = new ArrayList<>();
                mAdapter = new ListMaterieVotiAdapter(this, mListVotiMateries, 1);
                mListviewVoti.setAdapter(mAdapter);
                mListviewVoti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ImageView imageCard = view.findViewById(R.id.imageView15);
                        imageCard.setImageResource(R.mipmap.z_check);
                        imageCard.getLayoutParams().width=150;
                        // An invisible check means the row was not selected, so it is shown and
                        // the id recorded; otherwise it is hidden and the id dropped.
                        if(imageCard.getVisibility() == View.INVISIBLE){
                            imageCard.setVisibility(View.VISIBLE);
                            // The id comes from a fresh getVoti query at the same position, which
                            // relies on the query returning rows in the order shown.
                            id1.add(mQueryVoti.getVoti(ID,quad).get(position).getId());
                        }else{
                            imageCard.setVisibility(View.INVISIBLE);
                            id1.remove(mQueryVoti.getVoti(ID,quad).get(position).getId());
                        }

                    }
                });

                // The add item becomes the confirm action: its icon is cleared, the setting item
                // is removed and the title changes.
                MenuItem item1 = menu.findItem(R.id.add);
                menu.removeItem(R.id.setting);
                item1.setIcon(0);
                setTitle("Seleziona elementi");
                item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every selected id is deleted, then the screen reloads in mode 0. The
                        // menu is rebuilt by removing add and inflating menu_aa again, which
                        // brings back both add and setting.
                        for (int i = 0; i < id1.size(); i++) {
                            mQueryVoti.eliminazioneVoto(id1.get(i));
                        }
                        populateList(ID);
                        setTitle(Materia);
                        menu.removeItem(R.id.add);
                        getMenuInflater().inflate(R.menu.menu_aa, menu);
                        return true;
                    }
                });

                break;
        }

        return super.onOptionsItemSelected(item);
    }
    QueryVoti mydbvoti;
    /**
     * Creates the helpers used by the add dialog; mydbvoti is a separate QueryVoti from the one
     * populateList creates.
     */
    private void openDB() {
        mydbvoti = new QueryVoti(this);
        mQueryMaterie = new QueryMaterie(this);
    }
}
