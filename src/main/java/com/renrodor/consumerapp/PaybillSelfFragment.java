/*
 * Lists the saved service numbers the same way as PaybillFragment, and on a tap fetches that
 * number's last month meter readings and opens SelfBillPhotoFragment with them. onCreateView fills
 * three parallel row lists from SCNO_LIST in shared preferences. A tap passes the row's
 * 13-character number to invokeWS, which issues a GET. On a success status, invokeWS copies five
 * reading fields plus the number into the next fragment's arguments.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PaybillSelfFragment extends BaseFragment {
    public static SharedPreferences prefs;
    View rootView;
    ArrayList<String> data2 = new ArrayList<>();
    ArrayList<String> data3 = new ArrayList<>();
    ArrayList<String> data4 = new ArrayList<>();
    ListView listview;
    ProgressDialog prgDialog;
    ArrayList<String> perameters = new ArrayList<>();
    TextView nodata;
    Set<String> allScNosSet = null;
    /**
     * Hold the last reply's values; each is read right after being set within the same callback.
     */
    String strStatus, strMessage;
    String strReadingDate, strOpeningreadingkwh, strClosingreadingkwh, strMeterno, strMetermake;

    public PaybillSelfFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reused across view recreation instead of being inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.regscnobaselayout, container, false);
        }

        listview = (ListView) rootView.findViewById(R.id.listview_regscno);

        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);

        getActionBar().setTitle(Html.fromHtml("<small> Self Bill Pay</small>"));

        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        Button back = (Button) rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fr = new HomeFragment();
                Bundle bn = new Bundle();
                fr.setArguments(bn);
                getFragmentManager().beginTransaction().replace(R.id.container_body, fr).commit();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A missing key gives an empty set and shows the no-data text.
        allScNosSet = prefs.getStringSet("SCNO_LIST", new HashSet<String>());

        String regemailid = prefs.getString("REG_EMAILID", "");

        if (allScNosSet.size() > 0) {
            nodata.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);

            // Each entry holds the 13-character service number followed by its status
            for (String scno : allScNosSet) {
                // Entries shorter than 13 characters make substring throw; whatever follows
                // position 13 is kept as the status shown in the row.
                String sc_no = scno.substring(0, 13);
                String sc_status = scno.substring(13);
                data2.add(sc_no);
                data3.add(regemailid);
                data4.add(sc_status);
            }

        } else {
            nodata.setVisibility(View.VISIBLE);
        }

        utils.catgeory_listAdapter = new utils.CategoriesListAdapter(getActivity(), data2, data3, data4);
        listview.setAdapter(utils.catgeory_listAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // Only the number goes to the server; the email id and status columns are for
                    // display.
                    String selectedScNo = PaybillSelfFragment.this.data2.get(position);

                    invokeWS(selectedScNo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Fetches readings for one service number by appending it to the request path, with a
     * 50-second timeout. "success" and "error" are matched without regard to case; any other
     * status value leaves nothing on screen after the spinner closes.
     */
    private void invokeWS(String strScno) {
        prgDialog.show();
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");

        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(50 * 1000);
        client.get("https://billing.power.example/BillingServices/resources/listener/getlastmonthreadings/" + strScno,
                new AsyncHttpResponseHandler() {


                    public void onSuccess(String response) {
                        // Hide Progress Dialog
                        prgDialog.dismiss();
                        // The spinner is dismissed first; if the fragment has since been detached
                        // there is no activity for toasts or fragment transactions, so the reply
                        // is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            // JSON Object
                            JSONObject obj = new JSONObject(response);

                            // getString throws when status is absent, so the has checks below are
                            // always true by then; a missing status or reading field lands in the
                            // catch, which only prints the trace.
                            strStatus = obj.getString("status");

                            if (obj.has("status") && strStatus.equalsIgnoreCase("success")) {

                                strReadingDate = obj.getString("readingdate");
                                strOpeningreadingkwh = obj.getString("openingreadingkwh");
                                strClosingreadingkwh = obj.getString("closingreadingkwh");
                                strMeterno = obj.getString("meterno");
                                strMetermake = obj.getString("mtrMake");

                                Fragment fr = new SelfBillPhotoFragment();
                                Bundle b = new Bundle();
                                b.putString("scno", strScno);
                                b.putString("readingDate", strReadingDate);
                                b.putString("openingreadingkwh", strOpeningreadingkwh);
                                b.putString("closingreadingkwh", strClosingreadingkwh);
                                b.putString("meterno", strMeterno);
                                b.putString("mtrMake", strMetermake);

                                fr.setArguments(b);
                                // commitAllowingStateLoss lets the swap go through even if the
                                // activity state has already been saved, where commit would throw.
                                getFragmentManager().beginTransaction().replace(R.id.container_body, fr).commitAllowingStateLoss();

                            } else if (obj.has("status") && strStatus.equalsIgnoreCase("error")) {
                                strMessage = obj.getString("message");
                                Toast.makeText(getActivity(), strMessage,
                                        Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // When the response returned by REST has Http response code other than '200'
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // Hide Progress Dialog
                        prgDialog.dismiss();
                        // Same detached check as in onSuccess, made after the spinner is
                        // dismissed.
                        if (getActivity() == null) {
                            return;
                        }
                        // When Http response code is '404'
                        if (statusCode == 404) {
                            Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                        }
                        // When Http response code is '500'
                        else if (statusCode == 500) {
                            Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                        }
                        // When Http response code other than 404, 500
                        else {
                            Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

}
