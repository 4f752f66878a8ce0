/*
 * Shows a payment history list from a JSON array string passed in the fragment arguments under
 * bill_data, together with scno and name. onCreateView turns each array entry into one slot in
 * seven parallel string lists, and the inner adapter reads those lists by position to draw one row
 * per receipt. Tapping a row opens PayDetailsFragment with that row's values, the service number,
 * the name and the raw JSON. The lists and the inflated root view are fields, so they outlive a
 * single onCreateView call. The back button shows PaymentReceiptsFragment and pops the back stack.
 */
package com.renrodor.consumerapp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ReceiptsData extends BaseFragment {
    CategoriesListAdapterChat listAdapter;
    ListView listview;
    String scno, name, bill_value, counter;

    /**
     * Parallel lists: index i in every one of the seven lists describes the same receipt, so they
     * must always grow together and stay the same length.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();
    ArrayList<String> dataamount = new ArrayList<String>();
    ArrayList<String> datarc = new ArrayList<String>();
    ArrayList<String> dataacd = new ArrayList<String>();
    ArrayList<String> dataCounter = new ArrayList<String>();

    /**
     * Kept across calls so that a fragment whose view is created again reuses the layout it
     * inflated the first time.
     */
    View rootView;

    public ReceiptsData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.receiptsdata, container,
                    false);
        }
        listview = (ListView) rootView.findViewById(R.id.listview_bill2);
        Button back_btn = (Button) rootView.findViewById(R.id.back);

        // The title is set on every view creation, not just the first inflate.
        getActionBar().setTitle(Html.fromHtml("<small>  Payment History</small>"));

        // bill_data is read unconditionally below, so the caller is expected to supply it as
        // either the text NODATA or a JSON array.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("bill_data")) {
                bill_value = args.getString("bill_data");
            }
            if (args.containsKey("scno")) {
                scno = args.getString("scno");

            }
            if (args.containsKey("name")) {
                name = args.getString("name");
            }
        }

        // Cleared before parsing because the lists are fields; without this, each new onCreateView
        // would append a second copy of every row.
        data2.clear();
        data3.clear();
        data4.clear();
        dataamount.clear();
        datarc.clear();
        dataacd.clear();
        dataCounter.clear();
        // NODATA means no history, and it produces a single placeholder row instead of an empty
        // list.
        if (!bill_value.equals("NODATA")) {
            try {
                JSONArray jArray = new JSONArray(bill_value);
                for (int i = 0; i < jArray.length(); i++) {

                    // Each entry needs keys R (receipt number), D (date), A, RC, ACD and
                    // PTCOUNTER; a missing key throws JSONException.
                    String r = jArray.getJSONObject(i).getString("R");
                    String d = jArray.getJSONObject(i).getString("D");
                    // Amounts arrive as strings. A missing key or an unparsable amount ends the
                    // loop and the rows added so far stay.
                    double a = Double.parseDouble(jArray.getJSONObject(i).getString("A"));
                    double b = Double.parseDouble(jArray.getJSONObject(i).getString("RC"));
                    double c = Double.parseDouble(jArray.getJSONObject(i).getString("ACD"));
                    counter = jArray.getJSONObject(i).getString("PTCOUNTER");

                    // All seven values are parsed before any list is touched. An entry that fails
                    // therefore adds nothing, and the lists stay equal in length.
                    data2.add(r);
                    data3.add(d);
                    // The shown total is A + RC + ACD, formatted as a double. For example, A
                    // "100", RC "20.5", ACD "0" gives "120.5", and three whole numbers such as
                    // 100, 20 and 0 give "120.0".
                    data4.add(String.valueOf(a + b + c));
                    dataamount.add(String.valueOf(a));
                    datarc.add(String.valueOf(b));
                    dataacd.add(String.valueOf(c));
                    dataCounter.add(counter);


                }

            } catch (JSONException | NumberFormatException e) {
                Log.e("log_tag", "Error while json parsing data " + e.toString());
            }

        } else {
            // One placeholder row whose every column reads Invalid Data; tapping it passes those
            // strings on to the details screen.
            data2.add("Invalid Data");
            data3.add("Invalid Data");
            data4.add("Invalid Data");
            dataamount.add("Invalid Data");
            datarc.add("Invalid Data");
            dataacd.add("Invalid Data");
            dataCounter.add("Invalid Data");
        }

        // Returns to the receipts screen with an empty argument bundle.
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment homeFragment;
                homeFragment = new PaymentReceiptsFragment();
                Bundle args = new Bundle();
                homeFragment.setArguments(args);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(homeFragment);
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, homeFragment)
                        .commit();
                // Pops the top back stack entry after the replace has been committed.
                fm.popBackStack();
            }
        });


        // The adapter is given references to the same list objects, so the cleared and refilled
        // lists above are the ones it displays.
        listAdapter = new CategoriesListAdapterChat(getActivity(), data2, data3,
                data4, dataamount, datarc, dataacd, scno, name, bill_value, dataCounter);
        listview.setAdapter(listAdapter);
        return rootView;

    }

    /**
     * Exposes the parallel lists as rows; each row is addressed only by its position.
     */
    class CategoriesListAdapterChat extends BaseAdapter {
        private Context mContext;
        ArrayList<String> data2, data3, data4, dataamount, datarc, dataacd, dataCounter;
        String scno, name, payHist;

        public CategoriesListAdapterChat(Context c, ArrayList<String> data2,
                                         ArrayList<String> data3, ArrayList<String> data4,
                                         ArrayList<String> dataamount, ArrayList<String> datarc,
                                         ArrayList<String> dataacd, String scno, String name, String payHist,
                                         ArrayList<String> dataCounter) {
            mContext = c;
            this.data2 = data2;
            this.data3 = data3;
            this.data4 = data4;
            this.dataamount = dataamount;
            this.datarc = datarc;
            this.dataacd = dataacd;
            this.scno = scno;
            this.name = name;
            this.payHist = payHist;
            this.dataCounter = dataCounter;
        }

        /**
         * Row count comes from data2 alone, which relies on every parallel list having the same
         * length.
         */
        public int getCount() {
            return data2.size();
        }

        /**
         * Returns the position itself rather than a receipt; callers get row data from the lists.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row view on every call and ignores convertView, so no recycled row can
         * keep a stale click listener.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listViewitem = inflater.inflate(R.layout.receiptslist, null);

            TextView txttitle1 = (TextView) listViewitem.findViewById(R.id.data1);
            TextView txttitle2 = (TextView) listViewitem.findViewById(R.id.data2);
            TextView txttitle3 = (TextView) listViewitem.findViewById(R.id.data3);
            final LinearLayout details = (LinearLayout) listViewitem.findViewById(R.id.details);
            final RelativeLayout list = (RelativeLayout) listViewitem.findViewById(R.id.reciptlist);


            // The list shows only receipt number, date and total; amount, RC, ACD and counter
            // appear only in the details arguments.
            txttitle1.setText("Receipt Number: " + data2.get(position));
            txttitle2.setText("Payment Date: " + data3.get(position));
            txttitle3.setText("Amount: " + data4.get(position));

            list.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Fragment homeFragment;


                    homeFragment = new PayDetailsFragment();
                    Bundle args = new Bundle();
                    // Row values are read when the row is clicked, not when the view is built,
                    // using the position captured by this call.
                    args.putString("transId", data2.get(position));
                    args.putString("paidDate", data3.get(position));
                    args.putString("total", data4.get(position));
                    args.putString("amount", dataamount.get(position));
                    args.putString("rc", datarc.get(position));
                    args.putString("acd", dataacd.get(position));
                    args.putString("counter", dataCounter.get(position));
                    args.putString("scno", scno);
                    args.putString("name", name);

                    // Forwards the whole raw JSON under the same bill_data key this fragment
                    // reads, along with scno and name.
                    args.putString("bill_data", payHist);
                    homeFragment.setArguments(args);
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // The replace is not added to the back stack.
                    fragmentTransaction
                            .replace(R.id.container_body, homeFragment)
                            .commit();
                }
            });
            return listViewitem;
        }
    }
}
