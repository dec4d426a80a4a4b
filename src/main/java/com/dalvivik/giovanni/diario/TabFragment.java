package com.dalvivik.giovanni.diario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The subjects screen: one tab1 page for each of the two periods of the school year, titled after
 * the division chosen in Setting.
 */
public class TabFragment extends Fragment {

    ViewPager pager;
    SharedPreferences sharedpreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_tab, container, false);
        sharedpreferences = getActivity().getSharedPreferences(tab1.MyPREFERENCES, Context.MODE_PRIVATE);

        final String[] titoli;
        String divisione = sharedpreferences.getString(tab1.Name2, "");
        if (divisione.equals("1 trimestre e 1 pentamestre")) {
            titoli = new String[]{"Trimestre", "Pentamestre"};
        } else if (divisione.equals("1 pentamestre e 1 trimestre")) {
            titoli = new String[]{"Pentamestre", "Trimestre"};
        } else {
            titoli = new String[]{"1° Quadrimestre", "2° Quadrimestre"};
        }

        pager = (ViewPager) rootview.findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // tab1's q is the period number, 1 or 2.
                return tab1.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return titoli.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titoli[position];
            }
        });

        // From the period change date on, the second period opens first.
        try {
            Date cambio = new SimpleDateFormat("d-M-yyyy").parse(sharedpreferences.getString(tab1.Name3, ""));
            if (!new Date().before(cambio)) {
                pager.setCurrentItem(1);
            }
        } catch (ParseException e) {
            // No date chosen: the first period stays open.
        }
        return rootview;
    }
}
