/*
 * Lists the service numbers saved in shared preferences and, when one is tapped, fetches its bill
 * and opens ProfileFragment with it. onCreateView splits each saved entry into number and status
 * and fills three parallel lists for the shared list adapter. A tap calls checkScNumber, which
 * posts an SCNO_CHECK request. Only a TRUE reply that reports no changed number builds a GET_BILL
 * request and hands it to invokeWS. showMobNumDialog is a second route into invokeWS that adds a
 * typed mobile number. One progress dialog, created in onCreateView, is shown and dismissed across
 * both requests, so onCreateView must run before either method.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class PaybillFragment extends BaseFragment {
    /**
     * Static, so the last onCreateView of any instance sets it for all of them; the item click
     * listener reads it again at tap time.
     */
    public static SharedPreferences prefs;
    View rootView;
    /**
     * data2, data3 and data4 are parallel: index i in each describes the same row, and a tap
     * position indexes data2 directly, so all three must be filled together in the same order.
     */
    ArrayList<String> data2 = new ArrayList<>();
    ArrayList<String> data3 = new ArrayList<>();
    ArrayList<String> data4 = new ArrayList<>();
    ListView listview;
    ProgressDialog prgDialog;
    /**
     * Rebuilt from scratch before each GET_BILL request; the order of the adds sets each value's
     * position in the list given to utils.generate_string.
     */
    ArrayList<String> perameters = new ArrayList<>();
    TextView nodata;
    /**
     * Entries read from SCNO_LIST, each a 13-character service number with its status text
     * appended.
     */
    Set<String> allScNosSet = null;

    public PaybillFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused if the fragment's view is created again,
        // rather than inflated anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.regscnobaselayout, container, false);
        }

        listview = (ListView) rootView.findViewById(R.id.listview_regscno);

        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);

        getActionBar().setTitle(Html.fromHtml("<small>  Bill Pay</small>"));

        // Non-cancelable, so the user cannot close it while a request runs; checkScNumber and
        // invokeWS both show and dismiss this same dialog.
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
                // Going back swaps HomeFragment into the same container without adding to the back
                // stack.
                getFragmentManager().beginTransaction().replace(R.id.container_body, fr).commit();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A missing key yields an empty set, which takes the else branch and shows the no-data
        // text.
        allScNosSet = prefs.getStringSet("SCNO_LIST", new HashSet<String>());

        String regemailid = prefs.getString("REG_EMAILID", "");

        if (allScNosSet.size() > 0) {
            nodata.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);

            // Each entry holds the 13-character service number followed by its status
            for (String scno : allScNosSet) {
                // Every entry must be at least 13 characters long or substring throws; for a
                // 15-character entry sc_no gets characters 0 to 12 and sc_status the last 2. The
                // set gives no fixed order, so row order can change between runs.
                String sc_no = scno.substring(0, 13);
                String sc_status = scno.substring(13);
                data2.add(sc_no);
                // Every row carries the same registered email id.
                data3.add(regemailid);
                data4.add(sc_status);
            }

        } else {
            nodata.setVisibility(View.VISIBLE);
        }

        // The adapter is kept in a static field on utils, so whichever fragment built it last owns
        // that field.
        utils.catgeory_listAdapter = new utils.CategoriesListAdapter(getActivity(), data2, data3, data4);
        listview.setAdapter(utils.catgeory_listAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // The position maps back into data2, which holds only the 13-character number,
                    // not its status.
                    String selectedScNo = PaybillFragment.this.data2.get(position);
                    String IMEI_NO = utils.getIMEI_NO(getActivity());
                    String regemailid = prefs.getString("REG_EMAILID", "");
                    // The registered email id becomes checkScNumber's first argument, sent as the
                    // first part of the SCNO_CHECK value and later as the first and fourth
                    // GET_BILL values.
                    checkScNumber(getActivity(),regemailid,selectedScNo,IMEI_NO, prgDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Asks for a mobile number and sends GET_BILL with the email id, the IMEI_NO value, the
     * service number and that number. Constants.isDialogOpen keeps a second dialog from opening
     * while one is up; the dismiss listener clears it, so any dismissal, including the one after a
     * send, lets the next call open a new dialog.
     */
    public void showMobNumDialog(Context context,final String selectedScno,final String IMEI_NO_p,final String
            reg_emailid) {
        if (!Constants.isDialogOpen) {
            Constants.isDialogOpen = true;
            final Dialog dialog_confirm = new Dialog(context);
            dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_confirm.setContentView(R.layout.dialog_ok);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            Window window = dialog_confirm.getWindow();
            if (window != null) {
                wmlp.copyFrom(window.getAttributes());
            }
            // Full screen width, height fitted to content; the existing attributes are copied
            // first so other window settings stay as they were.
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);

            Button signout_ok = (Button) dialog_confirm.findViewById(R.id.btn_ok);
            TextView txt_heading = (TextView) dialog_confirm.findViewById(R.id.txt_heading);

            txt_heading.setText("Mobile Number");

            final EditText dmobnotxt = (EditText) dialog_confirm.findViewById(R.id.dmobnotxt);

            signout_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // A blank entry keeps the dialog open and shows a toast instead of
                        // sending.
                        if (!utils.IsNullOrBlank(dmobnotxt.getText().toString())) {

                            perameters = new ArrayList<>();

                            perameters.add(reg_emailid);
                            perameters.add(IMEI_NO_p);
                            perameters.add(selectedScno);
                            perameters.add(dmobnotxt.getText().toString());

                            String T_CODE_VALUES = utils.generate_string(perameters);
                            RequestParams params = new RequestParams();
                            params.put("T_CODE", "GET_BILL");
                            params.put("T_CODE_VALUE", T_CODE_VALUES);
                            invokeWS(params);
                            // Dismissal comes after invokeWS has started the request, and it fires
                            // the listener that clears Constants.isDialogOpen.
                            dialog_confirm.dismiss();

                        } else {
                            Toast.makeText(getActivity(), "Please enter Mobile Number",
                                    Toast.LENGTH_LONG).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            dialog_confirm.show();
            dialog_confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Constants.isDialogOpen = false;
                }
            });
        }
    }

    /**
     * Posts the given parameters to utils.LIVE_URL plus billdetails/info and routes on the reply.
     * STATUS "TRUE", matched with exact case, leads to the bill screen unless the first record's
     * SCNO is NODATA. "FALSE" shows the server's FLAG1 text in a dialog, and any other value shows
     * a connection toast.
     */
    public void invokeWS(RequestParams params) {

        prgDialog.show();

        // Make Http call

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
        try {

            client.post(utils.LIVE_URL + "billdetails/info", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    // Dismissed before parsing, so the spinner goes away on every success path,
                    // including parse errors.
                    prgDialog.dismiss();
                    try {

                        // JSON Object
                        JSONObject obj = new JSONObject(response);
                        //Check status of JSON received
                        String T_CODE_STATUS = obj.getString("STATUS");

                        if (T_CODE_STATUS.equals("TRUE")) {

                            // Extract data from JSON and store in the array
                            String T_CODE_RESPONSE = obj.getString("T_CODE_RESPONSE");
                            // T_CODE_RESPONSE is itself JSON text holding an array; an empty array
                            // makes getJSONObject(0) throw, which ends in the invalid-response
                            // toast below.
                            JSONArray jsonarray = new JSONArray(T_CODE_RESPONSE);
                            JSONObject jsonObject = jsonarray.getJSONObject(0);

                            String FLAG = jsonObject.getString("SCNO");
                            if (!FLAG.equals("NODATA")) {
                                Log.e("billdata",T_CODE_RESPONSE);
                                Fragment fr = new ProfileFragment();
                                Bundle b = new Bundle();
                                // ProfileFragment receives the raw array text, not the parsed
                                // object.
                                b.putString("bill_data", T_CODE_RESPONSE);
                                fr.setArguments(b);
                                getFragmentManager().beginTransaction().replace(R.id.container_body, fr).commit();
                            } else {
                                Toast.makeText(getActivity(), "No Records Found To Display",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (T_CODE_STATUS.equals("FALSE")) {
                            String flag1 = obj.getString("FLAG1");
                            Utility.showOKOnlyDialog(getActivity(), flag1);
                        } else {
                            Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // Every failure dismisses the spinner; 404 and 500 get their own messages and all
                // other codes get the connection hint.
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    prgDialog.dismiss();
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
        } catch (Exception e) {

        }
    }

    /**
     * Confirms the chosen service number with the server before fetching its bill. The value sent
     * joins the first argument and the service number with a pipe, so X and 1234567890123 give
     * X|1234567890123.
     */
    public void checkScNumber(final Context context,String strMobile, String strServiceNum, String strIMEI, final ProgressDialog pDialog ) {
        RequestParams params = new RequestParams();
        params.put("T_CODE", "SCNO_CHECK");
        params.put("T_CODE_VALUE",strMobile+"|"+strServiceNum);

        final String finalStrMobile = strMobile;
        final String finalStrIMEI = strIMEI;
        final String finalStrServiceNum = strServiceNum;
        final AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
        try {

            // The dialog passed in is shown here and dismissed in both callbacks before invokeWS
            // shows it again for the bill request.
            pDialog.show();
            pDialog.setMessage( "Please wait...");
            pDialog.setCancelable(false);

            client.post("https://mob.power.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New",params,  new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    try {

                        // JSON Object
                        JSONObject obj = new JSONObject(response);
                        //Check status of JSON received
                        if(obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("TRUE")){
                            // A reported number change stops the flow: the user sees the message
                            // with the old and new numbers, and no bill is requested.
                            if(obj.has("ServiceNoChanged") && obj.optString("ServiceNoChanged").equalsIgnoreCase("YES")){
                                String strMessage = obj.optString("MESSAGE")+"\n"+"OLD_SCNO : "+obj.optString("OLD_SCNO")+"\n"+
                                        "NEW_SCNO : "+obj.optString("NEW_SCNO");
                                Utility.showCustomOKOnlyDialog(context, strMessage);

                            }else{

                                try {
                                    // Five values in this order: first argument, IMEI value,
                                    // service number, first argument again, and the literal "1";
                                    // showMobNumDialog sends four, with the typed number fourth
                                    // instead.
                                    perameters = new ArrayList<>();

                                    perameters.add(finalStrMobile);
                                    perameters.add(finalStrIMEI);
                                    perameters.add(finalStrServiceNum);
                                    perameters.add(finalStrMobile);
                                    perameters.add("1");

                                    String T_CODE_VALUES = utils.generate_string(perameters);
                                    RequestParams params = new RequestParams();
                                    params.put("T_CODE", "GET_BILL");
                                    params.put("T_CODE_VALUE", T_CODE_VALUES);
                                    invokeWS(params);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if(obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("FALSE")){
                            // Matching here ignores case, unlike invokeWS; a STATUS that is
                            // missing or neither TRUE nor FALSE leaves the screen with no message
                            // once the spinner is dismissed.
                            Utility.showCustomOKOnlyDialog(context, obj.optString("MESSAGE"));
                        }



                    } catch (Exception e) {
                        Toast.makeText(context, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Same status-code mapping as invokeWS's failure handler, but these toasts use
                    // the context passed in rather than getActivity().
                    pDialog.dismiss();
                    // When Http response code is '404'
                    if(statusCode == 404){
                        Toast.makeText(context, "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if(statusCode == 500){
                        Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else{
                        Toast.makeText(context, "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
