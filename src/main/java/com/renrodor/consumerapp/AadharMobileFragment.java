/*
 * Lets the user replace the consumer's registered mobile number: it shows the service number and a
 * masked copy of the current number, checks the typed number and posts it with the service number
 * to the server's mobile update endpoint. onCreateView reads the service, mobile and Aadhar values
 * from the fragment arguments, fills the views and wires a back button and a submit button. The
 * submit listener validates and, when online, calls invokeMobileWebService, which owns the
 * progress dialog: it is shown before the request and dismissed in every response branch. A TRUE
 * status, like the back button, swaps UpdateProfileDetailsFragment into container_body.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AadharMobileFragment extends BaseFragment {
    View rootView;
    TextView aadhar_txt, mobile_txt, servicenum_txt;
    LinearLayout mobile_layout, aadhar_layout;
    EditText et_aadhar, et_mobilenum;
    /**
     * str_mobilenum keeps the unmasked number from the arguments and is what the submit check
     * compares against; the edit field only ever gets the masked copy held in
     * str_modifiedmobilenum.
     */
    String str_mobilenum, str_modifiedmobilenum, str_aadharNo, str_aadharName, str_servicenum, strTCodeValue,msg;
    NetworkReceiver objNetworkReceiver = new NetworkReceiver();
    ProgressDialog pDialog;
    RelativeLayout aadhar_rlayout, mobile_rLayout;
    Button submit_aadhar, submit_mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBar().setTitle(Html.fromHtml("<small>  Mobile Linking</small>"));
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aadharmobile, container,
                    false);
        }
        Button btnback = (Button) rootView.findViewById(R.id.back);

        aadhar_layout = (LinearLayout) rootView.findViewById(R.id.aadharLayout);
        mobile_layout = (LinearLayout) rootView.findViewById(R.id.mobileLayout);

        et_aadhar = (EditText) rootView
                .findViewById(R.id.et_aadhar);
        et_mobilenum = (EditText) rootView
                .findViewById(R.id.et_mobile);
        aadhar_txt = (TextView) rootView
                .findViewById(R.id.aadhar_txt);
        mobile_txt = (TextView) rootView
                .findViewById(R.id.mobile_txt);

        aadhar_rlayout = (RelativeLayout) rootView
                .findViewById(R.id.aadhar_rlayout);
        mobile_rLayout = (RelativeLayout) rootView
                .findViewById(R.id.mobile_rlayout);
        servicenum_txt = (TextView) rootView
                .findViewById(R.id.servicenumtxt);
        pDialog = new ProgressDialog(getActivity());
        submit_aadhar = (Button) rootView
                .findViewById(R.id.submit_aadhar);
        submit_mobile = (Button) rootView
                .findViewById(R.id.submit_mobile);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfileDetailsFragment mDetailsFragment=  new UpdateProfileDetailsFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_body,
                                mDetailsFragment).commit();
            }
        });


        // Each value is read only when its key is present, so a missing key leaves that field
        // null.
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("Service_Num")) {
            str_servicenum = bundle.getString("Service_Num");
        }
        if (bundle != null && bundle.containsKey("Mobile_Num")) {
            str_mobilenum = bundle.getString("Mobile_Num");
        }
        if (bundle != null && bundle.containsKey("Aadhar_Num")) {
            str_aadharNo = bundle.getString("Aadhar_Num");
        }
        if (bundle != null && bundle.containsKey("Aadhar_Name")) {
            str_aadharName = bundle.getString("Aadhar_Name");
        }
        // The arguments may carry the literal text "null"; because the branches are exclusive,
        // only the first of the three fields that holds it is blanked.
        if (str_mobilenum.equalsIgnoreCase("null")) {
            str_mobilenum = "";
        }else if(str_aadharNo.equalsIgnoreCase("null")){
             str_aadharNo = "";
        }else if(str_aadharName.equalsIgnoreCase("null")){
            str_aadharName = "";
        }

        aadhar_txt.setTextColor(Color.parseColor("#AB47BC"));
        mobile_txt.setTextColor(Color.parseColor("#000000"));


        // Every word character that still has three word characters after it becomes '*', so only
        // the last three stay visible: "9876543210" becomes "*******210".
        str_modifiedmobilenum = str_mobilenum.replaceAll("\\w(?=\\w{3})",
                "*");

        servicenum_txt.setText(str_servicenum);

        // Submitted unchanged, the masked text such as "*******210" passes the length check but
        // does not start with 6 to 9, so it ends in the final invalid-number toast.
        et_mobilenum.setText(str_modifiedmobilenum);

        submit_mobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String str_MobileNumber = et_mobilenum.getText().toString();
                // Matches a string made of one digit repeated, such as "9999999999"; it is used
                // below to reject such numbers after the prefix check passes.
                Pattern pattern = Pattern.compile("^([0-9])\\1*$");
                Matcher matcher = pattern.matcher(str_MobileNumber);
                // Checks run in a fixed order and stop at the first failure: blank, length other
                // than 10, same as the current number, first digit not 6 to 9, then all digits the
                // same.
                if (utils.IsNullOrBlank(str_MobileNumber)) {
                    Toast.makeText(getActivity(), "Please enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (str_MobileNumber.length() != 10) {
                    Toast.makeText(getActivity(), "Mobile Number must be 10 digits", Toast.LENGTH_LONG).show();
                } else if (str_MobileNumber.equals(str_mobilenum)) {
                    Toast.makeText(getActivity(), "This mobile number already exist.", Toast.LENGTH_LONG).show();
                } else if (str_MobileNumber.startsWith("9") || str_MobileNumber.startsWith("8") || str_MobileNumber.startsWith("7") || str_MobileNumber.startsWith("6")) {
                    if (matcher.matches()) {
                        Toast.makeText(getActivity(), "Please enter valid Mobile Number", Toast.LENGTH_LONG).show();
                    } else {
                        // The request value is the service number and the new number joined by a
                        // pipe, for example "12345|9876543210".
                        strTCodeValue = str_servicenum + '|' + str_MobileNumber;
                        // With no connection no request is made and the dialog is never shown.
                        if (objNetworkReceiver.hasInternetConnection(getActivity())) {
                            RequestParams params = new RequestParams();
                            params.put("T_CODE_VALUE", strTCodeValue);
                            invokeMobileWebService(params);
                        } else {
                            Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "please enter valid Mobile Nmuber", Toast.LENGTH_LONG).show();
                }

            }

        });


        return rootView;
    }

    /**
     * Posts the parameters to utils.LIVE_URL plus "mobile/update" and reports the outcome with
     * toasts; the dialog is shown first so each callback branch below can dismiss it.
     */
    private void invokeMobileWebService(RequestParams params) {
        pDialog.show();
        pDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(utils.LIVE_URL + "mobile/update", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("STATUS");
                    // STATUS picks the branch; the body must be a JSON object, and every named
                    // case reads its message text from FLAG1.
                    switch (status) {

                        // On success the server's message is shown and the user is taken back to
                        // the profile details screen.
                        case "TRUE":
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            msg = obj.getString("FLAG1");
                            Toast.makeText(getActivity(),msg,
                                    Toast.LENGTH_LONG).show();

                            UpdateProfileDetailsFragment mDetailsFragment = new UpdateProfileDetailsFragment();
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container_body,
                                            mDetailsFragment).commit();
                            break;

                        // ERROR and FALSE are handled alike: the server's message is shown and
                        // this screen stays open so the user can try again.
                        case "ERROR":
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            msg = obj.getString("FLAG1");
                            Toast.makeText(getActivity(), msg,
                                    Toast.LENGTH_LONG).show();
                            break;

                        case "FALSE":
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            msg = obj.getString("FLAG1");
                            Toast.makeText(getActivity(), msg,
                                    Toast.LENGTH_LONG).show();
                            break;

                        // Any other STATUS value gets a fixed message and no FLAG1 lookup.
                        default: {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            Toast.makeText(getActivity(), "Please check your Details",
                                    Toast.LENGTH_LONG).show();
                            break;
                        }
                    }


                } catch (Exception e) {
                    // A body that is not JSON, or one without STATUS or FLAG1, ends up here; the
                    // dialog is dismissed and a message is shown.
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Something went wrong at server end",
                            Toast.LENGTH_LONG).show();
                }
            }

            // Any non-success response lands here: 404 and 500 get their own messages and every
            // other code, including a failed connection, gets the internet check message.
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (statusCode == 404) {
                    Toast.makeText(getActivity(),
                            "Unable to Connect Server", Toast.LENGTH_LONG)
                            .show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(),
                            "Something went wrong at server end",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            "Check Your Internet Connection and Try Again",
                            Toast.LENGTH_LONG).show();
                }
                // The error is logged after the toast, whatever the status code.
                Log.e("error", error.toString());
            }
        });
    }

}
