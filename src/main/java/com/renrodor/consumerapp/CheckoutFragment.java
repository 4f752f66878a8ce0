/*
 * Shows the pending bill payments saved in the default shared preferences under "payList" as a
 * list of service-number and amount rows, with buttons that swap the main container to another
 * fragment. onCreateView reads the JSON string, fills two parallel string lists, one for service
 * numbers and one for amounts, and hands both lists to the inner adapter, which builds one row per
 * entry. The add-service button opens MultipleBillFragment and the cancel button returns to
 * HomeFragment. Each row's remove button gets a listener that stores the row position.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutFragment extends BaseFragment {

    /**
     * Parallel to data3: index i of each holds the labelled service number and amount of the i-th
     * entry in the services array.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> perameters = new ArrayList<String>();
    View rootView;
    ProgressDialog prgDialog;
    ListView listview;

    CategoriesListAdapterChat listAdapter;
    public static SharedPreferences prefs = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         /*------ Layout Xml Reference------*/
        if (rootView == null)
            rootView = inflater.inflate(R.layout.checkout, container, false);
        // The layout is inflated only when rootView is null and is then kept, so a later
        // onCreateView on the same instance reuses it and only looks up its views again.
        listview = (ListView) rootView.findViewById(R.id.listview_bill);
         /*--------Button Reference----------*/
        Button addservice=(Button)rootView.findViewById(R.id.addServiceCo);
        Button cancel=(Button)rootView.findViewById(R.id.cancel);

         /*---------Click Listeners for addservice Button-------*/

        addservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*---------Create instance and replacing fragment container-------*/

                Bundle args = new Bundle();
                Fragment multipleBillFragment = new MultipleBillFragment();
                multipleBillFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, multipleBillFragment).commit();
                // The title is wrapped in small tags and parsed by Html.fromHtml so the action bar
                // shows it in a smaller font.
                getActionBar().setTitle(Html.fromHtml("<small>" + " Pay For Another " + "Bill " + "</small>"));



            }
        });

         /*---------Click Listeners for Cancel Button-------*/
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                Fragment homeFragment = new HomeFragment();
                homeFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, homeFragment).commit();

            }
        });
	     /*------- 2. Fetch data from Preferences and show it in list-----*/


        String strPaylist = "";
        // prefs is static, so all CheckoutFragment instances share it, and each onCreateView
        // reassigns it to the activity's default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        strPaylist = prefs.getString("payList", "");
        // The lists are fields that outlive a single onCreateView call on the same instance;
        // clearing them first stops rows from being added a second time.
        data2.clear();
        data3.clear();


        try {

            // When payList is absent, the default "" is not valid JSON, so this throws and the
            // catch below leaves both lists empty. Example:
            // {"services":[{"scno":"S1","amount":"250"}]} yields the rows "SC NO : S1" and "Amount
            // : 250".
            JSONObject jsonObjPayList = new JSONObject(strPaylist);
            //creating JSONObject from String
            JSONArray jArrServices = jsonObjPayList.getJSONArray("services");
            for (int i = 0; i < jArrServices.length(); i++) {
                data2.add("SC NO : " + jArrServices.getJSONObject(i).getString("scno"));
                data3.add("Amount : " + jArrServices.getJSONObject(i).getString("amount"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter receives references to these same list objects, so later changes to data2
        // and data3 are visible to it.
        listAdapter = new CategoriesListAdapterChat(getActivity(), data2, data3);

          /*--------6. set listAdapter to list----*/
        listview.setAdapter(listAdapter);


        return rootView;

    }


    /**
     * The row count comes from data2 alone, so data3 must have at least as many entries, or
     * getView fails on the missing index.
     */
    class CategoriesListAdapterChat extends BaseAdapter implements View.OnClickListener {

        ArrayList<String> data2 = new ArrayList<String>();
        ArrayList<String> data3 = new ArrayList<String>();

        private Context mContext;


        public CategoriesListAdapterChat(Context context, ArrayList<String> data2, ArrayList<String> data3) {
            this.mContext = context;
            this.data2 = data2;
            this.data3 = data3;
        }


        public int getCount() {

            return data2.size();
        }

        /**
         * Returns the position number itself, not the row's text.
         */
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            /*-----1. Getting reference from checkoutlistview.xml------*/
            LayoutInflater viewInflate = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = viewInflate.inflate(R.layout.checkoutlistview, null);
            TextView coscnovalue = (TextView) view.findViewById(R.id.coscnovalue);
            TextView coamountvalue = (TextView) view.findViewById(R.id.coamountvalue);
            Button b = (Button) view.findViewById(R.id.coremove);

            coscnovalue.setText(data2.get(position));
            coamountvalue.setText(data3.get(position));

            /*--------c. ClickListener For Button---------*/
            b.setOnClickListener(new OnItemClickListener(position));
            return view;
        }//getView Function

        public void onClick(View v) {

        }//onClick Function

    }//CategoriesListAdapterChat Class


    /*-----2. CLick Listener class For remove button-----*/
    private class OnItemClickListener implements View.OnClickListener {
        /**
         * Position of the row whose remove button this listener was attached to, fixed at
         * construction.
         */
        private int mPosition;

        OnItemClickListener(int position) {

            mPosition = position;
        }

        @Override
        public void onClick(View v) {


        }

    }//OnItemClickListener

}//CheckoutFragment Class
