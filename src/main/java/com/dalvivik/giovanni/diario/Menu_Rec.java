/*
 * Records, lists, plays, renames and deletes voice recordings. The Registra button toggles on
 * whether recorder is set: the first tap records from the microphone into the nameless file
 * file(""), and the second stops and asks for a name. The file is then moved to that name plus
 * .3gp, and the name, duration and date are stored through Registrazione. List taps play or stop
 * through player, long presses delete or rename both the stored row and the file, and populateList
 * rebuilds the list after each change.
 */
package com.dalvivik.giovanni.diario;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Calendar;

/**
 * Recordings: the Registra button records from the microphone into a file of the app's own, named
 * after the recording stored through Registrazione. A tap plays or stops a recording, a long press
 * deletes or renames it.
 */
public class Menu_Rec extends Fragment {

    View rootview;
    private Registrazione mydb;
    private ListView listRec;
    private Button registra;
    /**
     * Set while a recording runs and cleared by rilascia or a failed start; the button stops when
     * it is set and starts when it is not.
     */
    private MediaRecorder recorder;
    /**
     * Set while a recording plays; a list tap with it set stops playback instead of starting
     * another.
     */
    private MediaPlayer player;
    /**
     * Start time on the elapsedRealtime clock, read by ferma to work out the duration.
     */
    private long inizio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.menu_rec, container, false);
        mydb = new Registrazione(rootview.getContext());
        listRec = (ListView) rootview.findViewById(R.id.listRec);
        registra = (Button) rootview.findViewById(R.id.registra);

        registra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    ferma();
                } else if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ((MainActivity) getActivity()).requestRecordAudioPermission();
                } else {
                    // Reached only with the permission granted; without it, the tap only asks
                    // MainActivity to request it and records nothing.
                    avvia();
                }
            }
        });

        listRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap during playback, on any row, only stops it.
                if (player != null) {
                    player.release();
                    player = null;
                    return;
                }
                try {
                    player = new MediaPlayer();
                    // The file comes from the row's name: a recording named Lezione plays
                    // Lezione.3gp in the app's files directory.
                    player.setDataSource(file(((RegistrGetSet) parent.getItemAtPosition(position)).getmName()).getPath());
                    player.prepare();
                    player.start();
                    // On a natural end the player is released and cleared, so the next tap plays
                    // again instead of counting as a stop.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            player = null;
                        }
                    });
                } catch (Exception e) {
                    player = null;
                    Toast.makeText(rootview.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        listRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final RegistrGetSet rec = (RegistrGetSet) parent.getItemAtPosition(position);
                final CharSequence[] Scelte = {"Cancella", "Rinomina"};
                new AlertDialog.Builder(rootview.getContext())
                        .setTitle("Scegli un opzione")
                        .setItems(Scelte, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is Cancella: the stored row goes first, then the file,
                                // then the list is rebuilt.
                                if (which == 0) {
                                    mydb.deleteRec(rec);
                                    file(rec.getmName()).delete();
                                    populateList();
                                } else {
                                    chiediNome("Rinomina", rec, null, null);
                                }
                            }
                        }).show();
                // Returning true consumes the long press, so the tap listener does not also play
                // the recording.
                return true;
            }
        });

        populateList();
        return rootview;
    }

    /**
     * Every recording lives in the app's files directory as its name plus .3gp; file("") is the
     * nameless .3gp that holds a new recording until it is named or discarded.
     */
    private File file(String nome) {
        return new File(rootview.getContext().getFilesDir(), nome + ".3gp");
    }

    private void avvia() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file("").getPath());
            recorder.prepare();
            recorder.start();
            inizio = SystemClock.elapsedRealtime();
            registra.setText("Stop");
        } catch (Exception e) {
            // After a failed setup there is no recorder, so the button still reads Registra and
            // the next tap tries again.
            recorder = null;
            Toast.makeText(rootview.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void ferma() {
        // The recorder is stopped and cleared before the duration is read, so the next tap starts
        // a new recording.
        rilascia();
        registra.setText("Registra");
        // Whole seconds, shown below as minutes:seconds: 125000 ms gives 125 s and "2:05".
        long secondi = (SystemClock.elapsedRealtime() - inizio) / 1000;
        Calendar c = Calendar.getInstance();
        // The date is day-month-year with no zero padding; Calendar.MONTH counts from 0, hence the
        // +1.
        chiediNome("Nome registrazione", null, String.format("%d:%02d", secondi / 60, secondi % 60),
                c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR));
    }

    /**
     * Asks a name for the new recording (rec null) or a new one for rec. An empty or taken name is
     * refused and asked for again, so that each file keeps a name of its own.
     */
    private void chiediNome(final String titolo, final RegistrGetSet rec, final String durata, final String data) {
        final EditText input = new EditText(rootview.getContext());
        // Not cancelable, so the dialog ends only through OK or ANNULLA, and each of them deals
        // with a new recording's nameless file.
        new AlertDialog.Builder(rootview.getContext())
                .setTitle(titolo)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String nome = input.getText().toString();
                        // getRecByNome finds rows with that exact name, so renaming to the current
                        // name counts as taken too. A refused name reopens the same dialog with
                        // the same arguments.
                        if (nome.equals("") || !mydb.getRecByNome(nome).isEmpty()) {
                            Toast.makeText(rootview.getContext(), nome.equals("") ? "Dati mancanti!" : "Nome già usato!", Toast.LENGTH_LONG).show();
                            chiediNome(titolo, rec, durata, data);
                        } else if (rec == null) {
                            // The file is moved first, then the row is stored with the duration
                            // and date from ferma.
                            file("").renameTo(file(nome));
                            mydb.createRec(nome, durata, data);
                            populateList();
                        } else {
                            file(rec.getmName()).renameTo(file(nome));
                            mydb.updateRec(rec.getmId(), nome);
                            populateList();
                        }
                    }
                })
                .setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (rec == null) {
                            // Cancelling a new recording discards its nameless file; cancelling a
                            // rename leaves file and row as they are.
                            file("").delete();
                        }
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // Leaving the screen while recording frees the microphone.
        if (recorder != null) {
            rilascia();
        }
        super.onDestroy();
    }

    private void rilascia() {
        recorder.stop();
        recorder.release();
        recorder = null;
    }

    public void populateList() {
        // Each call sets a new adapter over getAllRec, so the list shows the rows as stored at
        // that moment.
        listRec.setAdapter(new ArrayAdapter<RegistrGetSet>(rootview.getContext(), R.layout.riga_rec, R.id.nome_rec, mydb.getAllRec()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates riga_rec and puts toString() in nome_rec; the three
                // fields are then set from the recording.
                View v = super.getView(position, convertView, parent);
                RegistrGetSet rec = getItem(position);
                ((TextView) v.findViewById(R.id.nome_rec)).setText(rec.getmName());
                ((TextView) v.findViewById(R.id.durata)).setText(rec.getDur());
                ((TextView) v.findViewById(R.id.data_rec)).setText(rec.getData());
                return v;
            }
        });
    }
}
