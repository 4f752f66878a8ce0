/*
 * Runs the quick-pay screen, where a user enters a service number and a mobile number, confirms
 * the mobile number with a one-time password and then fetches the bill for that service number.
 * Data flows through four server calls: a service-number check, which on success requests an OTP;
 * OTP validation, which reveals the proceed button; and the bill request, which opens the bill
 * view with the returned JSON. The four calls share one progress dialog. Widget visibility moves
 * the user through these steps, and one countdown timer field limits how long the OTP field stays
 * useful. Cancel and Back both return to the sign-in screen.
 */
package com.renrodor.consumerapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrodor.consumerapp.DatabaseHelper;
import com.renrodor.consumerapp.NetworkReceiver;
import com.renrodor.consumerapp.R;
import com.renrodor.consumerapp.Signin;
import com.renrodor.consumerapp.Utility;
import com.renrodor.consumerapp.model.NotificationItem;
import com.renrodor.consumerapp.utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the widgets and state for the whole quick-pay flow. All server callbacks update these
 * fields on the activity directly, so a response that arrives changes whatever step the screen is
 * currently showing.
 */
public class QuickPayActivity extends Activity {
    EditText scnoEditTxt, mobileTxt,et_otp;
    /**
     * Receives the raw bill JSON array string from a successful bill response and is passed on as
     * the "bill" extra.
     */
    String shVal = "";
    /**
     * Captured from the mobile field when proceed is pressed, so the bill callback forwards the
     * number that was actually sent even if the field changes later.
     */
    String mobile = "";
    /**
     * Set to "send" or "resendotp" just before each OTP request, matching the type argument given
     * to that request.
     */
    String strvalidate="";
    Button qpProceed, btn_otp, btn_noti, qpcancelBtn, validatebtn;
    /**
     * Captured from the service-number field when proceed is pressed, alongside mobile.
     */
    String scno;
    /**
     * One dialog is shared by every request in this screen, so each response handler dismisses it
     * before it updates the UI, and onPause dismisses it too.
     */
    ProgressDialog prgDialog;
    LinearLayout ll_otp;
    NetworkReceiver objNetworkReceiver = new NetworkReceiver();
    TextView otpexpiretxt, resendotptxt;
    /**
     * Holds only the most recently started OTP countdown. Validation success and onDestroy cancel
     * whatever timer this field points to.
     */
    CountDownTimer yourCountDownTimer;
    /**
     * Filled from the local database only to decide whether the notifications area should show at
     * all.
     */
    List<NotificationItem> notiList;
    RelativeLayout notifications_all_layout;
    DatabaseHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpayinput_bck);
        prgDialog = new ProgressDialog(this);
        db = new DatabaseHelper(this);
        notiList = new ArrayList<>();
        scnoEditTxt = (EditText) findViewById(R.id.qpscnotxt);
        mobileTxt = (EditText) findViewById(R.id.qpmobiletxt);
        qpProceed = (Button) findViewById(R.id.qpproceed);
        qpcancelBtn = (Button) findViewById(R.id.qpcanel);
        btn_noti = (Button) findViewById(R.id.noti_btn);
        notifications_all_layout = (RelativeLayout) findViewById(R.id.notifications_all_layout);
        btn_otp = (Button) findViewById(R.id.btn_otp);
        et_otp = (EditText) findViewById(R.id.et_otp);
        ll_otp = (LinearLayout) findViewById(R.id.ll_otp);
        otpexpiretxt = (TextView) findViewById(R.id.otpexpiretxt);
        resendotptxt = (TextView) findViewById(R.id.resendotptxt);
        validatebtn = (Button) findViewById(R.id.validatebtn);
        // Clearing before addAll keeps the list equal to the database contents. The layout is
        // hidden when the database returns no notifications, and shown when it returns one or
        // more.
        notiList.clear();
        notiList.addAll(db.getAllNotifications());
        if (notiList.size() == 0) {
            notifications_all_layout.setVisibility(View.GONE);
        } else {
            notifications_all_layout.setVisibility(View.VISIBLE);
        }
        btn_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(i);
            }
        });
        // Watches the OTP field so the validate button appears only when exactly four characters
        // are present.
        et_otp.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the field's current text rather than s. Typing a fifth character hides the
                // button again, and so does deleting down to three.
                if(et_otp.getText().toString().length()==4) {
                    validatebtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    validatebtn.setVisibility(View.GONE);
                }
            }
        });
        // Clears the service-number field whenever its whole content is a single 1, 4, 6 or 9.
        // Typing "4" as the first character empties the field at once, so such a number cannot be
        // started with those digits. Text longer than one character is left alone.
        scnoEditTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // setText inside onTextChanged fires this watcher again with an empty string. That
                // empty string matches none of the cases, so the recursion stops after one extra
                // call.
                if((s.length() == 1 && s.toString().equals("1"))||s.toString().equals("4")||s.toString().equals("6")||s.toString().equals("9")){
                    scnoEditTxt.setText("");
                }
            }
        });
        // Get-OTP button. It checks each field in order and stops at the first failure, so only
        // one dialog appears per tap. Only when every check passes and a connection is present
        // does it start the service-number check, which then requests the OTP.
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isValueNullOrEmpty(scnoEditTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please Enter Valid Service Number");
                } else if (!utils.isScnoValid(scnoEditTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Invalid service number");
                } else if (Utility.isValueNullOrEmpty(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please Enter Valid Mobile Number");
                } else if (!utils.isMobileValid(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please enter 10 digits Mobile number");
                } else if (!utils.phoneNumberValidator(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please enter Valid Mobile number");
                }else if (objNetworkReceiver.hasInternetConnection(QuickPayActivity.this)) {
                    checkScNumber(QuickPayActivity.this, mobileTxt.getText().toString(), scnoEditTxt.getText().toString(), prgDialog);

                } else {
                    Toast.makeText(QuickPayActivity.this, "Please check your Internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Resend link. It repeats the same field checks, then sends the OTP request directly with
        // type "resendotp", skipping the service-number check.
        resendotptxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any partly typed code first. Through the watcher above, this also hides
                // the validate button.
                et_otp.setText("");
                if (Utility.isValueNullOrEmpty(scnoEditTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please Enter Valid Service Number");
                } else if (!utils.isScnoValid(scnoEditTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Invalid service number");
                } else if (Utility.isValueNullOrEmpty(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please Enter Valid Mobile Number");
                } else if (!utils.isMobileValid(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please enter 10 digits Mobile number");
                } else if (!utils.phoneNumberValidator(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please enter Valid Mobile number");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uscno", scnoEditTxt.getText().toString());
                        jsonObject.put("mobileno", mobileTxt.getText().toString());
                        jsonObject.put("uname", "quickpay");
                        jsonObject.put("appcode", "3");
                        jsonObject.put("appname", "CUS");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    strvalidate = "resendotp";
                    // On success, the "resendotp" type starts the ResendOTP timer and hides this
                    // link, so the user gets one resend per successful send.
                    invokeOtpWebService(jsonObject.toString(), "https://mob.utility.example:8443/DepartmentApp/mobileAction/otp/sendotp/v1", "resendotp");
                }
            }
        });
        // Validate button. It is visible only when the OTP field holds four characters. It checks
        // the mobile number and OTP again, then sends both to the validation service.
        validatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isValueNullOrEmpty(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please Enter Valid Mobile Number");
                } else if (!utils.isMobileValid(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please enter 10 digits Mobile number");
                } else if (!utils.phoneNumberValidator(mobileTxt.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please enter Valid Mobile number");
                }else if (Utility.isValueNullOrEmpty(et_otp.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(QuickPayActivity.this, "Please Enter Valid OTP");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {

                        jsonObject.put("mobileno", mobileTxt.getText().toString());
                        jsonObject.put("otpNumber", et_otp.getText().toString());
                        jsonObject.put("appname", "CUS");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The payload carries only the mobile number, the code and the app name. The
                    // service number is not part of OTP validation.
                    invokeValidateOtpWebService(jsonObject.toString(), "https://mob.utility.example:8443/DepartmentApp/mobileAction/otp/otpvalidation/v1");
                }

            }
        });
        // Leaves quick pay for the sign-in screen. CLEAR_TOP removes activities above an existing
        // sign-in instance, and finish closes this screen as well.
        qpcancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Signin.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("temp", "Signin");
                startActivity(i);
                finish();
            }
        });
        // Proceed button. It becomes visible only after OTP validation succeeds, and then requests
        // the bill for the entered service number.
        qpProceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final RequestParams params = new RequestParams();
                mobile = mobileTxt.getText().toString();
                scno = scnoEditTxt.getText().toString();
                boolean scnovalid = false;
                boolean mobilevalid = false;

                // Validating service number
                if (scno != null && !"".equals(scno)) {
                    // This path uses its own checks instead of the utils validators used earlier:
                    // the number must be exactly 13 characters. A 12-character entry shows the
                    // 13-digit toast and blocks the request.
                    if (scno.length() == 13) {
                        scnovalid = true;
                    } else {
                        Toast.makeText(getBaseContext(), "Enter 13 digit scno number",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Service number is required",
                            Toast.LENGTH_LONG).show();
                }
//Validating Mobile number
                if (mobile != null && !"".equals(mobile)) {
                    // Must be all digits and exactly 10 long, so "98765 43210" fails on the space
                    // and "123456789" fails on its length.
                    if (mobile.matches("[0-9]+") && mobile.length() == 10) {
                        mobilevalid = true;
                    } else {
                        Toast.makeText(getBaseContext(), "Enter valid Mobile number",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Mobile number is required",
                            Toast.LENGTH_LONG).show();
                }
                // Both checks always run, so two toasts can appear when both fields are bad. The
                // request goes out only when both flags are true.
                if (scnovalid && mobilevalid) {
                    String mobilno = utils.getIMEI_NO(QuickPayActivity.this);
                    try {
                        ArrayList<String> stringList = new ArrayList<String>();
                        // The list order (fixed first entry, device identifier, service number,
                        // mobile) is what generate_string turns into T_CODE_VALUE. Changing the
                        // order changes the value that is sent.
                        stringList.add("00000000-0000-0000-0000-000000000000");
                        stringList.add(mobilno);
                        stringList.add(scno);
                        stringList.add(mobile);
                        String tcodVal = utils.generate_string(stringList);
                        params.put("T_CODE", "GET_BILL");
                        params.put("T_CODE_VALUE", tcodVal);
                        // Any exception while building the value is only printed, so no request is
                        // made and the user sees nothing.
                        invokeWS(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Method that performs RESTful webservice invocations
             *
             * @param params
             */
            public void invokeWS(RequestParams params) {
                // Show Progress Dialog
                prgDialog.show();
                // Non-cancelable, so the user cannot dismiss the wait dialog and tap again while
                // the bill request is in flight.
                prgDialog.setMessage("Please wait...");
                prgDialog.setCancelable(false);
                // Make RESTful webservice call using AsyncHttpClient object
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
                try {
                    System.out.print("For Bill pinvokews:" + params);
                    // Posts form parameters (T_CODE=GET_BILL plus the encoded value) to the bill
                    // endpoint under LIVE_URL. The response is handled through the single-string
                    // onSuccess callback.
                    client.post(utils.LIVE_URL + "billdetails/infoQp", params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    // Hide Progress Dialog
                                    prgDialog.dismiss();
                                    try {
                                        // The response is logged in full before parsing. A
                                        // non-JSON body throws and falls to the catch below.
                                        JSONObject obj = new JSONObject(response);
                                        Log.e("accntiderror",obj.toString());
                                        String status = obj.getString("STATUS");
                                        // STATUS is compared case-sensitively here, unlike the
                                        // other handlers in this screen. Only "TRUE" and "FALSE"
                                        // get their own branches; anything else is treated as a
                                        // connection problem.
                                        if (status.equals("TRUE")) {
                                            String jsonString = obj.getString("T_CODE_RESPONSE");
                                            JSONArray jobj = new JSONArray(jsonString);
                                            // T_CODE_RESPONSE is itself a JSON string holding an
                                            // array. Only the first element decides the outcome,
                                            // and an empty array throws into the catch.
                                            JSONObject objct = jobj.getJSONObject(0);
                                            String SCNO = objct.getString("SCNO");
                                            // The server signals an unknown service number by
                                            // setting SCNO to "NODATA" rather than by a FALSE
                                            // status.
                                            if (!SCNO.equals("NODATA")) {
                                                shVal = jsonString;
                                                Intent i = new Intent(getApplicationContext(), QuickPayBillView.class);
                                                i.putExtra("bill", shVal);
                                                i.putExtra("mobile", mobile);
                                                i.putExtra("screen", "QuickpayActivity");
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(getBaseContext(), "No Records Found To Display",Toast.LENGTH_LONG).show();
                                            }
                                            // Reset runs after startActivity in both sub-branches.
                                            // When the user comes back from the bill view, the
                                            // form is empty, the proceed button is hidden and Get
                                            // OTP is showing, so the whole OTP cycle must be
                                            // repeated.
                                            enableAttr();
                                        } else if (status.equals("FALSE")) {
                                            enableAttr();
                                            // On FALSE the server's FLAG1 text is shown as-is. A
                                            // missing FLAG1 throws, so the generic JSON error
                                            // toast is shown instead.
                                            String flag1 = obj.getString("FLAG1");
                                            Toast.makeText(getBaseContext(), flag1, Toast.LENGTH_LONG).show();
                                        } else {
                                            enableAttr();
                                            Toast.makeText(getBaseContext(), "Unable to Connect Server",Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        // Any parse failure lands here without calling enableAttr,
                                        // so the validated form and proceed button stay as they
                                        // were.
                                        Toast.makeText(getBaseContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Throwable error,
                                                      String content) {
                                    // Hide Progress Dialog
                                    prgDialog.dismiss();
                                    // Only 404 and 500 get specific messages. Every other status,
                                    // including 0 when no response arrived, is reported as a
                                    // connectivity problem.
                                    if (statusCode == 404) {
                                        Toast.makeText(getBaseContext(),
                                                "Unable to Connect Server",
                                                Toast.LENGTH_LONG).show();
                                    }
                                    // When Http response code is '500'
                                    else if (statusCode == 500) {
                                        Toast.makeText(getBaseContext(),
                                                "Something went wrong at server end",
                                                Toast.LENGTH_LONG).show();
                                    }
                                    // When Http response code other than 404, 500
                                    else {
                                        Toast.makeText(
                                                getBaseContext(),
                                                "Check Your Internet Connection and Try Again",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } catch (Exception e) {

                }
            }
        });

    }
    /**
     * Asks the server whether the service number is current before any OTP is sent. The context
     * and dialog are passed in, but the OTP request it may start uses the activity's own
     * prgDialog, which here is the same instance.
     */
    public void checkScNumber(final Context context, final String strMobile, final String strServiceNum, final ProgressDialog pDialog) {
        final RequestParams params = new RequestParams();
        params.put("T_CODE", "SCNO_CHECK");
        // Joins the values with a pipe, mobile first. A 10-digit mobile and a 13-digit service
        // number give a 24-character value.
        params.put("T_CODE_VALUE", strMobile + "|" + strServiceNum);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
        try {
            // Show Progress Dialog
            pDialog.show();
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            // Posts as form parameters with the same handler style as the bill request. Only a
            // TRUE status can lead on to the OTP step.
            client.post("https://mob.utility.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New", params,
                    new AsyncHttpResponseHandler() {
                        public void onSuccess(String response) {
                            // Hide Progress Dialog
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            try {
                                JSONObject obj = new JSONObject(response);
                                // STATUS is matched case-insensitively here. A response without
                                // STATUS, or with any other value, falls through every branch and
                                // shows nothing.
                                if (obj.has("STATUS")
                                        && obj.optString("STATUS").equalsIgnoreCase(
                                        "TRUE")) {
                                    // When the server reports that the number was replaced, the
                                    // user is shown the old and new numbers and no OTP is sent.
                                    // The user must enter the new number and tap Get OTP again.
                                    if (obj.has("ServiceNoChanged") && obj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {

                                        // optString yields an empty string for missing keys, so a
                                        // partial response still produces a message instead of
                                        // throwing.
                                        String msg = obj.optString("MESSAGE")
                                                + "\nOLD_SCNO : "
                                                + obj.optString("OLD_SCNO")
                                                + "\nNEW_SCNO : "
                                                + obj.optString("NEW_SCNO");
                                        Utility.showCustomOKOnlyDialog(
                                                context, msg);
                                    } else {
                                        try {
                                            final JSONObject jsonObject = new JSONObject();
                                            try {

                                                jsonObject.put("uscno", strServiceNum);
                                                jsonObject.put("mobileno", strMobile);
                                                jsonObject.put("uname", "quickpay");
                                                jsonObject.put("appcode", "3");
                                                jsonObject.put("appname", "CUS");
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            // The "send" type makes the OTP success handler show
                                            // the expiry text and start the full OTP timer, unlike
                                            // a resend.
                                            strvalidate = "send";
                                            invokeOtpWebService(jsonObject.toString(), "https://mob.utility.example:8443/DepartmentApp/mobileAction/otp/sendotp/v1", "send");


                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (obj.has("STATUS")
                                        && obj.optString("STATUS")
                                        .equalsIgnoreCase("FALSE")) {
                                    // A FALSE status shows the server's MESSAGE in a dialog and
                                    // stops the flow before any OTP request.
                                    Utility.showCustomOKOnlyDialog(context,
                                            obj.optString("MESSAGE"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(
                                        context,
                                        "Error Occured [Server's JSON response might be invalid]!",
                                        Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {
                            // Hide Progress Dialog
                            pDialog.dismiss();
                            // Same status mapping as the bill request. No OTP request is made
                            // after a failure.
                            if (statusCode == 404) {
                                Toast.makeText(context,
                                        "Unable to Connect Server",
                                        Toast.LENGTH_LONG).show();
                            }
                            // When Http response code is '500'
                            else if (statusCode == 500) {
                                Toast.makeText(context,
                                        "Something went wrong at server end",
                                        Toast.LENGTH_LONG).show();
                            }
                            // When Http response code other than 404, 500
                            else {
                                Toast.makeText(context,
                                        "Check Your Internet Connection and Try Again",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }
    @Override
    protected void onPause() {
        // Dismissing here keeps the shared dialog from outliving the visible screen. Callbacks
        // that arrive later check isShowing before dismissing again.
        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the active countdown so its callbacks do not touch views of a destroyed activity.
        // Only the timer currently held in the field is cancelled.
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh sign-in screen and closes this one, without the CLEAR_TOP flag
        // that Cancel uses.
        startActivity(new Intent(this, Signin.class));
        finish();
    }
    /**
     * Sends a JSON body to the OTP endpoint. The type argument ("send" or "resendotp") chooses
     * which timer to start on success. This is the only place the OTP entry field becomes visible.
     */
    private void invokeOtpWebService(String jsonStr, String url, final String type) {
        prgDialog.show();
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();


        StringEntity entity = null;
        try {
            // StringEntity can throw UnsupportedEncodingException. That is the only exception
            // caught here, and when it happens the dialog shown above stays up.
            entity = new StringEntity(jsonStr);
            Log.e("entity",entity.toString());
            // Passing this activity as the context ties the request to it. The content type tells
            // the server the body is JSON and not form data.
            client.post(this, url, entity, "application/json", new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String content) {
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            try {
                                JSONObject jobj=new JSONObject(content);
                                String msg = jobj.getString("MSG");
                                String status = jobj.getString("STATUS");
                                // Both MSG and STATUS must be present; a missing one throws into
                                // the catch. On SUCCESS the Get OTP button is swapped for the OTP
                                // field.
                                if (status.equalsIgnoreCase("SUCCESS")) {

                                    Toast.makeText(QuickPayActivity.this, msg, Toast.LENGTH_LONG).show();
                                    btn_otp.setVisibility(View.GONE);
                                    et_otp.setVisibility(View.VISIBLE);
                                    // A first send shows the expiry text and runs the OTP timer. A
                                    // resend starts the ResendOTP timer and hides the resend link.
                                    // Any other type only swaps the button and field.
                                    if (type.equalsIgnoreCase("send")) {
                                        otpexpiretxt.setVisibility(View.VISIBLE);
                                        startTimer("OTP");
                                    }else if(type.equalsIgnoreCase("resendotp")) {
                                        startTimer("ResendOTP");
                                        resendotptxt.setVisibility(View.GONE);
                                    }
                                } else if (status.equalsIgnoreCase("FAIL")) {
                                    // On FAIL the screen goes back to the Get OTP state so the
                                    // user can try again. The server's message is shown.
                                    Toast.makeText(QuickPayActivity.this, msg, Toast.LENGTH_LONG).show();
                                    btn_otp.setVisibility(View.VISIBLE);
                                    et_otp.setVisibility(View.GONE);
                                    otpexpiretxt.setVisibility(View.GONE);
                                } else {
                                    // Unknown statuses reset the same way as FAIL, but no message
                                    // is shown.
                                    btn_otp.setVisibility(View.VISIBLE);
                                    et_otp.setVisibility(View.GONE);
                                    otpexpiretxt.setVisibility(View.GONE);
                                }


                            } catch (Exception e) {
                                Toast.makeText(QuickPayActivity.this, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String content, Throwable error) {
                            // Hide Progress Dialog
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            // When Http response code is '404'
                            if (statusCode == 404) {
                                Toast.makeText(QuickPayActivity.this, "Unable to Connect Server", Toast.LENGTH_LONG).show();

                            }
                            // When Http response code is '500'
                            else if (statusCode == 500) {
                                Toast.makeText(QuickPayActivity.this, "Something went wrong at server end", Toast.LENGTH_LONG).show();
                            }
                            // When Http response code other than 404, 500
                            else {
                                Toast.makeText(QuickPayActivity.this, "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                            }
                            // Logs the Throwable's text. The error argument is used directly here.
                            Log.e("error",error.toString());
                        }
                    }
            );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the mobile number and code as JSON. The response is plain text, not JSON: exactly
     * "valid", in any letter case, means success.
     */
    private void invokeValidateOtpWebService(String jsonStr, String url) {
        prgDialog.show();
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();


        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonStr);
            Log.e("entity",entity.toString());
            client.post(this, url, entity, "application/json", new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            try {

                                // Any other body, such as a server error sentence, is shown to the
                                // user as-is and keeps the OTP field and validate button
                                // available.
                                if (content.equalsIgnoreCase("valid")) {
                                    // Stopping the countdown here prevents onFinish from later
                                    // clearing or hiding fields on a screen that has already moved
                                    // on to the proceed step.
                                    yourCountDownTimer.cancel();
                                    Toast.makeText(QuickPayActivity.this, "Otp Validated Successfully", Toast.LENGTH_LONG).show();
                                    qpProceed.setVisibility(View.VISIBLE);
                                    validatebtn.setVisibility(View.GONE);
                                    resendotptxt.setVisibility(View.GONE);
                                    otpexpiretxt.setVisibility(View.GONE);
                                    et_otp.setVisibility(View.GONE);
                                    // Locking both fields ties the proceed request to the exact
                                    // service and mobile numbers that were verified. enableAttr
                                    // unlocks them after the bill response.
                                    scnoEditTxt.setEnabled(false);
                                    mobileTxt.setEnabled(false);

                                } else{
                                    // A rejected code re-enables the inputs and hides proceed, so
                                    // a change to either number still needs a fresh validation
                                    // before a bill can be requested.
                                    Toast.makeText(QuickPayActivity.this, content, Toast.LENGTH_LONG).show();
                                    qpProceed.setVisibility(View.GONE);
                                    validatebtn.setVisibility(View.VISIBLE);
                                    et_otp.setVisibility(View.VISIBLE);
                                    scnoEditTxt.setEnabled(true);
                                    mobileTxt.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,String content, Throwable error) {
                            // Hide Progress Dialog
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            // When Http response code is '404'
                            if (statusCode == 404) {
                                Toast.makeText(QuickPayActivity.this, "Unable to Connect Server", Toast.LENGTH_LONG).show();

                            }
                            // When Http response code is '500'
                            else if (statusCode == 500) {
                                Toast.makeText(QuickPayActivity.this, "Something went wrong at server end", Toast.LENGTH_LONG).show();
                            }
                            // When Http response code other than 404, 500
                            else {
                                Toast.makeText(QuickPayActivity.this, "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                            }
                            Log.e("error",error.toString());
                        }
                    }
            );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a 60-second countdown that updates the expiry text each second. When it ends, the
     * type decides what happens: "OTP" offers a resend, "ResendOTP" removes the OTP field, and any
     * other value hides both texts.
     */
    private void startTimer(final String type) {
        // A new timer replaces the field's reference. Only this newest timer can later be
        // cancelled through the field.
        yourCountDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                // Splits the remaining milliseconds into clock parts. At 45000 ms, hour = 0, min =
                // 0 and sec = 45, so the text reads "OTP expires in 00:00:45". The hour part is
                // always 00 for a 60-second timer.
                long hour = (millisUntilFinished / 3600000) % 24;
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                otpexpiretxt.setText("OTP expires in " + f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
            }

            public void onFinish() {

                // After the first OTP expires, the code typed so far is cleared and the resend
                // link appears. The OTP field itself stays visible for the resent code.
                if (type.equalsIgnoreCase("OTP")) {
                    otpexpiretxt.setText("");
                    resendotptxt.setVisibility(View.VISIBLE);
                    et_otp.setText("");
                    validatebtn.setVisibility(View.GONE);
                } else if (type.equalsIgnoreCase("ResendOTP")) {
                    // After a resent OTP expires, the OTP field and both texts are hidden. No
                    // resend link is shown, so the user must go back or cancel to try again.
                    otpexpiretxt.setVisibility(View.GONE);
                    resendotptxt.setVisibility(View.GONE);
                    et_otp.setVisibility(View.GONE);

                } else {
                    // Reached only if a type other than the two above is passed.
                    otpexpiretxt.setVisibility(View.GONE);
                    resendotptxt.setVisibility(View.GONE);

                }
            }
        }.start();
    }
    /**
     * Returns the form to its starting state: proceed hidden, Get OTP shown, fields unlocked and
     * emptied. Clearing the OTP text also hides the validate button through its watcher.
     */
    public void enableAttr(){
        qpProceed.setVisibility(View.GONE);
        scnoEditTxt.setEnabled(true);
        mobileTxt.setEnabled(true);
        btn_otp.setVisibility(View.VISIBLE);
        scnoEditTxt.setText("");
        mobileTxt.setText("");
        et_otp.setText("");
    }
}
