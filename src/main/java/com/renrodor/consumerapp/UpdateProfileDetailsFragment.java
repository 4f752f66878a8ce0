/*
 * Lists the service numbers saved under SCNO_LIST in the default shared preferences and, when one
 * is tapped, fetches the mobile and Aadhaar details tied to it. The row click stores the number in
 * the servicenum field and calls checkScNumber, which posts an SCNO_CHECK request while prgDialog
 * is showing. Only a TRUE reply whose number is unchanged, with a working connection, leads to
 * invokeAadharFetchWebService, which posts the number to LIVE_URL plus aadhaar/fetch under the
 * pDialog field. A TRUE reply there opens AadharMobileFragment with the service number, mobile,
 * Aadhaar number and name as arguments; other replies end in a toast.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class UpdateProfileDetailsFragment extends BaseFragment {

    /**
     * Inflated once and reused when the same instance builds its view again.
     */
    View rootView;

    ListView update_listview;

    /**
     * Covers only the Aadhaar fetch; it is a different dialog from prgDialog, which covers the
     * check request.
     */
    ProgressDialog pDialog;

    /**
     * Parallel row lists: index i in each holds the service number, the REG_EMAILID value and the
     * linked mobile of the same SCNO_LIST entry.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();
    TextView nodata;
    /**
     * Reassigned to the default shared preferences on every onCreateView call.
     */
    public static SharedPreferences prefs;
    ProgressDialog prgDialog;

    Set<String> allScNosSet = null;

    /**
     * The row click writes servicenum, and the fetch callback reads it when the reply arrives;
     * mobilenum, aadharnum and aadharname come from that reply, and msg holds a FLAG1 text.
     */
    String servicenum, aadharnum, aadharname, mobilenum,msg;
    String selectedreg_emailidmobile;
    String uid = null;

    /**
     * Used only for the connection check made before the fetch request.
     */
    NetworkReceiver objNetworkReceiver = new NetworkReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.update_profile, container,
                    false);
        }

        getActionBar().setTitle(Html.fromHtml("<small>Mobile Linking</small>"));
        update_listview = (ListView) rootView
                .findViewById(R.id.listview_updateprofile);
        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);
        pDialog = new ProgressDialog(getActivity());


        ((Button) rootView.findViewById(R.id.back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                    		HomeFragment fragment = new HomeFragment();
        					FragmentManager fragmentManager = getFragmentManager();
        					FragmentTransaction fragmentTransaction = fragmentManager
        							.beginTransaction()
        							.replace(R.id.container_body, fragment);
        					fragmentTransaction.commit();
                    }
                });

        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The empty-set default makes a missing key show the no-data text instead of failing, and
        // uid becomes the empty string when REG_EMAILID is missing.
        allScNosSet = prefs.getStringSet("SCNO_LIST", new HashSet<String>());
        uid = prefs.getString("REG_EMAILID", "");

        if (allScNosSet.size() > 0) {
            nodata.setVisibility(View.GONE);
            update_listview.setVisibility(View.VISIBLE);
            prgDialog.dismiss();
            // Each entry holds the 13-character service number followed by the linked mobile number
            for (String str : allScNosSet) {
                // Each entry must be at least 13 characters long, or substring throws; a
                // 23-character entry gives a 13-character service number and a 10-character
                // mobile.
                String servicenum = str.substring(0, 13);
                String scmobilenum = str.substring(13);
                data2.add(servicenum);
                data3.add(uid);
                data4.add(scmobilenum);
            }
        } else {
            prgDialog.dismiss();
            nodata.setVisibility(View.VISIBLE);
        }

        // The adapter also goes into the static utils.catgeory_listAdapter field, replacing what
        // it held.
        utils.catgeory_listAdapter = new utils.CategoriesListAdapter(
                getActivity(), data2, data3, data4);
        update_listview.setAdapter(utils.catgeory_listAdapter);
        update_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long arg3) {

                        // Kept in a field because the fetch callback reads it to fill Service_Num,
                        // so a second tap before that reply arrives changes what is sent on.
                        servicenum = data2.get(position);
                        // This is the uid read in onCreateView, which is the value used to fill
                        // data3.
                        selectedreg_emailidmobile = data3.get(position);

                        checkScNumber(getActivity(), selectedreg_emailidmobile,
                                servicenum, prgDialog);

                    }

                });


        return rootView;

    }

    /**
     * Checks the tapped number with SCNO_CHECK before any Aadhaar fetch; T_CODE_VALUE is the
     * mobile, a bar and the service number, for example 9000000000|ABC. This method shows the
     * pDialog parameter, not the field, and its callbacks dismiss that same dialog.
     */
    public void checkScNumber(final Context context, String strMobile, String strServiceNum,
                  final ProgressDialog pDialog) {

        RequestParams params = new RequestParams();
        params.put("T_CODE", "SCNO_CHECK");
        params.put("T_CODE_VALUE", strMobile + "|" + strServiceNum);
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");

        try {
            pDialog.show();
            // Set Progress Dialog Text
            pDialog.setMessage("Please wait...");
            // Set Cancelable as False
            pDialog.setCancelable(false);

            client.post("https://mobile.service.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New",
                    params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String response) {
                            // Hide Progress Dialog
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            try {
                                JSONObject responseObj = new JSONObject(response);
                                // A missing STATUS, or a value other than TRUE or FALSE in any
                                // case, matches neither branch, so the reply ends with the dialog
                                // dismissed and nothing shown.
                                if (responseObj.has("STATUS") && responseObj.optString("STATUS").equalsIgnoreCase("TRUE")) {
                                    // When the server reports a changed number, only the old and
                                    // new numbers are shown and no fetch follows.
                                    if (responseObj.has("ServiceNoChanged") &&
                                            responseObj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {
                                        String strMessage = responseObj.optString("MESSAGE") + "\n"
                                                + "OLD_SCNO : " + responseObj.optString("OLD_SCNO") + "\n"
                                                + "NEW_SCNO : " + responseObj.optString("NEW_SCNO");
                                        Utility.showCustomOKOnlyDialog(context, strMessage);
                                    } else {
                                        try {
                                            // Without a connection no fetch request is made; only
                                            // a toast is shown.
                                            if (objNetworkReceiver.hasInternetConnection(context)) {
                                                RequestParams params = new RequestParams();

                                                // Unlike the check request, this one carries no
                                                // T_CODE key, only the service number as
                                                // T_CODE_VALUE.
                                                params.put("T_CODE_VALUE", strServiceNum);
                                                invokeAadharFetchWebService(params);

                                            } else {
                                                Toast.makeText(getActivity(),
                                                        "Please check your Internet connection",
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (responseObj.has("STATUS") &&
                                        responseObj.optString("STATUS").equalsIgnoreCase("FALSE")) {
                                    String strMessage = responseObj.optString("MESSAGE");
                                    Utility.showCustomOKOnlyDialog(context, strMessage);
                                }

                            } catch (Exception e) {
                                Toast.makeText(context,
                                        "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }

                        }

                        // When error occured
                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {
                            // Hide Progress Dialog
                            pDialog.dismiss();
                            // 404 and 500 get their own messages, and every other status gets the
                            // connectivity hint.
                            if (statusCode == 404) {
                                Toast.makeText(context,
                                        "Unable to Connect Server",
                                        Toast.LENGTH_LONG).show();
                            } else if (statusCode == 500) {
                                Toast.makeText(context,
                                        "Something went wrong at server end",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(
                                        context,
                                        "Check Your Internet Connection and Try Again",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Uses the pDialog field created in onCreateView and sets only its message. It is shown before
     * posting, and every success branch, the catch and onFailure dismiss it if it is still
     * showing.
     */
    private void invokeAadharFetchWebService(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        pDialog.show();
        // Set Progress Dialog Text
        pDialog.setMessage("Please wait...");
        client.post(utils.LIVE_URL + "aadhaar/fetch", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {

                        try {
                            JSONObject responseObj;

                            responseObj = new JSONObject(response);
                            // getString throws when STATUS is missing, which lands in the catch
                            // below with the generic error toast.
                            String status = responseObj.getString("STATUS");

                            // TRUE and ERROR must match exactly, while FALSE is matched ignoring
                            // case; any other status gives the check-your-details toast.
                            if (status.equals("TRUE")) {
                                // Only a TRUE reply carries the details as a JSON string.
                                String myreources = responseObj.getString("T_CODE_RESPONSE");
                                // T_CODE_RESPONSE is itself a JSON string and is parsed a second
                                // time; a missing MOBILE, AADHAAR or AADHAARNAME key throws into
                                // the catch, so no fragment is opened.
                                JSONObject T_RES = new JSONObject(myreources);

                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                mobilenum = T_RES.getString("MOBILE");
                                aadharnum = T_RES.getString("AADHAAR");
                                aadharname = T_RES.getString("AADHAARNAME");

                                // Service_Num comes from the field set by the last row click, not
                                // from the reply.
                                Fragment fragment = new AadharMobileFragment();

                                Bundle args = new Bundle();
                                args.putString("Service_Num", servicenum);
                                args.putString("Mobile_Num", mobilenum);
                                args.putString("Aadhar_Num", aadharnum);
                                args.putString("Aadhar_Name", aadharname);
                                fragment.setArguments(args);

                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager
                                        .beginTransaction()
                                        .replace(R.id.container_body, fragment);
                                fragmentTransaction.commit();

                            } else if (status.equals("ERROR")) {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                // ERROR and FALSE replies show the server's FLAG1 text; if FLAG1
                                // is missing, getString throws and the generic error toast appears
                                // instead.
                                msg=responseObj.getString("FLAG1");
                                Toast.makeText(getActivity(), msg,
                                        Toast.LENGTH_LONG).show();


                            }
                            else if (status.equalsIgnoreCase("FALSE")) {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                msg=responseObj.getString("FLAG1");
                                Toast.makeText(getActivity(), msg,
                                        Toast.LENGTH_LONG).show();


                            }
                            else{
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                Toast.makeText(getActivity(), "Please check your Details",
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
                                    Toast.LENGTH_LONG).show();
                        }

                    }

                    // When error occured
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // Hide Progress Dialog
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (statusCode == 404) {
                            Toast.makeText(getActivity(),
                                    "Unable to Connect Server",
                                    Toast.LENGTH_LONG).show();
                        } else if (statusCode == 500) {
                            Toast.makeText(getActivity(),
                                    "Something went wrong at server end",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    "Check Your Internet Connection and Try Again",
                                    Toast.LENGTH_LONG).show();
                        }
                        Log.e("error", error.toString());
                    }
                });
    }

}
