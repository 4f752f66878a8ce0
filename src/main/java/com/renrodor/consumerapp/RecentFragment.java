/*
 * Lets the user enter a reference number and query its status from the serviceRequestStatus web
 * service. On submit, the stored email, the device IMEI, the trimmed reference and "NA" are
 * combined by utils.generate_string into T_CODE_VALUE and posted with T_CODE NSC_REG. invokeWS
 * shows a blocking progress dialog, posts asynchronously, and hides the dialog in both callbacks.
 * Only a STATUS of TRUE whose T_CODE_RESPONSE is not NODATA opens OffersBusinessList, with the
 * response passed as reg_data. Every other outcome ends in a toast.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecentFragment extends BaseFragment {


    View rootView;

    EditText mobile_app;
    EditText ref_value;
    String mobile_app_st;
    String ref_value_st;
    ProgressDialog prgDialog;
    /**
     * Rebuilt on each submit so that values from an earlier attempt are not sent again.
     */
    ArrayList<String> perameters = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ltappstatus, container, false);
        }
        Button submitbtn = (Button) rootView.findViewById(R.id.submitbtn);
        ref_value = (EditText) rootView.findViewById(R.id.refnotxt);
        // Taken before the user can type; the submit handler reads the field again before using
        // it.
        ref_value_st = ref_value.getText().toString().trim();
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        // Not cancelable, so the user waits until onSuccess or onFailure dismisses it.
        prgDialog.setCancelable(false);

        getActionBar().setTitle(Html
                .fromHtml("<small>  LT Application Status</small>"));

// ---------------------Button Actions----------------------------------------------------------

        Button back_btn = (Button) rootView.findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment homeFragment;
                homeFragment = new NewConnectionRPFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction
                        .replace(R.id.container_body, homeFragment)
                        .commit();
            }
        });

        // Validates the reference field, then builds the encoded request and sends it through
        // invokeWS.
        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ref_value_st = ref_value.getText().toString().trim();

                // Trimming comes first, so input made only of spaces, such as "   ", counts as
                // empty and is rejected.
                if (ref_value_st.equals("")) {

                    Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
                } else {

                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    String imei_NO = utils.getIMEI_NO(getActivity());

                    // The email comes from whichever screen the TEMP preference names: Signin or
                    // Signup. With any other TEMP value it stays null, and null is what goes into
                    // the parameter list.
                    String email = null;

                    if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
                        email = Signin.prefs.getString("REG_EMAILID",
                                "");
                    } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
                        email = Signup.prefs.getString("REG_EMAILID",
                                "");
                    }
                    perameters = new ArrayList<String>();

                    // The four entries reach utils.generate_string in the order added: email,
                    // IMEI, reference, then the literal "NA".
                    perameters.add(email);
                    perameters.add(imei_NO);
                    perameters.add(ref_value_st);

                    perameters.add("NA");
                    String code_Value = utils.generate_string(perameters);
                    RequestParams params = new RequestParams();
                    String service_ID = "NSC_REG";

                    // The service expects two form fields: the code naming the request type, and
                    // the encoded parameter string.
                    params.put("T_CODE", service_ID);
                    params.put("T_CODE_VALUE", code_Value);
                    invokeWS(params);
                }

            }
        });


        return rootView;

    }

    /**
     * Posts the request on the client's own callback thread and turns the server reply into
     * navigation or a toast.
     */
    public void invokeWS(RequestParams params) {
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(utils.LIVE_URL + "serviceRequestStatus", params,
                    new AsyncHttpResponseHandler() {
                        // When the response returned by REST has Http
                        // response code '200'
                        @Override
                        public void onSuccess(String response) {
                            // Hide Progress Dialog
                            prgDialog.dismiss();
                            try {
                                // JSON Object
                                JSONObject obj = new JSONObject(response);
                                // A missing STATUS key or a body that is not JSON throws here and
                                // lands in the catch below, which shows the invalid-response
                                // toast.
                                String statusValue = obj.getString("STATUS");

                                // TRUE means the lookup ran, FALSE means the number was rejected,
                                // and any other STATUS value is treated as a connection problem.
                                if (statusValue.equals("TRUE")) {

                                    String chitaNo = obj.getString("T_CODE_RESPONSE");

                                    // NODATA inside a TRUE status still counts as an unknown
                                    // registration number.
                                    if (!chitaNo.equals("NODATA")) {
                                        Fragment homeFragment;

                                        // The raw response string is handed on unparsed under
                                        // reg_data.
                                        homeFragment = new OffersBusinessList();
                                        Bundle args = new Bundle();
                                        args.putString("reg_data", chitaNo);
                                        homeFragment.setArguments(args);

                                        FragmentManager fm = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fm
                                                .beginTransaction();
                                        fragmentTransaction.replace(
                                                R.id.container_body, homeFragment)
                                                .commit();
                                    } else {
                                        Toast.makeText(
                                                getActivity(),
                                                "Invalid Registration Number",
                                                Toast.LENGTH_LONG).show();
                                    }

                                } else if (statusValue.equals("FALSE")) {
                                    Toast.makeText(getActivity(),
                                            "Invalid Registration Number.",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(),
                                            "Unable to Connect Server",
                                            Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                // Covers both JSON errors and failures while opening the next
                                // fragment.
                                Toast.makeText(
                                        getActivity(),
                                        "Error Occured [Server's JSON response might be invalid]!",
                                        Toast.LENGTH_LONG).show();
                                e.printStackTrace();

                            }
                        }

                        // When the response returned by REST has Http
                        // response code other than '200' such as '404',
                        // '500' or '403' etc
                        @Override
                        public void onFailure(int statusCode,
                                              Throwable error, String content) {
                            // Hide Progress Dialog
                            prgDialog.dismiss();
                            // 404 and 500 get their own messages; every other failing status code
                            // gets the generic connectivity message.
                            if (statusCode == 404) {
                                Toast.makeText(getActivity(),
                                        "Unable to Connect Server",
                                        Toast.LENGTH_LONG).show();
                            } else if (statusCode == 500) {
                                Toast.makeText(
                                        getActivity(),
                                        "Something went wrong at server end",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(
                                        getActivity(),
                                        "Check Your Internet Connection and Try Again",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        } catch (Exception ea) {

        }

    }

}
