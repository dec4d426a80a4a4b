/*
 * Settings screen with six list rows: three dates and a year-division choice kept in the MyPrefs
 * shared preferences, then database backup and restore. onCreate warns about and requests the
 * external-storage write permission when it is missing, then builds the list. Clicks are
 * dispatched by row position to a date picker, a choice dialog, or the backup and restore
 * routines. Backup copies the database file, found through the path DBAdapter's database reports,
 * into a time-named file under Diario_Scuola/Backup_Diario_Scuola on external storage, and restore
 * copies a chosen file from there back over it. Back and the toolbar home button both start
 * MainActivity.
 */
package com.dalvivik.giovanni.diario;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Setting extends AppCompatActivity {
    /**
     * Parallel lists kept in the same order, so index i of each describes list row i for
     * settingAdapter.
     */
    List<String> titles = new ArrayList<>();
    List<String> values = new ArrayList<>();
    DBAdapter dbAdapter;
    private SQLiteDatabase mDatabase;
    /**
     * The date picker's starting values, set to today before each picker opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    SharedPreferences sharedpreferences;
    /**
     * Preference file name and keys: Name holds the start date, Name1 the end date, Name2 the
     * division choice and Name3 the period-change date, matching list positions 0, 1, 2 and 3.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    public static final String Name1 = "nameKey1";
    public static final String Name2 = "nameKey2";
    public static final String Name3 = "nameKey3";
    /**
     * Request code sent with each write-permission request made on this screen.
     */
    private static final int ID_RICHIESTA_PERMISSION = 1;
    /**
     * Static, so it is shared by all instances in the process; it goes up after each backup copy
     * that completes.
     */
    static int cont;
    ListView listView;
    settingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the permission is missing, the warning dialog and the system request both appear;
        // the list is built either way, and the backup rows check the permission again when
        // tapped.
        if (ContextCompat.checkSelfPermission(Setting.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
            View mView2 = View.inflate(Setting.this, R.layout.tutorial, null);
            TextView text = (TextView) mView2.findViewById(R.id.text);
            text.setText("Se non accetti i permessi non puoi eseguire o caricare il Backup");
            builder.setTitle("AVVISO");
            builder.setView(mView2).setIcon(R.drawable.avviso)
                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();
            ActivityCompat.requestPermissions(Setting.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ID_RICHIESTA_PERMISSION);
        }
        dbAdapter = new DBAdapter(this);
        populateList();
    }

    public void populateList() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String[] myListItems = {"Inizio anno scolastico", "Fine anno scolastico", "Suddivisione anno scolastico", "Data cambio quadrimestre", "Backup", "Carica Backup"};
        // A key that was never written shows Nessuna scelta; the last two rows show fixed action
        // labels instead of stored values.
        String[] myListItems2 = {sharedpreferences.getString(Name, "Nessuna scelta"),sharedpreferences.getString(Name1, "Nessuna scelta"),sharedpreferences.getString(Name2, "Nessuna scelta"),sharedpreferences.getString(Name3, "Nessuna scelta"),"Eseguire Backup", "Carica Backup"};
        for (int i = 0; i < myListItems.length; i++){
            titles.add(myListItems[i]);
            values.add(myListItems2[i]);
        }
        mAdapter = new settingAdapter(this,titles,values,R.layout.iniz);
        listView = (ListView)findViewById(R.id.listView19);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                final TextView escri=(TextView) view.findViewById(R.id.str);
                // The value TextView of the tapped row; it is updated in place after a choice, so
                // the list does not have to be rebuilt.
                final TextView dato=(TextView) view.findViewById(R.id.dato);

                // Positions 0, 1 and 3 are the date rows. They share one picker, and its callback
                // picks the preference key from the captured position.
                if(position==0||position==1||position==3){
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    // The picker opens on today's date, not on the date already stored.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int day) {
                                    SharedPreferences.Editor editor = sharedpreferences.edit();

                                    if(position==0){
                                        // DatePicker months start at 0, hence month + 1, and
                                        // nothing is zero-padded: day 5 with month index 8 stores
                                        // a string that starts with 5-9-.
                                        editor.putString(Name, day + "-" + (month + 1) + "-" + year);
                                        // commit writes synchronously, so the getString on the
                                        // next line already sees the new value.
                                        editor.commit();
                                        dato.setText(sharedpreferences.getString(Name, "Nessuna scelta"));
                                    }
                                    if(position==1){
                                        editor.putString(Name1, day + "-" + (month + 1) + "-" + year);
                                        editor.commit();
                                        dato.setText(sharedpreferences.getString(Name1, "Nessuna scelta"));
                                    }
                                    if(position==3){
                                        editor.putString(Name3, day + "-" + (month + 1) + "-" + year);
                                        editor.commit();
                                        dato.setText(sharedpreferences.getString(Name3, "Nessuna scelta"));
                                    }
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
               // Row 2 is the year-division choice, handled in its own list dialog.
               if(position==2){
                    ShowAlertDialogWithListview(view);
                }
                // Backup (row 4) and restore (row 5) each check the write permission when tapped;
                // if it is missing they show the warning and request it again instead of running.
                if(position==4){
                    int backupperm= ContextCompat.checkSelfPermission(Setting.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(backupperm != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
                        View mView2 = View.inflate(Setting.this, R.layout.tutorial, null);
                        TextView text = (TextView) mView2.findViewById(R.id.text);
                        text.setText("Se non accetti i permessi non puoi eseguire il Backup");
                        builder.setTitle("AVVISO");
                        builder.setView(mView2).setIcon(R.drawable.avviso)
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                        ActivityCompat.requestPermissions(Setting.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ID_RICHIESTA_PERMISSION);
                    }else{
                        // The database is obtained here so its file path can be passed to the
                        // copy.
                        mDatabase = dbAdapter.getWritableDatabase();
                        String DB_PATH = mDatabase.getPath();
                        backupDatabase(DB_PATH);
                    }
                }
                if(position==5){
                    int backupperm2= ContextCompat.checkSelfPermission(Setting.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(backupperm2 != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
                        View mView2 = View.inflate(Setting.this, R.layout.tutorial, null);
                        TextView text = (TextView) mView2.findViewById(R.id.text);
                        text.setText("Se non accetti i permessi non puoi caricare il Backup");
                        builder.setTitle("AVVISO");
                        builder.setView(mView2).setIcon(R.drawable.avviso)
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                        ActivityCompat.requestPermissions(Setting.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ID_RICHIESTA_PERMISSION);
                    }else{
                        restore();
                    }
                }

            }
        });
    }
    /**
     * Copies the database file to a new backup named from the current time as
     * day-month-year_hour.minute.second, without zero padding. For example, day 3 of month 7 in
     * year Y at 9:05:02 gives 3-7-Y_9.5.2.
     */
    public void backupDatabase(String DB_PATH) {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH)+ 1 ;
        int year = cal.get(Calendar.YEAR);
        int ore = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        String date = day+"-"+month+"-"+year+"_"+ore+"."+min+"."+sec;

        // A null path only shows a short toast and copies nothing.
        if(DB_PATH == null){
            Toast.makeText(this,"nullo", Toast.LENGTH_LONG).show();
        }else {
            try {
                File sd = Environment.getExternalStorageDirectory();
                // When the storage root cannot be written, the failure only goes to the log and
                // the user gets no message.
                if (sd.canWrite()) {
                    File fileDir = new File(Environment.getExternalStorageDirectory() + "/Diario_Scuola/Backup_Diario_Scuola");
                    // mkdirs creates both folder levels on the first backup.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File currentDB = new File(DB_PATH);
                    File backupDB = new File(sd + "/Diario_Scuola/Backup_Diario_Scuola", date);
                    // Try-with-resources closes both channels even if the transfer throws. Opening
                    // the output stream truncates any file of the same name, so two backups in the
                    // same second leave only the later one.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(getBaseContext(), String.format("Backup eseguito correttamente!", backupDB.toString()), Toast.LENGTH_LONG).show();
                    // Reached only after the copy has finished without an exception.
                    cont++;
                } else {
                    Log.e("Permission denied", "Can't write to SD card, add permission");
                }
            } catch (Exception e) {
                // Any exception from the copy is reported as a toast showing its message.
                Toast.makeText(getBaseContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Lets the user pick a backup file and copies it over the current database file.
    public void restore()  {
        // Gives the click callback below a database whose path it can read.
        mDatabase=dbAdapter.getWritableDatabase();
        final File sd = Environment.getExternalStorageDirectory();
        String cartella = sd +"/Diario_Scuola/Backup_Diario_Scuola";
        File folder1 = new File(cartella);
        // listFiles returns null when the folder is missing or unreadable, which leads to the
        // Nessun Backup creato toast; an existing empty folder opens an empty dialog instead.
        File[] listOfFiles = folder1.listFiles();
        if(listOfFiles!=null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < listOfFiles.length; i++) {
                list.add(String.valueOf(listOfFiles[i].getName()));
            }
            // The dialog shows bare file names in listing order, and which indexes this same
            // array, so the tapped name maps back to its file in the backup folder.
            final CharSequence[] nomi = list.toArray(new String[list.size()]);
            AlertDialog.Builder ab = new AlertDialog.Builder(Setting.this);
            ab.setTitle("File Backup");
            ab.setItems(nomi, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String daCaricare = nomi[which].toString();
                    try {
                        // As in backup, nothing happens and no message appears when storage is not
                        // writable or the database file does not exist.
                        if (sd.canWrite()) {
                            String DB_PATH=mDatabase.getPath();
                            File currentDB = new File( DB_PATH);
                            File backupDB = new File(sd + "/Diario_Scuola/Backup_Diario_Scuola", daCaricare);
                            if (currentDB.exists()) {
                                // Closed, so the file is not replaced under an open connection;
                                // the next getWritableDatabase opens the restored file.
                                dbAdapter.close();
                                // Opening the output stream truncates the database file first, so
                                // afterwards it is a byte-for-byte copy of the chosen backup.
                                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                                    dst.transferFrom(src, 0, src.size());
                                }
                                Toast.makeText(getApplicationContext(), "Backup caricato!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
            });
            AlertDialog ad = ab.create();
            ad.show();
        }else{
            Toast.makeText(getBaseContext(), "Nessun Backup creato",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished this activity, so back leads to
        // MainActivity rather than to whatever screen was below.
        Intent a=new Intent(this,MainActivity.class);
        startActivity(a);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate reports android.R.id.home; it starts MainActivity but,
        // unlike back, does not finish this activity.
        if(id == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Offers three fixed division labels. The chosen label text itself, not its index, is stored
     * under Name2 and shown in the tapped row's value field.
     */
    public void ShowAlertDialogWithListview(View view){
        final TextView dato=(TextView) view.findViewById(R.id.dato);
        List<String> list = new ArrayList<>();
        list.add("2 quadrimestri");
        list.add("1 trimestre e 1 pentamestre");
        list.add("1 pentamestre e 1 trimestre");
        final CharSequence[] tipi = list.toArray(new String[list.size()]);
        AlertDialog.Builder ab=new AlertDialog.Builder(Setting.this);
        ab.setTitle("Tipi");
        ab.setItems(tipi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedText = tipi[which].toString();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(Name2, selectedText);
                // commit writes synchronously, so the read on the next line already returns the
                // new label.
                editor.commit();
                dato.setText(sharedpreferences.getString(Name2, "Nessuna scelta"));
            }
        });
        AlertDialog ad=ab.create();
        ad.show();
    }
}
