/*
 * Fills a month grid of day cells. The constructor moves the given calendar to day 1, and
 * refreshDays fills days with leading blanks and then the day numbers, which getCount, getItem and
 * getView read by position. Each getView call shades today, the Sunday column and days flagged in
 * the MyPrefs shared preferences, and shows the two icons when QueryCompiti returns entries for
 * that day. The mese string links these steps: it must equal the current month as "MMMM yyyy" for
 * today to be marked, and it is part of every lookup key.
 */
package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private Context mContext;

    private Calendar month;
    public String[] days;
    private Calendar selectedDate;
    View previousView;
    private ArrayList<String> items;
    String giorno;
    String mese;
    Calendar cal = Calendar.getInstance();
    TextView dayView;
    TextView aa;
    QueryCompiti comp;
    private List<Compiti> listcomp;
    RelativeLayout lin;
    ImageView compiti;
    ImageView verifiche;
    private List<Compiti> listver;
    TextView m;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String NAME_KEY = "nameKey";
    SharedPreferences sharedpreferences;
    static final int FIRST_DAY_OF_WEEK = 1;

    public CalendarAdapter(Context c, Calendar monthCalendar,String giorno, String mese) {
        month = monthCalendar  ;
        // The clone is taken before the next set, so selectedDate keeps the caller's day. month is
        // the caller's own object and is moved to day 1, which refreshDays needs to read the
        // weekday the month starts on.
        selectedDate = (Calendar) monthCalendar.clone();
        mContext = c;
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();

        this.giorno = giorno;
        this.mese = mese;
        refreshDays();

    }

    /**
     * Pads one-character entries with a leading zero, so "7" becomes "07". The caller's list is
     * changed in place and then kept as items.
     */
    public void setItems(ArrayList<String> items) {
        for(int i = 0; i!= items.size();i++){
            if (items.get(i).length()==1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }
    public int getCount() {
        return days.length;
    }

    public Object getItem(int position) {
        return days[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position,
                        View convertView, ViewGroup parent) {
       sharedpreferences = mContext.getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

       View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.it1, null);

        }

        dayView = (TextView) v.findViewById(R.id.textView30);
        lin = (RelativeLayout) v.findViewById(R.id.linea);
        compiti = (ImageView) v.findViewById(R.id.compiti);
        verifiche = (ImageView) v.findViewById(R.id.verifiche);
        // A reused cell starts plain, without the last day's today, Sunday or flag background.
        v.setBackgroundResource(0);
        dayView.setBackgroundResource(0);
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);

        }

        dayView.setText(days[position]);

        // Today is marked only when the cell text equals the current day of month and mese equals
        // the current month formatted as "MMMM yyyy". cal holds the time at which the adapter was
        // built.
        if((days[position].compareTo(String.valueOf(cal.get(Calendar.DATE)))==0) && mese.compareTo( String.valueOf(DateFormat.format("MMMM yyyy", cal))) ==0){
           setSelected(v);
        }
        String d = days[position];
        if (d.length()==1)
            d="0" + d;
        String m = (month.get(Calendar.MONTH) + 1) +"";
        if (m.length()==1)
            m="0" + m;
        // In the Monday-first grid every seventh cell is a Sunday. The preference flags checked
        // further down replace this background.
        if (position == 6 || position == 13 || position == 20 || position == 27 || position == 34) {
            dayView.setBackgroundResource(R.drawable.sfond2);
        }
        comp = new QueryCompiti(v.getContext());

        // Entry lookups use the unpadded day, a space and mese. Preference flags use the same
        // parts with no space.
        String k = days[position] + " " + mese;
        listver = comp.getCompiti(k,"Verifiche");

            if (!listver.isEmpty()) {
                verifiche.setVisibility(View.VISIBLE);
            } else {
                verifiche.setVisibility(View.INVISIBLE);
            }

        listcomp = comp.getCompiti(k,"Compiti");

            if (!listcomp.isEmpty()) {
                compiti.setVisibility(View.VISIBLE);
            } else {
                compiti.setVisibility(View.INVISIBLE);
            }
        // A stored "assente" or "festivo" under that key replaces any background set above. Any
        // other value, or no value, leaves the background as it is.
        if(sharedpreferences.getString(days[position]+ mese,"no").equals("assente")){
            dayView.setBackgroundResource(R.drawable.sfond3);
        }
        if(sharedpreferences.getString(days[position]+ mese,"no").equals("festivo")){
            dayView.setBackgroundResource(R.drawable.sfond2);
        }
        return v;
    }
       public void refreshDays()
    {
        // clear items
        items.clear();

         int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
         int firstDay = month.get(Calendar.DAY_OF_WEEK);
        // firstDay runs from 1 for Sunday to 7 for Saturday. The net result is firstDay-2 leading
        // blanks, or six for Sunday, followed by 1 to lastDay. For example, a 30-day month
        // starting on Wednesday (4) gets 32 cells with day 1 at index 2.
        if (firstDay==1) {
            days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
        } else {
            days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK+1)];
        }
        if (firstDay >1) {
            for (int i = 0; i < firstDay-FIRST_DAY_OF_WEEK; i++) {
                days[i] = "";
            }
        }else{
            for (int i = 0; i < 6; i++) {
                days[i] = "";
            }

        }
        // Monday-first grid: a month starting on Sunday needs six leading blanks
        int j = firstDay > 1 ? firstDay - 2 : 6;
        int day = 1;
        for (int i = j; i < days.length; i++, day++) {
            days[i] = "" + (day) ;

        }

    }
    /**
     * Keeps a single highlighted cell: the previous view loses its background before the new one
     * gets the ombra drawable.
     */
    public View setSelected(View view)
    {
        if (previousView != null) {

            previousView.setBackgroundResource(0);
        }
        previousView = view;
        view.setBackgroundResource(R.drawable.ombra);

        return view;
    }


}
