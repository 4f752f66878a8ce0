/*
 * Lists the service numbers saved in shared preferences and fetches the payment history of the one
 * the user picks, then opens ReceiptsData with the server's reply. onCreateView splits each saved
 * entry into three parallel lists that CategoriesListAdapter renders. A tap runs checkScNumber,
 * which posts an SCNO_CHECK request and, if the number has not changed, calls invokeWS for the
 * GET_PAYMENTHISTORY request. When the fragment is opened with an "scno" argument, getView sends
 * that history request straight away for the matching row and skips the check. Both request paths
 * share one progress dialog and the perameters list.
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
import android.widget.BaseAdapter;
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
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class PaymentReceiptsFragment extends BaseFragment {

    /**
     * Kept across calls to onCreateView, so the layout is inflated only the first time and reused
     * afterwards.
     */
    View rootView;
    ListView listview;
    TextView nodata;
    /**
     * Assigned from the default SharedPreferences in onCreateView; it is read here only for
     * SCNO_LIST and REG_EMAILID.
     */
    public static SharedPreferences prefs;

    /**
     * Parallel lists: index i of each list describes the same row. They hold the 13-character
     * service number, the registered e-mail and the rest of the stored entry.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();

    /**
     * Filled just before a request is built, from the item-click handler or from getView.
     */
    String IMEI_NO_p, service_no, str_reg_email, selectedreg_emailidmobile;
    /**
     * One dialog serves both checkScNumber and invokeWS. checkScNumber dismisses it on success
     * before invokeWS shows it again.
     */
    ProgressDialog prgDialog;
    /**
     * Rebuilt before each GET_PAYMENTHISTORY request. The order is e-mail or mobile, then IMEI,
     * then service number, and utils.generate_string receives it in that order.
     */
    ArrayList<String> perameters = new ArrayList<String>();
    Set<String> allScNosSet = null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.regscnobaselayout, container, false);
        }

        listview = (ListView) rootView.findViewById(R.id.listview_regscno);
        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);


        getActionBar().setTitle(Html.fromHtml("<small>  Payment History</small>"));

        // Not cancelable, so the user cannot dismiss it while a request is running. Only the
        // response handlers close it.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);


        Button btnHome = (Button) rootView.findViewById(R.id.back);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button swaps in a HomeFragment with an empty argument bundle, replacing
                // this fragment in container_body.
                Fragment mFragment = new HomeFragment();
                Bundle args = new Bundle();
                mFragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.container_body, mFragment).commit();
            }
        });

        Bundle bundle = getArguments();
        // An "scno" argument is only stored here. getView acts on it later, once the list shows a
        // row with the same number.
        if (bundle != null && bundle.containsKey("scno")) {
            service_no = bundle.getString("scno");
        }

        // Loading SharedPreferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each stored string starts with a 13-character service number followed by the value that
        // ends up in data4.
        allScNosSet = prefs.getStringSet("SCNO_LIST", new HashSet<String>());
        String aadharNumber = "";
        String reg_email = prefs.getString("REG_EMAILID", "");
        if (allScNosSet != null) {
            // An empty set shows the no-data text and leaves the list empty. The list's own
            // visibility is only set when entries exist.
            if (allScNosSet.size() > 0) {
                nodata.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                Iterator<String> value = allScNosSet.iterator();


                while (value.hasNext()) {
                    String tempValue = value.next();
                    // Every entry must be at least 13 characters long, or substring throws. For
                    // example, a 20-character entry gives its first 13 characters to data2 and its
                    // last 7 to data4.
                    String scnoValue = tempValue.substring(0, 13);
                    aadharNumber = tempValue.substring(13);
                    data2.add(scnoValue);
                    // The same registered e-mail from the default preferences is repeated for
                    // every row.
                    data3.add(reg_email);
                    data4.add((aadharNumber));


                }
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
        } else {
            nodata.setVisibility(View.VISIBLE);
        }

        // The adapter keeps references to these same lists, so it shows whatever they hold.
        CategoriesListAdapter adapter = new CategoriesListAdapter(getActivity(), data2, data3, data4);
        listview.setAdapter(adapter);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View view, int position,
                                    long id) {
                IMEI_NO_p = utils.getIMEI_NO(getActivity());
                // The e-mail is read from Signin.prefs here, but checkScNumber receives the row's
                // data3 value instead.
                str_reg_email = Signin.prefs.getString("REG_EMAILID", "");
                final String regScno = data2.get(position);
                final String aadhar = data4.get(position);
                selectedreg_emailidmobile = data3.get(position);
                // The row's data4 value is passed as scName. It travels through invokeWS and
                // becomes the "name" argument of ReceiptsData.
                checkScNumber(getActivity(), selectedreg_emailidmobile, regScno, IMEI_NO_p, aadhar, prgDialog);



            }
        });

        return rootView;
    }

    /**
     * Scno_string and name_string are not sent to the server. They are only forwarded to
     * ReceiptsData if history data comes back.
     */
    public void invokeWS(RequestParams params, final String Scno_string, final String name_string) {
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {

            // The address is utils.LIVE_URL followed by "paymentHistory". The response handlers
            // run later, after this method has returned.
            client.post(utils.LIVE_URL + "paymentHistory", params, new AsyncHttpResponseHandler() {
                // When the response returned by REST has Http
                // response code '200'
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // getString throws if STATUS or T_CODE_RESPONSE is absent. The exception
                        // is printed and shown to the user as a message.
                        if (jObj.getString("STATUS").equals("TRUE")) {
                            String payhisResponse = jObj.getString("T_CODE_RESPONSE");
                            Log.e("Response", payhisResponse);
                            // "NODATA" is the only reply that keeps the user on this screen with a
                            // message. Any other string is treated as history data.
                            if (!payhisResponse.equals("NODATA")) {
                                Fragment mFragment = new ReceiptsData();
                                Bundle args = new Bundle();
                                args.putString("bill_data", payhisResponse);
                                args.putString("scno", Scno_string);
                                args.putString("name", name_string);
                                mFragment.setArguments(args);
                                // ReceiptsData gets the raw T_CODE_RESPONSE string, the service
                                // number and the name, and takes this fragment's place.
                                getFragmentManager().beginTransaction().replace(R.id.container_body, mFragment).commit();
                            } else {
                                Toast.makeText(getActivity(), "This Feature is only for live customers", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any STATUS other than exactly "TRUE" gets this generic connection
                            // message, even when the server did answer.
                            Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http
                // response code other than '200' such as '404',
                // '500' or '403' etc
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(),
                                "Unable to Connect Server", Toast.LENGTH_LONG)
                                .show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getActivity(),
                                "Something went wrong at server end",
                                Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(
                                getActivity(),
                                "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Inner class, so getView can read and clear the fragment's service_no and call invokeWS.
     */
    public class CategoriesListAdapter extends BaseAdapter {

        /**
         * These fields shadow the fragment's lists of the same names. The constructor points them
         * at the lists it receives.
         */
        ArrayList<String> data2 = new ArrayList<String>();
        ArrayList<String> data3 = new ArrayList<String>();
        ArrayList<String> data4 = new ArrayList<String>();
        private Context mContext;

        public CategoriesListAdapter(Context c, ArrayList<String> d2, ArrayList<String> d3, ArrayList<String> d4) {
            mContext = c;
            data2 = d2;
            data3 = d3;
            data4 = d4;
        }

        @Override
        public int getCount() {
            // The row count comes from data2 alone. This holds because onCreateView appends to all
            // three lists together.
            return data2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not the row's text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Builds a row; if it is the service number passed in the arguments, its payment history is requested
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            TextView mText2;
            TextView mText3;
            TextView mText4;

            LayoutInflater gridInflator = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused, so each call
            // builds its views from scratch.
            view = gridInflator.inflate(
                    R.layout.regscnolistview, null);

            mText2 = (TextView) view.findViewById(R.id.regscnovalue);
            mText4 = (TextView) view.findViewById(R.id.regaadharnovalue);
            mText3 = (TextView) view.findViewById(R.id.regemailvalue);

            mText2.setText(data2.get(position));
            mText4.setText("" + data4.get(position));
            mText3.setText(data3.get(position));


            // getView can run many times for the same row (layout, scrolling), so service_no is
            // cleared once the matching row has sent the payment history request.
            if (service_no != null) {
                // Case-insensitive match between the row's service number and the one passed in
                // the arguments.
                if (data2.get(position).equalsIgnoreCase(service_no)) {


                    // The request uses str_reg_email and IMEI_NO_p, read here the same way as
                    // in onItemClick.
                    IMEI_NO_p = utils.getIMEI_NO(getActivity());
                    str_reg_email = Signin.prefs.getString("REG_EMAILID", "");
                    perameters = new ArrayList<String>();
                    perameters.add(str_reg_email);
                    perameters.add(IMEI_NO_p);
                    perameters.add(service_no);


                    String t_code_value = utils.generate_string(perameters);
                    RequestParams params = new RequestParams();
                    params.put("T_CODE", "GET_PAYMENTHISTORY");
                    params.put("T_CODE_VALUE", t_code_value);
                    // This path goes to the history request directly, without the SCNO_CHECK that
                    // a tap performs first.
                    invokeWS(params, service_no, data4.get(position));
                    // Clearing the number here means that later layout or scrolling passes do not
                    // send a second request.
                    service_no = null;
                }

            }


            return view;
        }

    }

    /**
     * The steps run in order: post SCNO_CHECK, and only on a TRUE status with no number change go
     * on to invokeWS. scName is carried through unchanged so it can become the ReceiptsData name.
     */
    public void checkScNumber(final Context activity, String strMobile, String strServiceNum, String strIMEI, final String scName, final ProgressDialog pDialog) {
        RequestParams params = new RequestParams();
        params.put("T_CODE", "SCNO_CHECK");
        // The value is the two inputs joined by a pipe; for example, "abc" and "1234567890123"
        // give "abc|1234567890123".
        params.put("T_CODE_VALUE", strMobile + "|" + strServiceNum);

        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // Every request made through this client carries this bearer Authorization header.
        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
        try {
            pDialog.show();
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            // Unlike invokeWS, this request goes to a fixed address and does not use
            // utils.LIVE_URL.
            client.post("https://consumer-api.example:8443/CustomerApp/mobileservice/scNoCheckOld_New", params, new AsyncHttpResponseHandler() {
                // When the response returned by REST has Http
                // response code '200'
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    try {
                        // JSON Object
                        JSONObject obj = new JSONObject(response);
                        // has() together with optString means a missing STATUS matches neither
                        // branch, so only the dialog closes and no message appears.
                        if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("TRUE")) {

                            // A changed service number stops the flow here. The user sees the
                            // server's message with the old and new numbers, and no history is
                            // requested.
                            if (obj.has("ServiceNoChanged") && obj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {
                                String message = obj.optString("MESSAGE");
                                message = message + "\nOLD_SCNO : " + obj.optString("OLD_SCNO") + "\nNEW_SCNO : " + obj.optString("NEW_SCNO");
                                Utility.showCustomOKOnlyDialog(activity, message);
                            } else {
                                // Same parameter order as getView: the identifier passed as
                                // strMobile, then IMEI, then service number.
                                perameters = new ArrayList<String>();
                                perameters.add(strMobile);
                                perameters.add(strIMEI);
                                perameters.add(strServiceNum);

                                String t_code_value = utils.generate_string(perameters);
                                RequestParams params = new RequestParams();
                                params.put("T_CODE", "GET_PAYMENTHISTORY");
                                params.put("T_CODE_VALUE", t_code_value);
                                invokeWS(params, strServiceNum, scName);
                            }

                        } else if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("FALSE")) {

                            String message = obj.optString("MESSAGE");
                            Utility.showCustomOKOnlyDialog(activity, message);
                        }
                    } catch (Exception e) {
                        // Also reached when the JSON does not parse, or when anything in the
                        // success branch throws, including the history call.
                        Toast.makeText(activity, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();

                    }
                }

                // When the response returned by REST has Http
                // response code other than '200' such as '404',
                // '500' or '403' etc
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
                    pDialog.dismiss();
                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Toast.makeText(activity,
                                "Unable to Connect Server", Toast.LENGTH_LONG)
                                .show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(activity,
                                "Something went wrong at server end",
                                Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(
                                activity,
                                "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
