/*
 * Lists the service numbers saved for the user who signed in or signed up. When one is tapped, it
 * asks the server whether that number is still valid before opening the complaint form for it.
 * onCreateView reads the stored set from the Signin or Signup preferences, picking the store by
 * the TEMP value in MainActivity's preferences, then splits each entry into three parallel lists
 * and binds them to the list adapter. A tap reads the same position from those lists and hands it
 * to checkScNumber, which posts the check and, on success, replaces the container_body fragment
 * with RegisterComplaintDetails. invokeWS is a second path that posts to the customerinfo service
 * and opens the same details screen with an address added.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class RegisterComplaintFragment extends BaseFragment {
    /**
     * data2, data3 and data4 are parallel lists where entry i of each describes row i of the list,
     * so they must always grow together, as the loop in onCreateView does.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();
    ArrayList<String> perameters = new ArrayList<String>();
    ProgressDialog prgDialog;
    View rootView;
    Set<String> allScNosSet = null;
    /**
     * Both start empty and are filled from the tapped row just before checkScNumber is called.
     */
    String selectedScno = "", strMobile = "";
    ListView listview;
    TextView nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused if onCreateView runs again on the same
        // instance, so the layout is inflated once per fragment object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.regscnobaselayout, container, false);
        }
        listview = (ListView) rootView.findViewById(R.id.listview_regscno);
        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);

        this.getActionBar().setTitle(Html.fromHtml("<small>  Lodge Complaint</small>"));
        // A new dialog is created on each view creation and passed into checkScNumber, which shows
        // it and dismisses it around the request.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        ((Button) rootView.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CustomercareFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                // Back replaces container_body with CustomercareFragment, and the empty bundle
                // gives it no arguments.
                getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
            }
        });

        // TEMP records which flow the user came through and picks the preferences store that holds
        // SCNO_LIST; when that store has no list, the empty set default is used.
        if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
            allScNosSet = Signin.prefs.getStringSet("SCNO_LIST", new HashSet<String>());
        } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
            allScNosSet = Signup.prefs.getStringSet("SCNO_LIST", new HashSet<String>());
        }

        String emailId = null;
        // The same TEMP test picks the store for REG_EMAILID; if neither flow matches, emailId
        // stays null and null is what each row carries.
        if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
            emailId = Signin.prefs.getString("REG_EMAILID", "");
        } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
            emailId = Signup.prefs.getString("REG_EMAILID", "");
        }
        if (allScNosSet.size() > 0) {
            nodata.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            for (String temp : allScNosSet) {
                // first 13 characters hold the service number, the rest its description
                String beforFirstHyphen = temp.substring(0, 13);
                // For example, an entry of 1234567890123-Kitchen gives service number
                // 1234567890123 and description -Kitchen; entries must be at least 13 characters
                // long or substring throws StringIndexOutOfBoundsException.
                String AfterFirstHyphen = temp.substring(13);
                data2.add(beforFirstHyphen);
                // Every row gets the same emailId, so data3 holds one repeated value; it is still
                // stored per row so the click handler can read it by position.
                data3.add(emailId);
                data4.add(AfterFirstHyphen);
            }
        } else {
            // With no saved numbers, only the no-data text is switched on and the list keeps its
            // layout visibility; the adapter below is still bound to the empty lists.
            nodata.setVisibility(View.VISIBLE);
        }
        // The adapter is stored on a static field of utils and is built over these same list
        // objects, so it shows them as filled above.
        utils.catgeory_listAdapter = new utils.CategoriesListAdapter(getActivity(), data2, data3, data4);
        listview.setAdapter(utils.catgeory_listAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedScno = data2.get(position);
                // Despite its name, strMobile takes its value from data3, which holds the
                // registered email id, so the server check receives the email id followed by the
                // service number.
                strMobile = data3.get(position);
                checkScNumber(getActivity(), strMobile, selectedScno, prgDialog);
            }
        });

        return rootView;
    }

    /**
     * Method that performs RESTful webservice invocations
     *
     * @param params
     */
    public void invokeWS(RequestParams params) {
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // Posts the caller's params to customerinfo under utils.LIVE_URL, and both handlers
            // close the progress dialog before doing anything else.
            client.post(utils.LIVE_URL + "customerinfo", params, new AsyncHttpResponseHandler() {
                // When the response returned by REST has Http response code '200'
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The body must be JSON with STATUS, plus T_CODE_RESPONSE and SCNO when
                        // STATUS is TRUE; a missing key raises JSONException, which lands in the
                        // catch below and shows the invalid-JSON toast.
                        if (obj.getString("STATUS").equals("TRUE")) {
                            String tcodeResponse = obj.getString("T_CODE_RESPONSE");
                            String scno = obj.getString("SCNO");
                            // An SCNO of NODATA means the server found nothing; any other value is
                            // taken as the service number and passed on with T_CODE_RESPONSE as
                            // the address argument.
                            if (!scno.equals("NODATA")) {
                                Fragment fragment = new RegisterComplaintDetails();
                                Bundle bundle = new Bundle();
                                bundle.putString("scno", scno);
                                bundle.putString("address", tcodeResponse);
                                fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                            } else {
                                Toast.makeText(getActivity(), "No Records Found To Display", Toast.LENGTH_LONG).show();
                            }
                        } else Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    // When Http response code is '404'
                    if (statusCode == 404) {
                        // Status codes map to messages: 404 and 500 get their own, and every other
                        // failure, including a status of 0 when no response arrives, is reported
                        // as a missing internet connection.
                        Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getActivity(), "For Accessing this feature internet connection is required", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void checkScNumber(final Context context, String mobile, final String strServiceNum, final ProgressDialog pDialog) {
        RequestParams params = new RequestParams();
        params.put("T_CODE", "SCNO_CHECK");
        params.put("T_CODE_VALUE", mobile + "|" + strServiceNum);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
        try {
            // The dialog passed in is reused, so its message and cancel flag are set again here
            // whatever the caller configured.
            pDialog.show();
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            client.post("https://api.consumerservice.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New", params, new AsyncHttpResponseHandler() {
                // When the response returned by REST has Http response code '200'
                @Override
                public void onSuccess(String response) {
                    // Dismissed only while still showing, since the same dialog object may already
                    // have been closed.
                    if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                    try {
                        final JSONObject obj = new JSONObject(response);
                        // There are three outcomes, compared ignoring case: STATUS TRUE with
                        // ServiceNoChanged YES shows the old and new numbers and stays on this
                        // screen, STATUS TRUE otherwise opens the complaint form, and STATUS FALSE
                        // shows the server MESSAGE. Any other or missing STATUS does nothing
                        // beyond closing the dialog.
                        if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("TRUE")) {

                            if (obj.has("ServiceNoChanged") && obj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {
                                // Puts MESSAGE, OLD_SCNO and NEW_SCNO on three lines, and
                                // optString yields an empty string for any of them that is absent.
                                String msg = obj.optString("MESSAGE") + "\n" +
                                        "OLD_SCNO : " + obj.optString("OLD_SCNO") + "\n" +
                                        "NEW_SCNO : " + obj.optString("NEW_SCNO");
                                Utility.showCustomOKOnlyDialog(context, msg);
                            } else {
                                try {
                                    Fragment fragment = new RegisterComplaintDetails();
                                    Bundle bundle = new Bundle();
                                    // Unlike invokeWS, only the tapped service number is passed
                                    // and no address argument is set.
                                    bundle.putString("scno", strServiceNum);
                                    fragment.setArguments(bundle);
                                    getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                } catch (Exception e) {
                                    // A failure to build or commit the transaction is only logged,
                                    // leaving the user on the list.
                                    e.printStackTrace();
                                }
                            }
                        } else if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("FALSE")) {
                            Utility.showCustomOKOnlyDialog(context, obj.optString("MESSAGE"));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Hide Progress Dialog
                    pDialog.dismiss();
                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Toast.makeText(context, "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        // This is the same mapping as invokeWS, except that the catch-all text
                        // asks the user to try again.
                        Toast.makeText(context, "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
