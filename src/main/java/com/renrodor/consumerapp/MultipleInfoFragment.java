/*
 * Displays one bill returned by the bill lookup as label and value rows, and lets the user set the
 * amount to pay for that service number before checkout. onCreateView parses the "bill_data" JSON
 * array string from the arguments, takes its first object, and fills data2 in the same order as
 * the fixed labels in data. A "NODATA" result or a missing key fills the rows with "In valid"
 * placeholders. The scno and amount captured during parsing feed the proceed dialog. That dialog
 * checks the entered amount against the bill amount, writes it into the matching entry of the
 * "payList" JSON in default shared preferences, and opens CheckoutFragment.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleInfoFragment extends BaseFragment {



    View rootView;
    ListView listview;
    SqllietDatabaseConnection database;
    ProgressDialog prgDialog;
    /**
     * data holds the row labels and data2 the matching values by index. The adapter's row count
     * comes from data, so data2 needs at least as many entries.
     */
    ArrayList<String> data = new ArrayList<String>();
    ArrayList<String> data2 = new ArrayList<String>();
    CategoriesListAdapterChat listAdapter;
    Button proceed;

    /**
     * Raw "bill_data" string from the arguments; the parse block declares a local with the same
     * name for the first object's SCNO.
     */
    String reg_value;

    private Dialog hoursdialog;
    private Dialog termsdialog;

    private Dialog dialogepayment;
    private Dialog dialogeadvancedpayment;

    /**
     * Both stay null until a bill is parsed; the pay handler refuses to continue while amount is
     * null.
     */
    String scno;
    String amount;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    ArrayList<String> perameters = new ArrayList<String>();

    String payment_msg = "", payment_email = "", payment_mob = "", payment_amnt = "", payment_scn = "";

    /**
     * Static, so every instance shares it; it is assigned from default shared preferences just
     * before "payList" is read.
     */
    public static SharedPreferences prefs;


    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        getActionBar().setTitle(Html.fromHtml("<small>"+"  Bill Pay"+"</small>"));

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.multiplebillinfo, container, false);
        }

        listview = (ListView) rootView.findViewById(R.id.mulistview_bill);

        database = new SqllietDatabaseConnection(getActivity().getApplicationContext());

        proceed = (Button) rootView.findViewById(R.id.muproceed);

        Button back = (Button) rootView
                .findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Fragment fragment = new PaybillFragment();
                Bundle args = new Bundle();
                fragment.setArguments(args);

                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, fragment).commit();
            }
        });


        proceed.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // The listener can fire after the fragment has detached, when getActivity()
                // returns null and a Dialog could not be built.
                if (getActivity() == null) {
                    return;
                }

                dialogepayment = new Dialog(getActivity());
                dialogepayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogepayment.setContentView(R.layout.multipaymentpopup);
                // A touch outside does not close the payment dialog; only its buttons or back can.
                dialogepayment.setCanceledOnTouchOutside(false);
                dialogepayment.show();

                final TextView scnotxt = (TextView) dialogepayment.findViewById(R.id.scnotxt);
                final EditText amnttxt = (EditText) dialogepayment.findViewById(R.id.amnttxt);

                // Prefilled with the parsed service number and bill amount, so the user usually
                // pays the full amount unchanged.
                scnotxt.setText(scno);
                amnttxt.setText(amount);

                Button login_cancel = (Button) dialogepayment.findViewById(R.id.cancel);
                Button login_ok = (Button) dialogepayment.findViewById(R.id.paybtn);

                login_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            // A blank amount is rejected before any parsing.
                            if(amnttxt.getText().toString().trim().equals("")){
                                Toast.makeText(getActivity(),"Please enter amount",Toast.LENGTH_SHORT).show();
                            }else {

                                // amount is null when no bill was parsed, for example after a
                                // "NODATA" response.
                                if (amount == null) {
                                    Toast.makeText(getActivity(), "Bill details are not available", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                double enteredAmount =  Double.parseDouble(amnttxt.getText().toString().trim());
                                double actualAmount =   Double.parseDouble(amount);

                                // Amount rules. With a bill of 0, any amount of at least 50
                                // passes; entering 30 shows the minimum message. With a bill of
                                // 250, only exactly 250 passes; entering 200 shows "Amount should
                                // be equal to:250". A bill below zero matches neither check, so
                                // any amount passes.
                                if (actualAmount == 0 && enteredAmount < 50) {
                                    Toast.makeText(getActivity(), "Amount should be minimum Rs.50", Toast.LENGTH_SHORT).show();
                                } else if(actualAmount > 0 && enteredAmount != actualAmount){
                                    Toast.makeText(getActivity(), "Amount should be equal to:"+amount, Toast.LENGTH_SHORT).show();
                                }else{
                                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    String payList = prefs.getString("payList","");

                                    try {
                                        JSONObject saved = new JSONObject(payList);
                                        JSONArray inst = saved.getJSONArray("services");
                                        JSONArray services = new JSONArray();
                                        // The stored list is rebuilt, replacing only the amount of
                                        // the entry whose scno matches. String.valueOf(double)
                                        // turns an entry of 250 into "250.0". If no entry matches,
                                        // the list is saved unchanged; an empty or unreadable
                                        // "payList" throws and is swallowed, so nothing is saved.
                                        for (int i = 0; i < inst.length(); i++) {
                                            HashMap<String, String> parms = new HashMap<String, String>();
                                            String existingScno = inst.getJSONObject(i).getString("scno");
                                            String existingAmount = inst.getJSONObject(i).getString("amount");
                                            if(scno.equals(existingScno)){
                                                existingAmount = String.valueOf(enteredAmount);
                                            }
                                            parms.put("scno", existingScno);
                                            parms.put("amount", existingAmount);
                                            JSONObject temp = new JSONObject(parms);
                                            services.put(temp);
                                        }

                                        JSONObject data = new JSONObject();
                                        data.put("services", services);

                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("payList", data.toString());
                                        // commit() writes synchronously, so CheckoutFragment sees
                                        // the new amount when it reads "payList".
                                        editor.commit();

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // Navigation to checkout happens whether or not the list was
                                    // updated above.
                                    Fragment fragment = new CheckoutFragment();
                                    Bundle args = new Bundle();
                                    fragment.setArguments(args);

                                    getFragmentManager().beginTransaction()
                                            .replace(R.id.container_body, fragment).commit();

                                    dialogepayment.dismiss();
                                }
                            }
                    }
                });
            }
        });


        // Label order here must match the order of values added to data2 during parsing, since
        // rows pair them by index.
        data.add("Scno:");
        data.add("Consumer Name:");
        data.add("Category:");
        data.add("Bill Date:");
        data.add("Total Amount:");
        data.add("Demand:");

        data.add("Arrears:");
        data.add("RC Fees:");
        data.add("ACD:");
        data.add("Bill Due Date:");
        data.add("Bill Disconnection Date:");

        System.out.println("Before");

        Bundle bundle_register = this.getArguments();
        if (bundle_register != null) {
                    if (bundle_register.containsKey("bill_data")) {
                        reg_value = bundle_register.getString("bill_data");

                        // A top-level "NODATA" string skips JSON parsing and goes straight to the
                        // placeholder rows.
                        if(!reg_value.equals("NODATA"))
                        {
                            try {

                                JSONArray array = new JSONArray(reg_value);

                                // Only the first bill object in the array is used.
                                JSONObject obj1 = array.getJSONObject(0);
                                data2 = new ArrayList<String>();
                                String reg_value = obj1.getString("SCNO");
                                if(!reg_value.equals("NODATA")){
                                System.out.println("After:::::::" + obj1);

                                // Fourteen values are added for eleven labels. Because getCount
                                // uses the label list, the trailing CNAME, ERO and STYPE values
                                // are never shown.
                                data2.add(obj1.getString("SCNO"));
                                scno = obj1.getString("SCNO");
                                data2.add(obj1.getString("NAME"));
                                data2.add(obj1.getString("SCCAT"));
                                data2.add(obj1.getString("BLDATE"));
                                data2.add(obj1.getString("CB_AMT"));

                                // Kept as the server's string; it is parsed to a double only when
                                // the user pays.
                                amount = obj1.getString("CB_AMT");


                                data2.add(obj1.getString("DEMAND"));
                                data2.add(obj1.getString("ARREARS"));
                                data2.add(obj1.getString("RC"));
                                data2.add(obj1.getString("ACD"));
                                data2.add(obj1.getString("BILL_DUE_DATE"));
                                data2.add(obj1.getString("DISC_DATE"));
                                data2.add(obj1.getString("CNAME"));
                                data2.add(obj1.getString("ERO"));
                                data2.add(obj1.getString("STYPE"));
                            }else{


                                    // Eleven placeholders, one per label, for a first object whose
                                    // SCNO is "NODATA".
                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");

                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");
                                    data2.add("In valid");

                            }

                            } catch (JSONException e) {
                                // A missing key stops the list part-way. Values already added stay
                                // in data2, and the remaining rows are filled with "In valid".
                                e.printStackTrace();
                                while (data2.size() < data.size()) {
                                    data2.add("In valid");
                                }
                            }
                        }else{

                            // Same eleven placeholders, here for a "bill_data" value that is
                            // "NODATA" itself.
                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");

                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");
                            data2.add("In valid");
                        }

                    }
        }

        // The adapter keeps references to both lists rather than copies of them.
        listAdapter = new CategoriesListAdapterChat(getActivity(), data,
                data2);
        listview.setAdapter(listAdapter);
        return rootView;
    }

    /**
     * List adapter that shows label i beside value i for each position.
     */
    class CategoriesListAdapterChat extends BaseAdapter {
        ArrayList<String> data2;
        ArrayList<String> data;
        private Context mContext;

        public CategoriesListAdapterChat(Context c,
                                         ArrayList<String> data, ArrayList<String> data2) {
            mContext = c;
            this.data = data;
            this.data2 = data2;
        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself rather than the row text.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.recent_list, null);
            // set value into textview

            TextView t1 = (TextView) gridView
                    .findViewById(R.id.data1);

            TextView t2 = (TextView) gridView
                    .findViewById(R.id.data2);

            // t1 shows the label and t2 its value; a position past the end of data2 would throw
            // here.
            t1.setText(data.get(position));
            t2.setText(data2.get(position));

            return gridView;
        }

    }
}
