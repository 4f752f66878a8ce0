/*
 * Shows the result of a usage calculation passed in the fragment arguments: the service number,
 * the previous and present readings, billed units, and a charge breakdown. The charges arrive as
 * one "|"-separated string that is split by position into five values, and each value goes to its
 * own text view. The home button replaces this screen with HomeFragment.
 */
package com.renrodor.consumerapp;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.StringTokenizer;

@SuppressWarnings("ALL")
public class MyUsageFinalFragment extends BaseFragment {

    TextView servicenumtxt_value,prevreadingtxt_value,presentreadingtxt_value,billunitstxt_value,energychargestxt_value,
            fixedchargestxt_value,customerchargestxt_value,edchargestxt_value,total_value;


    View rootView;
    Button home;
    /**
     * str_calc holds the raw charge string that is split into the five charge fields below.
     */
    String str_servicenum,str_previous,str_present,str_billed_units,str_calc;
    String str_energycharges,str_fixedcharges,str_customercharges,str_edcharges,str_totalcharges;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and reused when the fragment's view is created again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.usage_final, container, false);

        home = (Button) rootView.findViewById(R.id.home);
        servicenumtxt_value = (TextView) rootView.findViewById(R.id.servicenumtxt_value);
        prevreadingtxt_value = (TextView) rootView.findViewById(R.id.prevreadingtxt_value);
        presentreadingtxt_value = (TextView) rootView.findViewById(R.id.presentreadingtxt_value);
        billunitstxt_value = (TextView) rootView.findViewById(R.id.billunitstxt_value);
        energychargestxt_value = (TextView) rootView.findViewById(R.id.energychargestxt_value);
        fixedchargestxt_value = (TextView) rootView.findViewById(R.id.fixedchargestxt_value);
        customerchargestxt_value = (TextView) rootView.findViewById(R.id.customerchargestxt_value);
        edchargestxt_value = (TextView) rootView.findViewById(R.id.edchargestxt_value);
        total_value = (TextView) rootView.findViewById(R.id.total_value);

        getActionBar().setTitle(Html.fromHtml("<small>  My Usage</small>"));


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens HomeFragment in the shared container with empty arguments.
                Fragment mFragment = new HomeFragment();
                Bundle args = new Bundle();

                mFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction() .replace(R.id.container_body, mFragment).commit();

            }
        });



        // Without arguments the fields keep their previous values, which are null on first
        // creation, and a TextView shows null as empty text.
        Bundle bundle = getArguments();
        if(bundle != null) {
            str_servicenum = bundle.getString("servicenumber");
            str_previous = bundle.getString("previous");
            str_present = bundle.getString("present");
            str_billed_units = bundle.getString("billedunits");
            str_calc = bundle.getString("calc_data");
        }

        if(str_calc != null) {
            // Charges arrive as a "|"-separated list
            StringTokenizer token = new StringTokenizer(str_calc, "|");

            // The order is fixed: customer, fixed, total, ED, energy. For example, 10|20|150|5|115
            // gives customer 10, fixed 20, total 150, ED 5 and energy 115. StringTokenizer skips
            // empty parts, so 10||150|5|115|1 yields tokens 10,150,5,115,1 and shifts every later
            // value. With fewer than five tokens, all five charge fields stay unset, and any
            // tokens after the fifth are ignored.
            if (token.countTokens() >= 5) {
                str_customercharges = token.nextToken();
                str_fixedcharges = token.nextToken();
                str_totalcharges = token.nextToken();
                str_edcharges = token.nextToken();
                str_energycharges = token.nextToken();

            }
        }
        servicenumtxt_value.setText(str_servicenum);
        prevreadingtxt_value.setText(str_previous);
        presentreadingtxt_value.setText(str_present);
        billunitstxt_value.setText(str_billed_units);

        // The charge views are filled even when the split did not run, so they then show the
        // earlier values or empty text.
        energychargestxt_value.setText(str_energycharges);
        fixedchargestxt_value.setText(str_fixedcharges);
        customerchargestxt_value.setText(str_customercharges);
        edchargestxt_value.setText(str_edcharges);
        total_value.setText(str_totalcharges);

        return rootView;
    }
}
