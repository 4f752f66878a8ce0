/*
 * Shows one service's latest bill as a label and value list built from the JSON in the bill_data
 * argument, with actions for a consumption chart, a reminder picker, a monthly bill page in a
 * WebView, and payment. Payment is a chain of dialogs and HTTP callbacks: paymentpopup fills the
 * payment_* fields, callInvokePgsAPI fetches which gateways to offer, the chosen terms dialog
 * builds a pipe-joined request, and the last call either starts the gateway SDK activity or loads
 * a UPI page. Every step reads bill values by position from data2, so its index order is shared
 * state. setData renders a detailed bill reply, and countdown helpers drive a timer display.
 */
package com.renrodor.consumerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renrodor.consumerapp.model.AePhoneNumberModel;
import com.renrodor.consumerapp.model.FullbillinfoModel;
import com.renrodor.consumerapp.model.ServicePurpose;
import com.billdesk.sdk.PaymentOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {
    CategoriesListAdapterChat listAdapter;
    ListView listview;
    View rootView;
    /**
     * Hold the output, input and readings sections of the bill-details payload. setData assigns
     * all three before it reads any view value.
     */
    private JSONObject inputJsonObj, outputJsonObj, readingsJsonObj;
    // Array lists
    ArrayList<String> data = new ArrayList<String>();
    /**
     * Bill values in a fixed order that every payment step reads by position: 0 SCNO, 1 NAME, 2
     * SCCAT, 3 BLDATE, 4 CB_AMT, 5 DEMAND, 6 ARREARS, 7 RC, 8 ACD, 9 BILL_DUE_DATE, 10 DISC_DATE,
     * 11 CNAME, 12 ERO, 13 STYPE, 14 ACCOUNTID. The adapter shows only the first eleven, one for
     * each label in data. The placeholder case fills just those eleven with "In valid".
     */
    ArrayList<String> data2 = new ArrayList<String>();
    /**
     * Request code matched by onActivityResult. A result with any other code is ignored there.
     */
    public static final int REQUEST_CODE = 2;
    /**
     * reg_value keeps the raw bill_data JSON text so it can be handed on unchanged to the date
     * picker and the chart fragment. reminder_date takes DatepickerFragment.selecteddate when the
     * reminder row is tapped.
     */
    String reg_value, reminder_date = "";
    String MID;
    String ORDER_ID;
    String TXN_AMOUNT;
    String CUST_ID;
    String MERC_UNQ_REF;
    String INDUSTRY_TYPE_ID;
    String CHANNEL_ID;
    String EMAIL;
    String MOBILE_NO;
    String WEBSITE;
    String CALLBACK_URL;
    /**
     * Pipe-joined payment request that termspopup builds and pinvokeWS posts.
     */
    String T_CODE_VALUE;
    String CHECKSUMHASH;
    String CNAME;
    String TXN_TOKEN;
    LinearLayout remindme, payment, cnsmptndetails,billinfo;
    RelativeLayout progress_layout;
    ProgressDialog prgDialog;
    /**
     * Static, so the default preferences object assigned in onCreateView is the one any other code
     * sees through ProfileFragment.prefs.
     */
    public static SharedPreferences prefs;
    LinearLayout ll_details;
    String str_currency, str_paymentmode, str_bankname, str_banktxnid, str_status, str_respcode, str_respmsg, str_gatewayname, str_txnid, str_resp, str_mid, str_orderId, str_txtdate, str_txnamnt, str_conveniencefee, str_checksumhash, str_mercunqref;
    String str_amount, str_totalupi_pay;
    String UPI_PayStatusString, paytmRequestString, vpa_string, vpastring;
    TextView remindtxt, paymenttxt,billinfotxt, consumptiontxt;

    private Dialog dialogepayment,dialogeadvancedpayment,dialogeupipayment;
    String iciciAdvanceTransactionAmount,iciciTransactionAmount;
    float iciciamnt;
    private Dialog termsdialog;
    Button homebackupi;
    WebView upiWebView;
    RelativeLayout upiwebviewlayout;
    WebView webView;

    /**
     * refreshedToken is the messaging registration token. It is set only when the token task in
     * onCreateView succeeds and is null before that, and it is the last field of both payment
     * requests. The other four strings are the values the gateway buttons store in
     * utils.selectedPg.
     */
    String refreshedToken, icici = "ICICI", billDesk = "Bill Desk", paytm = "PAYTM", upi = "SPDCLUPI";
    /**
     * Accepts letters, digits, dot, underscore or hyphen before the @, then lowercase letters, one
     * or more dots, and lowercase letters again.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Rebuilt on each consumption tap with the email, the utils.getIMEI_NO value and the service
     * number, the same three values joined into T_CODE_VALUE there.
     */
    ArrayList<String> perameters = new ArrayList<String>();
    CheckBox chkbx;

    //For Bill Desk
    String payment_msg = "";
    /**
     * payment_scn, payment_mob, payment_amnt and payment_email are written by the Pay button in
     * paymentpopup and read later by termspopup and upitermspopup, so those dialogs depend on
     * paymentpopup having run first. payment_msg holds the MSG string returned by payService.
     */
    String payment_email = "";
    String payment_mob = "";
    String payment_amnt = "";
    String payment_scn = "";
    /**
     * Text returned by terms/pgs. choosePaymentGateway shows a gateway button only when this text
     * contains that gateway's token.
     */
    String response_String;
    /**
     * amount is DEMAND + ARREARS + RC + ACD as computed by the payment tap, and it chooses between
     * the advance and normal dialogs and between the two T_CODE_VALUE forms. selectedMonth and
     * selectedYear follow the bill-info spinners, and strSelectMonthYear is the MON-yyyy value
     * sent with the bill page.
     */
    String amount,selectedMonth,selectedYear,strSelectMonthYear;
    Dialog dialogBillinfo;
    ImageView dialogclosebtn;

    /**
     * Raw closing_fsa, add_subb_per and street_points values. setData sums all three into the
     * FPPCA figure.
     */
    String str_fppca = "", str_fppca1 = "", str_addsubbper = "";

    /**
     * Countdown length in milliseconds. 180000 ms is three minutes, which hmsTimeFormatter shows
     * as 00:03:00.
     */
    private long timeCountInMilliSeconds = 1 * 180000;
    private ProgressBar progressBarCircle;
    private TextView textViewTime;
    private CountDownTimer countDownTimer;
    SqllietDatabaseConnection database;
    FullbillinfoModel fullbillinfoModel;

    /**
     * Twelve month labels and their years. Index 0 is the current month and each later index is
     * one month earlier. loadMonthYearSpinners fills both arrays in step, so yearArray[i] is
     * always the year of monthArray[i].
     */
    String[] monthArray = new String[12];
    String[] yearArray = new String[12];
    /**
     * monthList mirrors monthArray for the month spinner. yearListUnique holds each distinct year
     * once, in the order first met, so the newest year comes first.
     */
    ArrayList<String> monthList = new ArrayList<>();
    ArrayList<String> yearListUnique = new ArrayList<>();

    private TextView tvCircleTxt, tvDateText, tvBillNoTxt, tvSectionTxt, tvDistributionTxt, tvMachineCodeTxt,
            tvConsumerNameTxt, tvUSCNoTxt, tvAadhar, tvMobile,tvmeternumTxt,
            tvPhaseTxt, tvContractedLoadTxt, tvConnectedLoadTxt, tvMeterPreStatusTxt, tvMeterPresStatusTxt, tvKWHTxt, tvOldMeterKWHTxt,
            tvKVAH, tvOldMeterKVAHTxt, tvBilledUnitsTxt, tvSolarUnitsTxt, tvMonthTxt, tvBilledMDTxt,
            tvMFTxt, tvFixedChargesTxt, tvCapacitorSurchargeTxt,
            tvElectricityDutyTxt, tvLatePaymentTxt, tvAglDemandTxt, tvAverageUnits,
            tvAdjustmentsTxt, tvSubsidyTotalTxt, tvAdjustmentsPlusTxt, tvTotalArrearsTxt, tvTotalDueTxt,
            tvIsdTxt, tvDueDateTxt, tvDisconnectionTotalTxt, tvLastPaidTotalTxt, tvLastPaidDateTxt,
            tvInterestElectricityDutyTxt, tvOtherChargesTxt, tvCustomerChargesTxt,
            tvSolarTxt, tvNetUnitsTxt, tvAverageUnitsTxt, tvKVAHPresTxt, tvKWHPresTxt,
            tvSolarPresTxt, tvMinimumChargesTxt, tvTrueUpChargesTxt, tvTodUnitsTxt, tvTodPeakUnitsTxt, tvTodOffPeakUnitsTxt,
            tvTodPMAmountTxt, tvTodAmountTxt,tvFPPCATxt,tvMonthlyDemandTxt,tvBillPeriodTxt,tvCategoryTxt,
            tvSubCategoryTxt,tvPOSTxt,tvMetertypeTxt,tvBillMethodTxt,
            tvDTRCodeTxt,tvAEEContactTxt;

    private TextView tvSDAvailableTxt, tvDevelopChargesTxt, tvSolarAdjamnt, tvSolarAdjamntTxt, tvAcdAmntTxt,
            tvremarkstext, readings_txv_title;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new progress dialog is built on every view creation, and all network calls and WebView
        // page loads share it. It is not cancelable, so each request path has to dismiss it.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        getActionBar().setTitle(Html.fromHtml("<small>" + "  " + "Bill Pay" + "</small>"));

        // The inflated view is kept in rootView and reused if the fragment builds its view again.
        // All the lookups and listeners below are still redone each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.billingdetails, container, false);
        }

        listview = (ListView) rootView.findViewById(R.id.listview_bill);
        database = new SqllietDatabaseConnection(getActivity().getApplicationContext());
        remindme = (LinearLayout) rootView.findViewById(R.id.remindme);
        payment = (LinearLayout) rootView.findViewById(R.id.payment);
        billinfo = (LinearLayout) rootView.findViewById(R.id.billinfo);
        remindtxt = (TextView) rootView.findViewById(R.id.remindtxt);
        paymenttxt = (TextView) rootView.findViewById(R.id.paymenttxt);
        billinfotxt = (TextView) rootView.findViewById(R.id.billinfotxt);
        consumptiontxt = (TextView) rootView.findViewById(R.id.consumptiontxt);

        progress_layout = (RelativeLayout) rootView.findViewById(R.id.progresslayout);
        upiwebviewlayout = (RelativeLayout) rootView.findViewById(R.id.upiwebviewlayout);

        progressBarCircle = (ProgressBar) rootView.findViewById(R.id.progressBarCircle);
        textViewTime = (TextView) rootView.findViewById(R.id.textViewTime);

        upiWebView = (WebView) rootView.findViewById(R.id.webviewUPI);
        homebackupi = (Button) rootView.findViewById(R.id.homebackupi);
        webView = (WebView) rootView.findViewById(R.id.webview);

        Button back = (Button) rootView.findViewById(R.id.back);

        // The token arrives asynchronously. Until onComplete succeeds, refreshedToken stays null,
        // and a failed task only logs and returns.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(EventBus.TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        refreshedToken = task.getResult();
                    }
                });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back replaces this screen with a PaybillFragment that gets an empty argument
                // bundle. Nothing is added to the back stack.
                Fragment fm = new PaybillFragment();
                Bundle args = new Bundle();
                fm.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.container_body, fm)
                        .commit();
            }
        });

        //Consumption
        cnsmptndetails = (LinearLayout) rootView.findViewById(R.id.consumptiondetails);
        cnsmptndetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The request value is email|device value|service number. When TEMP is neither
                    // Signin nor Signup, email_id stays null and the joined text holds the word
                    // null.
                    String imei8 = utils.getIMEI_NO(getActivity());

                    String email_id = null;
                    if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
                        email_id = Signin.prefs.getString("REG_EMAILID", "");
                    } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
                        email_id = Signup.prefs.getString("REG_EMAILID", "");
                    }

                    perameters = new ArrayList<String>();
                    perameters.add(email_id);
                    perameters.add(imei8);
                    // data2.get(0) is the service number. An empty data2 throws
                    // IndexOutOfBoundsException here, and the catch below prints it.
                    perameters.add(data2.get(0));
                    String code_value = email_id + "|" + imei8 + "|" + data2.get(0);
                    RequestParams params = new RequestParams();
                    params.put("T_CODE", "GET_CONSUMPTION");
                    params.put("T_CODE_VALUE", code_value);

                    invokeWS(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //Reminder
        remindme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets the raw bill JSON as "data" and the bill values through the
                // static field DatepickerFragment.scno_values.
                DatepickerFragment newFragment = new DatepickerFragment();
                Bundle args = new Bundle();
                System.out.println("reg_value:" + reg_value);
                args.putString("data", reg_value);
                newFragment.setArguments(args);
                DatepickerFragment.scno_values = data2;
                System.out.println("data2:" + data2);
                newFragment.show(getFragmentManager(), "DatePicker");
                try {
                    reminder_date = DatepickerFragment.selecteddate;
                } catch (NullPointerException ne) {
                }
            }
        });


        billinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the monthly bill viewer for the service number at data2 index 0.
                billInfoPopUp(data2.get(0));
            }
        });


        //Payments
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The payable total is DEMAND + ARREARS + RC + ACD, indices 5 to 8. For
                    // 450.00, 120.50, 0 and 29.50 it is 600.0. The "In valid" placeholders fail to
                    // parse, so this toast stops the flow before any dialog reads indices 11 to
                    // 14.
                    amount = String.valueOf(Double.parseDouble(data2.get(5).trim()) + Double.parseDouble(data2.get(6).trim())
                            + Double.parseDouble(data2.get(7).trim()) + Double.parseDouble(data2.get(8).trim()));
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Bill details are not available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A total of 0 or less opens the advance-payment prompt. Any positive total goes
                // straight to the payment dialog.
                if (Double.parseDouble(amount) <= 0) {
                    advancedpaymentpopup();
                } else {
                    paymentpopup();
                }

            }
        });

        // Eleven labels. Their order matches indices 0 to 10 of data2, and their count sets how
        // many rows the adapter shows.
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

        Bundle args = getArguments();
        // Without a bill_data argument, data2 stays empty.
        if (args != null && args.containsKey("bill_data")) {
            reg_value = args.getString("bill_data");
            Log.e("Error", reg_value);

            // NODATA as the whole argument, or as the SCNO of the first record, gives eleven "In
            // valid" values so each label still has a value.
            if (!reg_value.equals("NODATA")) {

                JSONArray resultbilling_date = null;
                JSONObject jsonobjectbilling;
                try {
                    resultbilling_date = new JSONArray(reg_value);
                    // Only the first record of the array is used.
                    jsonobjectbilling = resultbilling_date.getJSONObject(0);
                    // data2 is replaced before the adapter is built, so the adapter gets this new
                    // list. A key missing from the record throws JSONException partway, leaving
                    // only the values read up to that point.
                    data2 = new ArrayList<String>();

                    if (!jsonobjectbilling.getString("SCNO").equals("NODATA")) {
                        System.out.println("After:::::::" + jsonobjectbilling);
                        data2.add(jsonobjectbilling.getString("SCNO"));
                        data2.add(jsonobjectbilling.getString("NAME"));
                        data2.add(jsonobjectbilling.getString("SCCAT"));
                        data2.add(jsonobjectbilling.getString("BLDATE"));
                        data2.add(jsonobjectbilling.getString("CB_AMT"));
                        data2.add(jsonobjectbilling.getString("DEMAND"));
                        data2.add(jsonobjectbilling.getString("ARREARS"));
                        data2.add(jsonobjectbilling.getString("RC"));
                        data2.add(jsonobjectbilling.getString("ACD"));
                        data2.add(jsonobjectbilling.getString("BILL_DUE_DATE"));
                        data2.add(jsonobjectbilling.getString("DISC_DATE"));
                        data2.add(jsonobjectbilling.getString("CNAME"));
                        data2.add(jsonobjectbilling.getString("ERO"));
                        data2.add(jsonobjectbilling.getString("STYPE"));
                        data2.add(jsonobjectbilling.getString("ACCOUNTID"));
                    } else {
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
                    e.printStackTrace();
                }


            } else {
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

        // Marks the account mode as SIGNED in the default preferences. commit writes
        // synchronously.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MODE_ACC", "SIGNED");
        editor.commit();
        // The adapter is handed these same list objects, so it shows whatever data and data2 hold
        // when it draws.
        listAdapter = new CategoriesListAdapterChat(getActivity(), data, data2);
        listview.setAdapter(listAdapter);

        return rootView;
    }

    //Consumption
    public void invokeWS(RequestParams params) {
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // Posts T_CODE and T_CODE_VALUE to the consumption endpoint and expects a JSON reply
            // with STATUS and T_CODE_RESPONSE.
            client.post(utils.LIVE_URL + "consumption", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    try {
                        // JSON Object
                        JSONObject obj = new JSONObject(response);
                        // STATUS TRUE with a T_CODE_RESPONSE other than NODATA opens the Barchart
                        // fragment. It passes the chart data, the raw bill JSON, the service
                        // number and the label "units".
                        if (obj.getString("STATUS").equals("TRUE")) {
                            String chart_values = obj.getString("T_CODE_RESPONSE");
                            String data = "units";
                            if (!chart_values.equals("NODATA")) {
                                Fragment fm = new Barchart();
                                Bundle args = new Bundle();
                                args.putString("chart_data", chart_values);
                                args.putString("bill_data", reg_value);
                                args.putString("scnumbr", data2.get(0));
                                args.putString("data", data);
                                fm.setArguments(args);
                                getFragmentManager().beginTransaction().replace(R.id.container_body, fm).commit();
                            } else {
                                Toast.makeText(getActivity(), "This Feature is only for live customers", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply ends here, including a missing
                        // STATUS key.
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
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
                        Toast.makeText(getActivity(),
                                "Check Your Internet Connection and Try Again",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Requests the latest full bill and renders it with setData. It expects dialogBillinfo to
     * exist already, because the error branch dismisses it.
     */
    public void invokeBillFullInfoWS(RequestParams params) {
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // The bearer header is set only on this call's own client.
        client.addHeader("Authorization", "Bearer " + "YOUR_API_TOKEN");
        try {
            client.post(utils.LIVE_URL + "billdetails/getLatestBillDetails", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog

                    if ((prgDialog != null) && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }

                    try {
                        // JSON Object
                        JSONObject obj = new JSONObject(response);
                        // status is matched without regard to case. On success the payload is
                        // nested as text: Latest_Bill_Info holds a JSON string whose data field is
                        // again a JSON string, so each level is parsed separately before setData
                        // gets the innermost object. If a level is absent, setData is skipped with
                        // no message.
                        if (obj.has("status") && obj.optString("status").equalsIgnoreCase("success")) {

                            String latest_bill_info = null;
                            if (obj.has("Latest_Bill_Info")) {
                                latest_bill_info = obj.optString("Latest_Bill_Info");
                                JSONObject object = new JSONObject(latest_bill_info);
                                String data = null;
                                if (object.has("data")) {
                                    data = object.optString("data");
                                    JSONObject obj1 = new JSONObject(data);
                                    setData(obj1);
                                }
                            }


                        } else if (obj.has("status") && obj.optString("status").equalsIgnoreCase("error")) {
                            // An error reply shows its message in an OK-only dialog and closes the
                            // bill-info popup.
                            String msg = obj.getString("message");
                            Utility.showOKOnlyDialog(getActivity(), msg);
                            dialogBillinfo.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are caught here. They are printed, and any open popup
                        // is left as it is.
                        e.printStackTrace();
                    }

                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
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
                        Toast.makeText(getActivity(),
                                "Check Your Internet Connection and Try Again",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Fills the detailed bill views from the output, input and readings sections and works out the
     * derived totals.
     */
    private void setData(JSONObject obj) {
        try {

            // All three sections are required. If one is absent, JSONException is thrown before
            // any view is written.
            outputJsonObj = obj.getJSONObject("output");
            inputJsonObj = obj.getJSONObject("input");
            readingsJsonObj = obj.getJSONObject("readings");

            String username = obj.optString("scno");
            String scno = obj.optString("username");

            // getData returns an empty string for an absent key, so a missing field shows blank.
            tvCircleTxt.setText(getData(inputJsonObj, "circle_name"));
            tvDateText.setText(getData(readingsJsonObj, "FRDATE"));
            tvBillNoTxt.setText(getData(outputJsonObj, "billnumber"));
            tvSectionTxt.setText(getData(inputJsonObj, "section_name"));
            tvDistributionTxt.setText(getData(inputJsonObj, "distribution_name"));
            tvMachineCodeTxt.setText(scno);
            tvUSCNoTxt.setText(username);
            tvConsumerNameTxt.setText(getData(inputJsonObj, "customer_name"));
            tvmeternumTxt.setText(getData(inputJsonObj, "meter_number"));
            String aadhar = "";
            if(getData(inputJsonObj, "other_charges2_description").contains("-")){
                aadhar=getData(inputJsonObj, "other_charges2_description").split("-")[0];
            }

            tvAadhar.setText(aadhar);

            tvMobile.setText(getData(inputJsonObj, "other_charges3_description"));
            tvDTRCodeTxt.setText(getData(inputJsonObj, "dtr_code"));
            String serviceCategory = getData(inputJsonObj, "customer_category");
            tvCategoryTxt.setText(getData(inputJsonObj, "customer_category"));

            String serviceSubCategory="0";
            // For LT1, the sub-category is shown as 0 and "0" is passed to getServicePurpose.
            // Other categories pass their real sub-category. getString throws here if
            // customer_category is absent, unlike getData above.
            if(inputJsonObj.getString("customer_category").equalsIgnoreCase("LT1")){
                tvSubCategoryTxt.setText("0");
            }
            else{
                tvSubCategoryTxt.setText(getData(inputJsonObj, "customer_sub_category"));
                serviceSubCategory = getData(inputJsonObj, "customer_sub_category");
            }

            tvPhaseTxt.setText(getData(inputJsonObj, "customer_ph_voltage"));
            tvContractedLoadTxt.setText(getData(inputJsonObj, "contract_load"));
            tvConnectedLoadTxt.setText(getData(inputJsonObj, "connected_load"));
            tvMeterPreStatusTxt.setText(getData(inputJsonObj, "closing_status"));
            tvMeterPresStatusTxt.setText(getData(readingsJsonObj, "FRSTATUS"));
            tvKWHTxt.setText(getData(inputJsonObj, "closing_reading_kwh"));
            tvKWHPresTxt.setText(getData(readingsJsonObj, "FRKWH"));
            tvKVAH.setText(getData(inputJsonObj, "closing_reading_kvah"));
            tvKVAHPresTxt.setText(getData(readingsJsonObj, "FRKVAH"));
            tvSolarTxt.setText(getData(inputJsonObj, "net_meter_export_closing_reading"));
            tvMonthTxt.setText(getData(inputJsonObj, "closing_reading_date"));
            tvOldMeterKWHTxt.setText(getData(inputJsonObj, "old_meter_final_reading_kwh"));
            tvOldMeterKVAHTxt.setText(getData(inputJsonObj, "old_meter_final_reading_kvah"));

            // Billed units are shown as kWh/kVAh, so 250 and 262 give 250/262.
            String bilKwh = outputJsonObj.getString("KHWUNITS");
            String bilkvah = outputJsonObj.getString("KVAHUNITS");
            tvBilledUnitsTxt.setText(bilKwh + "/" + bilkvah);


            String average_units = getData(inputJsonObj, "average_units");
            String recUnits = getData(readingsJsonObj, "avg_rec_units");


            // Only JSONException is caught in this method. A NumberFormatException from any
            // parseDouble, such as one on an empty value from getData, propagates out of setData.
            double maxAvg = Double.parseDouble(recUnits);
            double renrodor = Double.parseDouble(average_units);

            // When the recorded average is higher, both values are shown under the changed label,
            // so 120 and 150 give 120/150. Otherwise only the average appears and the label keeps
            // its text.
            if (maxAvg > renrodor) {
                tvAverageUnits.setText("AVERAGE/ AE REC UNITS");
                tvAverageUnitsTxt.setText(average_units + "/" + recUnits);
            } else {

                tvAverageUnitsTxt.setText(average_units);
            }

            tvSolarUnitsTxt.setText(getData(outputJsonObj, "SOLARUNITS"));


            double solarUnits = 0.0;
            // SOLARUNITS counts as 0 when it is absent or is the text "null". Net units are
            // KHWUNITS minus it, so 300 and 45 give 255.0.
            if (outputJsonObj.has("SOLARUNITS") && outputJsonObj.getString("SOLARUNITS") != null && !outputJsonObj.getString("SOLARUNITS").equalsIgnoreCase("null")) {
                solarUnits = Double.parseDouble(outputJsonObj.getString("SOLARUNITS"));
            }

            double totalUnits = Double.parseDouble(outputJsonObj.getString("KHWUNITS"));
            double netUnits = totalUnits - solarUnits;
            tvNetUnitsTxt.setText(String.valueOf(netUnits));


            tvBilledMDTxt.setText(getData(outputJsonObj, "calrmd"));
            tvMFTxt.setText(getData(inputJsonObj, "meter_mf"));

            tvMinimumChargesTxt.setText(getData(outputJsonObj, "energy_charges"));
            tvFixedChargesTxt.setText(getData(outputJsonObj, "fixed_charges"));
            tvCustomerChargesTxt.setText(getData(outputJsonObj, "customer_charges"));
            tvCapacitorSurchargeTxt.setText("0");
            tvElectricityDutyTxt.setText(getData(outputJsonObj, "ed"));
            tvInterestElectricityDutyTxt.setText(getData(inputJsonObj, "closing_ied"));

            tvLatePaymentTxt.setText(getData(inputJsonObj, "closing_sucharge"));


            // The three other-charge values are summed, so 10, 0 and 5.5 show 15.5.
            double oc1 = Double.parseDouble(inputJsonObj.getString("other_charges1"));
            double oc2 = Double.parseDouble(inputJsonObj.getString("other_charges2"));
            double oc3 = Double.parseDouble(inputJsonObj.getString("other_charges3"));

            double otherChrgTotal = oc1 + oc2 + oc3;
            tvOtherChargesTxt.setText(String.valueOf(otherChrgTotal));

            // An absent adjustment key counts as 0.
            double addj1 = Double.parseDouble(outputJsonObj.has("final_closing_adjec") ? outputJsonObj.getString("final_closing_adjec") : "0");
            double addj2 = Double.parseDouble(outputJsonObj.has("final_closing_adjed") ? outputJsonObj.getString("final_closing_adjed") : "0");

            double totalAdjmts = addj1 + addj2;
            tvAdjustmentsTxt.setText(String.valueOf(totalAdjmts));

            tvSubsidyTotalTxt.setText(getData(outputJsonObj, "subsidyAmt"));
            tvAdjustmentsPlusTxt.setText(getData(outputJsonObj, "billG"));

            tvMonthlyDemandTxt.setText(getData(outputJsonObj, "billAmt"));

            // Arrears are the previous plus the present closing balance. The shown total due is
            // billAmt − icd + arrears, so billAmt 800, icd 50 and arrears 200 give 950.0.
            double arrear_part_one = Double.parseDouble(inputJsonObj.getString("closing_balance_previous"));
            double arrear_part_two = Double.parseDouble(inputJsonObj.getString("closing_balance_present"));

            double arr_amnt = arrear_part_one + arrear_part_two;
            double icd = Double.parseDouble(inputJsonObj.getString("sc_number"));

            double current_due_part = Double.parseDouble(outputJsonObj.getString("billAmt"));

            double cd_amnt = current_due_part - icd + arr_amnt;

            tvTotalArrearsTxt.setText(String.valueOf(arr_amnt));

            tvTotalDueTxt.setText(String.valueOf(cd_amnt));

            tvIsdTxt.setText(String.valueOf(icd));

            tvDueDateTxt.setText(getData(outputJsonObj, "dueDate"));
            tvDisconnectionTotalTxt.setText(getData(outputJsonObj, "discDate"));
            tvLastPaidTotalTxt.setText(getData(inputJsonObj, "pay_govt"));
            tvLastPaidDateTxt.setText(getData(inputJsonObj, "last_paid_date"));
            tvSolarPresTxt.setText(getData(inputJsonObj, "FREXPORT"));
            tvTrueUpChargesTxt.setText(getData(inputJsonObj, "amg_amount"));

            String todOffPeakAmount = getData(outputJsonObj, "todoffpeakamt");
            String todPeakAmount = getData(outputJsonObj, "todpeakamt");

            // The four TOD views are hidden when both TOD amounts are zero. Otherwise off-peak
            // units are tod2Units + tod3Units, so 20 and 10 give 30.0, and peak units are
            // tod5Units.
            if (Double.parseDouble(todOffPeakAmount) == 0 && Double.parseDouble(todPeakAmount) == 0) {
                tvTodPeakUnitsTxt.setVisibility(View.GONE);
                tvTodOffPeakUnitsTxt.setVisibility(View.GONE);
                tvTodAmountTxt.setVisibility(View.GONE);
                tvTodPMAmountTxt.setVisibility(View.GONE);
            } else {
                double off_peak_units_1 = Double.parseDouble(outputJsonObj.getString("tod2Units")) + Double.parseDouble(outputJsonObj.getString("tod3Units"));
                double peak_units_1 = Double.parseDouble(outputJsonObj.getString("tod5Units"));
                String off_peak_units_2 = String.valueOf(off_peak_units_1);
                String peak_units_2 = String.valueOf(peak_units_1);
                tvTodPeakUnitsTxt.setVisibility(View.VISIBLE);
                tvTodOffPeakUnitsTxt.setVisibility(View.VISIBLE);
                tvTodAmountTxt.setVisibility(View.VISIBLE);
                tvTodPMAmountTxt.setVisibility(View.VISIBLE);
                tvTodPeakUnitsTxt.setText(peak_units_2);
                tvTodOffPeakUnitsTxt.setText(off_peak_units_2);
                tvTodAmountTxt.setText(todOffPeakAmount);
                tvTodPMAmountTxt.setText(todPeakAmount);
            }


            str_fppca = getData(inputJsonObj, "closing_fsa");
            str_fppca1 = getData(inputJsonObj, "add_subb_per");
            str_addsubbper = getData(inputJsonObj, "street_points");

            // FPPCA is the sum of the three raw values, formatted to two decimals in the default
            // locale. 1.234, 0.5 and 0 give 1.73.
            tvFPPCATxt.setText(String.format("%.2f", Double.parseDouble(str_fppca) + Double.parseDouble(str_fppca1) + Double.parseDouble(str_addsubbper)));
            tvSDAvailableTxt.setText(getData(inputJsonObj, "security_deposit_opening_balance"));
            tvDevelopChargesTxt.setText(getData(inputJsonObj, "subcidy_amt"));
            tvAcdAmntTxt.setText(getData(inputJsonObj, "pen_acd"));

            tvAglDemandTxt.setText(getData(inputJsonObj, "agriculture_demand"));
            // The bill period is FRDATE, then four spaces, then closing_reading_date.
            String billPeriod = getData(readingsJsonObj, "FRDATE") + "    " + getData(inputJsonObj, "closing_reading_date");
            tvBillPeriodTxt.setText(billPeriod);

            // Uses the category and the sub-category chosen above, so LT1 services are looked up
            // with sub-category 0.
            String serviceType = getServicePurpose(serviceCategory, serviceSubCategory);
            tvPOSTxt.setText(serviceType);

            String meterType = getType(getData(inputJsonObj, "meter_type"));
            tvMetertypeTxt.setText(meterType);

            String billMethod = getBillMethod(getData(readingsJsonObj, "IRDAFLAG"));
            tvBillMethodTxt.setText(billMethod);

            double solar_adj_amnt = Double.parseDouble(inputJsonObj.getString("closing_balance_previous"));
            tvSolarAdjamntTxt.setText(String.valueOf(solar_adj_amnt));

            String phoneNumber = getContact(username);
            tvAEEContactTxt.setText(phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns optString for a present key and an empty string otherwise. A JSON null value comes
     * back from optString as the text "null".
     */
    public String getData(JSONObject obj, String key) throws JSONException {
        String str = "";
        if (obj.has(key)) {
            str = obj.optString(key);
        }
        return str;
    }


    /**
     * Any exception from ServicePurpose is swallowed, and the result is then an empty string.
     */
    private String getServicePurpose(String serviceCategory, String serviceSubCategory) {
        String strPos = "";
        try {
            ServicePurpose sp = new ServicePurpose();
            strPos = sp.getServicePurpose(serviceCategory, serviceSubCategory);
        } catch (Exception e) {
        }
        return strPos;
    }


    /**
     * Builds the gateway chooser from response_String. Each button's visibility follows a plain
     * substring test for its token, and the PAYTM token switches paytmLayout rather than b3. Each
     * button stores its gateway value in utils.selectedPg before closing the dialog, because the
     * terms dialogs read it.
     */
    private void choosePaymentGateway() {
        dialogepayment = new Dialog(getActivity());
        dialogepayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogepayment.setContentView(R.layout.choosepaymentgateway);
        dialogepayment.setCanceledOnTouchOutside(false);
        dialogepayment.show();

        Button b1 = (Button) dialogepayment.findViewById(R.id.billDeskBtn);
        Button b2 = (Button) dialogepayment.findViewById(R.id.iciciBtn);
        Button b3 = (Button) dialogepayment.findViewById(R.id.paytmBtn);
        Button b4 = (Button) dialogepayment.findViewById(R.id.upiBtn);
        Button b5 = (Button) dialogepayment.findViewById(R.id.cancel);
        LinearLayout paytmLayout = dialogepayment.findViewById(R.id.paytmLayout);

        // Null or blank text leaves every button at its layout visibility.
        if (!utils.IsNullOrBlank(response_String)) {
            if (response_String.contains("BILLDESK")) {
                b1.setVisibility(View.VISIBLE);
            } else {
                b1.setVisibility(View.GONE);
            }
            if (response_String.contains("PAYTM")) {
                paytmLayout.setVisibility(View.VISIBLE);
            } else {
                paytmLayout.setVisibility(View.GONE);
            }
            if (response_String.contains("ICICI")) {
                b2.setVisibility(View.VISIBLE);
            } else {
                b2.setVisibility(View.GONE);
            }
            if (response_String.contains("BHIMUPI")) {
                b4.setVisibility(View.VISIBLE);
            } else {
                b4.setVisibility(View.GONE);
            }


        }

        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // selectedPg is set before termspopup because that dialog uses it in its title and
                // in its terms request.
                utils.selectedPg = billDesk;
                dialogepayment.dismiss();
                termspopup();
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                utils.selectedPg = icici;
                dialogepayment.dismiss();
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                utils.selectedPg = paytm;
                dialogepayment.dismiss();
            }
        });

        b4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The UPI choice continues to the UPI terms dialog with the same stored selection.
                utils.selectedPg = upi;
                dialogepayment.dismiss();
                upitermspopup();
            }
        });

        // Cancel ends the flow and restores the payment label colour to black.
        b5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialogepayment.dismiss();
                paymenttxt.setTextColor(Color.parseColor("#000000"));
            }
        });
    }

    /**
     * Builds the UPI terms dialog but does not show it. paymentUPITerms shows it only after the
     * terms text arrives, so a failed terms request leaves nothing on screen.
     */
    private void upitermspopup() {
        if (getActivity() == null) {
            return;
        }
        termsdialog = new Dialog(getActivity());
        termsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsdialog.setContentView(R.layout.upitermspopup);

        TextView txt = (TextView) termsdialog.findViewById(R.id.txt);
        TextView txt1 = (TextView) termsdialog.findViewById(R.id.txt1);
        txt.setText(utils.selectedPg + " transaction charges are as follows");
        // payment_amnt must already be set by paymentpopup, because it is sent as the AMOUNT of
        // the terms request.
        paymentUPITerms(txt1, utils.selectedPg, payment_amnt);

        Button ok = (Button) termsdialog.findViewById(R.id.ok);
        Button cancel = (Button) termsdialog.findViewById(R.id.cancel);
        final CheckBox chkbx = (CheckBox) termsdialog.findViewById(R.id.chkbx);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (chkbx.isChecked()) {
                    termsdialog.dismiss();

                    // Twelve pipe-joined fields: SCNO, ARREARS, DEMAND, RC, ACD, the entered
                    // amount, mobile, STYPE, ACCOUNTID, BLDATE, the utils.getIMEI_NO value and the
                    // messaging token. ARREARS comes before DEMAND here, the reverse of the
                    // termspopup request.
                    String code_value = data2.get(0) + "|" + data2.get(6) + "|" + data2.get(5) + "|" + data2.get(7) + "|"
                            + data2.get(8) + "|" + payment_amnt + "|" + payment_mob
                            + "|" + data2.get(13) + "|" + data2.get(14) + "|" + data2.get(3) + "|"
                            + utils.getIMEI_NO(getActivity())
                            + "|" + refreshedToken;


                    RequestParams params = new RequestParams();
                    params.put("T_CODE_VALUE", code_value);
                    upifetchinvokeWS(params);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Accept Terms", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel reopens the gateway chooser with the response_String already fetched.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                termsdialog.dismiss();
                choosePaymentGateway();
            }
        });
    }

    /**
     * Collects the service number, mobile and amount, checks them, stores them in the payment_*
     * fields and starts the gateway fetch. The dialog closes only when every check passes.
     */
    private void paymentpopup() {
        if (getActivity() == null) {
            return;
        }

        dialogepayment = new Dialog(getActivity());
        dialogepayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogepayment.setContentView(R.layout.paymentpopup);
        dialogepayment.setCanceledOnTouchOutside(false);
        dialogepayment.show();

        final EditText scno = (EditText) dialogepayment.findViewById(R.id.scnotxt);
        scno.setEnabled(false);
        final EditText mobile =  dialogepayment.findViewById(R.id.mobilenotxt);
        mobile.setEnabled(false);
        final EditText emailtxt=   dialogepayment.findViewById(R.id.emailtxt);
        final EditText amountTxt =  dialogepayment.findViewById(R.id.amnttxt);
        amountTxt.setEnabled(false);


        Button back = (Button) dialogepayment.findViewById(R.id.cancel);
        Button pay = (Button) dialogepayment.findViewById(R.id.registerbtn);


        scno.setText(data2.get(0));
        scno.setEnabled(false);

        amountTxt.setText(data2.get(4));
        // The amount field was disabled above but is enabled again here, so the user can edit the
        // prefilled CB_AMT value.
        amountTxt.setEnabled(true);

        // The stored REG_EMAILID is used as the mobile number only when it is numeric and passes
        // phoneNumberValidator. Otherwise the field is left empty and made editable.
        if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
            String email_ph =  Signin.prefs.getString("REG_EMAILID", "");
            if(utils.isValidNumeric(email_ph) && utils.phoneNumberValidator(email_ph)) {
                mobile.setText( Signin.prefs.getString("REG_EMAILID", ""));
            }else{
                mobile.setEnabled(true);
            }
        } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
            String email_ph =  Signup.prefs.getString("REG_EMAILID", "");
            if(utils.isValidNumeric(email_ph) && utils.phoneNumberValidator(email_ph)) {
                mobile.setText( Signup.prefs.getString("REG_EMAILID", ""));
            }else{
                mobile.setEnabled(true);
            }
        }


        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                if (amountTxt.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Text that is not a number throws NumberFormatException here, and this listener
                // does not catch it.
                double iciciTransactionAmount = Double.parseDouble(amountTxt.getText().toString().trim());

                // The checks stop at the first failure: service number and mobile present, service
                // number valid, mobile valid, then the two amount rules below.
                if (!scno.getText().toString().equals("") && !mobile.getText().toString().equals("")) {
                    if (!utils.isScnoValid(scno.getText().toString())) {
                        Toast.makeText(getActivity(), "Invalid service number", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!utils.phoneNumberValidator(mobile.getText().toString())) {
                        Toast.makeText(getActivity(), "Invalid Mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With a computed total of exactly 0, the minimum is 30, so 25 is refused and
                    // 30 passes. A negative total skips this check.
                    if (Double.parseDouble(amount) == 0 && iciciTransactionAmount < 30) {
                        Toast.makeText(getActivity(), "Amount should be minimum Rs.30", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // When CB_AMT is positive, the entry must equal it exactly as a double. With
                    // CB_AMT 600.00, 500 is refused and 600 is accepted.
                    if (Double.parseDouble(data2.get(4).trim()) > 0 && iciciTransactionAmount != Double.parseDouble(data2.get(4).trim())) {
                        Toast.makeText(getActivity(), "Amount should be equal to:" + data2.get(4), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    payment_scn = scno.getText().toString().trim();
                    payment_mob = mobile.getText().toString().trim();
                    payment_amnt = amountTxt.getText().toString().trim();

                    // Normalises the amount through float, so 600 becomes 600.0 and 600.50 becomes
                    // 600.5.
                    payment_amnt = String.valueOf(Float.parseFloat(payment_amnt));

                    dialogepayment.dismiss();

                    String email = null;
                    if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
                        email =  Signin.prefs.getString("REG_EMAILID", "");
                    } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
                        email =  Signup.prefs.getString("REG_EMAILID", "");
                    }

                    payment_email=email;

                    // Clears the previous gateway list before fetching it again.
                    // choosePaymentGateway runs from the fetch callback, not from here.
                    response_String = "";
                    callInvokePgsAPI();
                } else {
                    Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
                }
            }

        });


        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialogepayment.dismiss();
                paymenttxt.setTextColor(Color.parseColor("#000000"));
            }
        });
    }


    /**
     * Shown when the computed total is 0 or less. OK continues to the same payment dialog, and
     * Cancel ends the flow and resets the label colour.
     */
    private void advancedpaymentpopup() {
        if (getActivity() == null) {
            return;
        }
        dialogeadvancedpayment = new Dialog(getActivity());
        dialogeadvancedpayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogeadvancedpayment.setContentView(R.layout.advancedpaymentpopup);
        dialogeadvancedpayment.show();

        TextView ok = (TextView) dialogeadvancedpayment.findViewById(R.id.ok);
        TextView cancel = (TextView) dialogeadvancedpayment.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                paymentpopup();
                dialogeadvancedpayment.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialogeadvancedpayment.dismiss();
                paymenttxt.setTextColor(Color.parseColor("#000000"));
            }
        });
    }

    /**
     * Unlike the UPI variant, this dialog is shown at once, and its text fills in when the terms
     * reply arrives.
     */
    private void termspopup() {

        if (getActivity() == null) {
            return;
        }


        termsdialog = new Dialog(getActivity());
        termsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsdialog.setContentView(R.layout.termspopup);

        TextView txt = (TextView) termsdialog.findViewById(R.id.txt);
        TextView txt2 = (TextView) termsdialog.findViewById(R.id.txt2);
        // str_amount is reset to 0, so this terms request always carries amount 0, while the UPI
        // variant sends payment_amnt.
        str_amount = "0";
        txt.setText(utils.selectedPg + " transaction charges for various modes of payment in Payment Gateway are as follows");
        paymentTerms(txt2, utils.selectedPg, str_amount);
        termsdialog.show();

        Button ok = (Button) termsdialog.findViewById(R.id.ok);
        Button cancel = (Button) termsdialog.findViewById(R.id.cancel);
        final CheckBox chkbx = (CheckBox) termsdialog.findViewById(R.id.chkbx);


        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (chkbx.isChecked()) {
                    termsdialog.dismiss();

                    RequestParams params = new RequestParams();
                    // Sixteen fields: MobilePay, service number, mobile, email, the
                    // utils.getIMEI_NO value, DEMAND, ARREARS, RC, ACD, entered amount, CNAME,
                    // NAME, ERO, STYPE, BLDATE and the messaging token. For a total of 0 or less,
                    // the sixth field is the entered amount instead of DEMAND. Indices 11 to 13
                    // exist only for a full bill record.
                    if (Double.parseDouble(amount) <= 0) {
                        T_CODE_VALUE = "MobilePay" + "|" + payment_scn + "|" + payment_mob
                                + "|" + payment_email + "|" + utils.getIMEI_NO(getActivity()) + "|"
                                + payment_amnt + "|" + data2.get(6) + "|" + data2.get(7) + "|"
                                + data2.get(8) + "|" + payment_amnt + "|" + data2.get(11).trim()
                                + "|" + data2.get(1) + "|" + data2.get(12).trim() + "|" + data2.get(13).trim() + "|" + data2.get(3).trim() + "|" + refreshedToken;
                    } else {
                        T_CODE_VALUE = "MobilePay" + "|" + payment_scn + "|" + payment_mob
                                + "|" + payment_email + "|" + utils.getIMEI_NO(getActivity()) + "|"
                                + data2.get(5) + "|" + data2.get(6) + "|" + data2.get(7) + "|"
                                + data2.get(8) + "|" + payment_amnt + "|" + data2.get(11).trim()
                                + "|" + data2.get(1) + "|" + data2.get(12).trim() + "|" + data2.get(13).trim() + "|" + data2.get(3).trim() + "|" + refreshedToken;
                    }

                    Log.e("billdesk", T_CODE_VALUE);
                    params.put("T_CODE_VALUE", T_CODE_VALUE);
                    pinvokeWS(params);

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Accept Terms", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                termsdialog.dismiss();
                choosePaymentGateway();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For REQUEST_CODE with non-null data, toasts the nativeSdkForMerchantMessage extra joined
        // to the response extra. An absent extra appears as the word null.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Toast.makeText(getActivity(), data.getStringExtra("nativeSdkForMerchantMessage")
                        + data.getStringExtra("response"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the prepared payment request and, on a valid reply, hands the returned message to the
     * gateway SDK activity.
     */
    public void pinvokeWS(RequestParams params) {
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // Expects a JSON reply whose MSG is a pipe-separated string. That string is passed
            // whole to the SDK activity, while the mobile and amount extras are taken from its
            // third and fourth tokens.
            client.post(utils.LIVE_URL + "payService", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        try {
                            JSONObject obj = new JSONObject(response);
                            payment_msg = obj.getString("MSG");
                            Log.e("PGMSG", payment_msg);

                            String raw_data = payment_msg;
                            // StringTokenizer drops empty tokens, so an empty field in MSG shifts
                            // the later positions left. More than 40 tokens overflow the array,
                            // and the exception lands in the outer catch.
                            StringTokenizer datab = new StringTokenizer(raw_data, "|");
                            String data[] = new String[40];
                            int count = 0;
                            while (datab.hasMoreTokens()) {
                                data[count] = datab.nextToken().trim();
                                count++;
                            }

                            String amount = data[3];
                            String mobile = data[2];
                            String email_Id = null;
                            if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
                                email_Id =  Signin.prefs.getString("REG_EMAILID", "");
                            } else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
                                email_Id =  Signup.prefs.getString("REG_EMAILID", "");
                            }

                            // An email without @ is sent as NA. If TEMP matched neither sign-in
                            // mode, email_Id is null and contains throws into the outer catch.
                            if (!email_Id.contains("@")) {
                                email_Id = "NA";
                            }

                            // The page WebView is made visible and given MyWebViewClient before
                            // the SDK activity starts.
                            webView.setVisibility(View.VISIBLE);
                            webView.setWebViewClient(new MyWebViewClient(getActivity()));

                            MyObject callbackObject = new MyObject();


                            // The SDK activity receives the raw MSG, the email, mobile and amount,
                            // orientation 1 and the MyObject callback, and is started with
                            // startActivity rather than for a result.
                            Intent intent = new Intent(getActivity(), PaymentOptions.class);

                            intent.putExtra("msg", payment_msg);
                            intent.putExtra("user-email", email_Id);
                            intent.putExtra("user-mobile", mobile);
                            intent.putExtra("amount", amount);
                            intent.putExtra("orientation", 1);
                            intent.putExtra("callback", callbackObject);
                            startActivity(intent);

                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                        // Hide Progress Dialog
                        prgDialog.dismiss();

                    } catch (Exception e) {
                        prgDialog.dismiss();
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    // When Http response code is '404'

                    if (statusCode == 404) {
                        Toast.makeText(getActivity(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getActivity(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Posts the value passed as scnumber, which callers supply as the gateway name, together with
     * the amount to the terms endpoint. The raw reply text is then put into tv.
     */
    public void paymentTerms(final TextView tv, String scnumber, String payamount) {
        RequestParams params = new RequestParams();
        params.put("T_CODE_VALUE", scnumber);
        params.put("AMOUNT", payamount);

        prgDialog.show();
        prgDialog.setCancelable(false);
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(utils.LIVE_URL + "terms", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();

                    try {
                        tv.setText(response);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Some Error, Try Again",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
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
                        Toast.makeText(getActivity(),
                                "Check Your Internet Connection and Try Againnnnn",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same request as paymentTerms, but on success it also shows termsdialog, which must be the
     * dialog just built by upitermspopup.
     */
    public void paymentUPITerms(final TextView tv, String scnumber, String payamount) {
        RequestParams params = new RequestParams();
        params.put("T_CODE_VALUE", scnumber);
        params.put("AMOUNT", payamount);

        prgDialog.show();
        prgDialog.setCancelable(false);
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(utils.LIVE_URL + "terms", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();

                    try {
                        tv.setText(response);
                        termsdialog.show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // Hide Progress Dialog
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
                        Toast.makeText(getActivity(),
                                "Check Your Internet Connection and Try Againnnnn",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Runs without the progress dialog, so nothing on screen shows that this request is pending.
     */
    public void upifetchinvokeWS(RequestParams params) {
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            client.post(utils.LIVE_UPI_URL + "upiApp/fetch", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {

                    try {
                        // JSON Object
                        JSONObject obj = new JSONObject(response);
                        // Only SUCCESS and ERROR are handled. Any other STATUS does nothing.
                        switch (obj.getString("STATUS")) {

                            case "SUCCESS":
                                // On success the UPI layout and a home button appear, and the
                                // button replaces this screen with HomeFragment. The redirect URL
                                // is loaded first. The client and settings are applied after that:
                                // JavaScript, DOM storage, file access and content access on, zoom
                                // off.
                                String redirectUrl = obj.getString("REDIRECT");
                                Log.e("url", redirectUrl);
                                upiwebviewlayout.setVisibility(View.VISIBLE);
                                homebackupi.setVisibility(View.VISIBLE);
                                homebackupi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Fragment fm = new HomeFragment();
                                        Bundle args = new Bundle();
                                        fm.setArguments(args);
                                        getFragmentManager().beginTransaction().replace(R.id.container_body, fm).commit();
                                    }
                                });
                                upiWebView.loadUrl(redirectUrl);
                                upiWebView.setWebViewClient(new CustomWebViewClient(getActivity()));
                                WebSettings upiSettings = upiWebView.getSettings();
                                upiSettings.setJavaScriptEnabled(true);
                                upiSettings.setDomStorageEnabled(true);
                                upiSettings.setSupportZoom(false);
                                upiSettings.setAllowFileAccess(true);
                                upiSettings.setAllowContentAccess(true);

                                break;
                            case "ERROR":
                                String message = obj.getString("MSG");
                                // ERROR shows the server's MSG text as a toast.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                break;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // When the response returned by REST has Http response code other than '200'
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getActivity(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    //Payment Gateways
    private class CustomWebViewClient extends WebViewClient {
        Activity parentActivity;

        public CustomWebViewClient(Activity activity) {
            this.parentActivity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        // Proceed only when the server certificate matches one of the bundled certificates
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler parentHandler, SslError error) {
            // Checks each bundled certificate whose toString equals the server's key by key
            // against the server certificate's saved state. Byte arrays are compared by content,
            // and other values with equals when the server value is non-null. One differing value
            // moves on to the next bundled certificate, and the first certificate with no
            // difference proceeds.
            SslCertificate parentCertificate = error.getCertificate();
            Certificates certificates = new Certificates();
            ArrayList<SslCertificate> localCertificates = certificates.loadSSLCertificates(getContext());
            Bundle parentBundle = SslCertificate.saveState(parentCertificate);

            certificateLoop:
            for (SslCertificate sslCertificate : localCertificates) {
                if (TextUtils.equals(parentCertificate.toString(), sslCertificate.toString())) {
                    Bundle localBundle = SslCertificate.saveState(sslCertificate);

                    for (String s : localBundle.keySet()) {
                        Object parentObject = parentBundle.get(s);
                        Object localObject = localBundle.get(s);

                        boolean mismatch;
                        if (parentObject instanceof byte[] && localObject instanceof byte[]) {
                            mismatch = !Arrays.equals((byte[]) parentObject, (byte[]) localObject);
                        } else {
                            mismatch = parentObject != null && !parentObject.equals(localObject);
                        }
                        if (mismatch) {
                            continue certificateLoop;
                        }
                    }

                    parentHandler.proceed();
                    return;
                }
            }
            // With no matching bundled certificate, the load is cancelled and the primary error
            // code is logged.
            parentHandler.cancel();
            String message = "SSL Error " + error.getPrimaryError();
            Log.w(EventBus.TAG, message);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }


    /**
     * Each row shows the label from data and the value from data2 at the same position. The row
     * count is the size of data.
     */
    class CategoriesListAdapterChat extends BaseAdapter {

        private Context mContext;
        ArrayList<String> data, data2;


        // Constructor
        public CategoriesListAdapterChat(Context c, ArrayList<String> data, ArrayList<String> data2) {
            mContext = c;
            this.data = data;
            this.data2 = data2;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself rather than a row value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // create a new row view showing the label and value for each item
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View gridView = li.inflate(R.layout.recent_list, null);

            TextView view1 = (TextView) gridView.findViewById(R.id.data1);
            TextView view2 = (TextView) gridView.findViewById(R.id.data2);

            view1.setText(data.get(position));
            view2.setText(data2.get(position));

            System.out.println("Before:::::::view" + view2.getText().toString());

            return gridView;
        }

    }

    private void billInfoPopUp(String scnumber){
        if (getActivity() == null) {
            return;
        }
        dialogBillinfo = new Dialog(getActivity());
        dialogBillinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBillinfo.setContentView(R.layout.billinfopopup);
        // Copies the dialog window's attributes and widens them to fill the screen in both
        // directions.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window dialogWindow = dialogBillinfo.getWindow();
        if (dialogWindow != null) {
            layoutParams.copyFrom(dialogWindow.getAttributes());
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // set width to full screen
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT; // set height to full screen
        dialogWindow.setAttributes(layoutParams);

        dialogBillinfo.setCanceledOnTouchOutside(false);
        dialogBillinfo.show();

        dialogclosebtn = dialogBillinfo.findViewById(R.id.dialogclosebtn);

        TextView scno = dialogBillinfo.findViewById(R.id.tv_uscno);
        final WebView webView = (WebView) dialogBillinfo.findViewById(R.id.webView);

        // Initialize the views
        Spinner spnMonth = dialogBillinfo.findViewById(R.id.spn_month);
        Spinner spnYear = dialogBillinfo.findViewById(R.id.spn_year);
        Button btnSubmit = dialogBillinfo.findViewById(R.id.submit_btn);
        Button btnSavePDF = dialogBillinfo.findViewById(R.id.savepdf_btn);



        scno.setText(scnumber);

        // Populate the month and year spinner with appropriate values
        loadMonthYearSpinners();

        // The spinners are bound to monthList and yearListUnique, which loadMonthYearSpinners has
        // just refilled.
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, monthList);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMonth.setAdapter(monthAdapter);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, yearListUnique);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnYear.setAdapter(yearAdapter);

        spnMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The month at position i belongs to yearArray[i], so the year spinner moves to
                // that year. A year not found in the list leaves the year spinner as it is.
                selectedMonth = monthList.get(position);
                String selectedCorrespondingArrayValue = yearArray[position];
                int indexOfArrayValue = yearListUnique.indexOf(selectedCorrespondingArrayValue);
                if (indexOfArrayValue != -1) {
                    spnYear.setSelection(indexOfArrayValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // Set up item selected listeners for the spinners
        spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a year moves the month spinner to the first index with that year.
                // Because the arrays run newest first, that is the newest month of the year.
                selectedYear = yearListUnique.get(position);

                // Select the first month belonging to the chosen year
                for (int i = 0; i < yearArray.length; i++) {
                    if (yearArray[i].equals(selectedYear)) {
                        spnMonth.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });


        // Set up an OnClickListener for the "Submit" button
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat fullMonthNameFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
                    // Month labels are parsed in the default locale that produced them. When
                    // parsing, "MMMM" also accepts short names, so "Mar" works. A label that fails
                    // to parse throws ParseException, which is rethrown as RuntimeException.
                    Date date = fullMonthNameFormat.parse(selectedMonth);
                    // The month is rendered as an English upper-case short name, so March gives
                    // MAR. It is then joined with the year as MAR-year for the monthyear query.
                    SimpleDateFormat shortMonthNameFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
                    String shortMonthName = shortMonthNameFormat.format(date).toUpperCase();

                    strSelectMonthYear = shortMonthName + "-" + selectedYear;

                    // startWebView configures the dialog's own WebView before the bill page for
                    // serviceno and monthyear is loaded.
                    startWebView(webView);
                    // Load the URL into the WebView
                    webView.loadUrl("https://consumer-portal.example/ConsumerDashboard/bill?serviceno=" + scnumber + "&monthyear=" + strSelectMonthYear);

                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        btnSavePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        dialogclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBillinfo.dismiss();
            }
        });


    }

    /**
     * Sets zoom, wide viewport, overview mode, multiple windows and JavaScript. It also ties page
     * loading to the shared prgDialog: the dialog is shown when a page starts, dismissed when it
     * finishes, and its message is updated with the percent in between.
     */
    private void startWebView(WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // javascript in your webview
        webView.getSettings().setJavaScriptEnabled(true);

        // SET CLIENT & CHROME FOR WEBVIEW
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Skips showing the dialog when the fragment is detached or the activity is
                // finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                prgDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
        });

        // SHOW THE WEBPAGE IN A PROGRESS DIALOG
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Writes the WebView's reported progress, 0 to 100, into the shared dialog's
                // message.
                prgDialog.setMessage("Loading... " + progress + "%");

            }
        });
    }

    /**
     * Asks for write-storage permission with request code 200, only on API level 28 (P) or lower
     * and only when it is not yet granted. Newer versions skip the request entirely.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results straight to the base class; nothing here acts on them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Enables JavaScript and pinch zoom with the on-screen zoom buttons hidden, fits the page to
     * the view width, and sets a default chrome client.
     */
    private void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
    }


    /**
     * Fills the month and year arrays for the last twelve months, then rebuilds the two spinner
     * lists from them.
     */
    private void loadMonthYearSpinners() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());


        // Add the current month+year and 11 previous month+year combinations
        for (int i = 0; i < 12; i++) {
            // Each pass records the calendar's month and year, then steps one month back.
            // Calendar.add rolls the year, so one month before January is December of the previous
            // year. If the current month is March, monthArray runs Mar, Feb, Jan, then Dec back to
            // Apr, and only the first three fall in the current year.
            monthArray[i] = monthFormat.format(calendar.getTime());
            yearArray[i] = yearFormat.format(calendar.getTime());

            calendar.add(Calendar.MONTH, -1); // Subtract one month for each iteration
        }

        // Add the months to the monthList, replacing any from an earlier popup
        monthList.clear();
        monthList.addAll(Arrays.asList(monthArray));

        // Add unique years to the yearListUnique
        for (String year : yearArray) {
            // yearListUnique is not cleared. The contains check keeps each year once, so opening
            // the popup again adds no duplicates.
            if (!yearListUnique.contains(year)) {
                yearListUnique.add(year);
            }
        }


    }

    /**
     * Maps the IRDAFLAG code to a label. Any code not listed, including an empty string from an
     * absent key, gives an empty label.
     */
    public String getBillMethod(String str) {
        String billMethod = "";
        if (str.equalsIgnoreCase("2")) {
            billMethod = "IRDA Billing";
        } else if (str.equalsIgnoreCase("9")) {
            billMethod = "Manual IRDA";
        } else if (str.equalsIgnoreCase("8")) {
            billMethod = "Non IRDA";
        } else if (str.equalsIgnoreCase("3")) {
            billMethod = "Image Process";
        } else if (str.equalsIgnoreCase("4")) {
            billMethod = "Smart Meter";
        }
        return billMethod;
    }

    /**
     * Formats the previous month as MM/yy in the default locale. In January this gives 12/
     * followed by the last two digits of the previous year.
     */
    public String getLastMonthAndYear() {
        // Get the current date
        Calendar calendar = Calendar.getInstance();

        // Subtract one month from the current month
        calendar.add(Calendar.MONTH, -1);

        // Get month and year for the last month
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
        String lastMonthAndYear = sdf.format(calendar.getTime());
        return lastMonthAndYear;
    }

    /**
     * Any value not listed, including an empty string from an absent meter_type, maps to IRDA.
     */
    public String getType(String meterType) {
        String type = "";

        if (meterType.equalsIgnoreCase("CT-METER")) {
            type = "CT";
        } else if (meterType.equalsIgnoreCase("HT-METER")) {
            type = "HT";
        } else if (meterType.equalsIgnoreCase("7") || meterType.equalsIgnoreCase("7N")) {
            type = "SOLAR";
        } else if (meterType.equalsIgnoreCase("8")) {
            type = "SMART";
        } else if (meterType.equalsIgnoreCase("9") || meterType.equalsIgnoreCase("9N")) {
            type = "SMART SOLAR";
        } else {
            type = "IRDA";
        }
        return type;
    }

    /**
     * Reads sectionaephonenumbers.json through utils.getJSONData and maps each entry with Gson. It
     * returns the MOBILE of an entry whose SECCD contains the first five characters of scno. A
     * later match overwrites an earlier one, so the last match wins, and no match gives an empty
     * string.
     */
    public String getContact(String scno) {
        String phone = "";
        try {
            String jsonResponse = utils.getJSONData(getActivity(), "sectionaephonenumbers.json");
            JSONArray jsonResults = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonResults.length(); i++) {
                JSONObject responseObj = jsonResults.optJSONObject(i);
                Gson gson = new Gson();

                AePhoneNumberModel phoneNumberModel = gson.fromJson(responseObj.toString(), AePhoneNumberModel.class);

                String secCode = phoneNumberModel.getSECCD();
                String phoneNumber = phoneNumberModel.getMOBILE();

                // A scno shorter than five characters throws StringIndexOutOfBoundsException here,
                // and the JSONException catch does not handle it.
                if (secCode.contains(scno.substring(0, 5))) {
                    phone = phoneNumber;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Resets the countdown length to 180000 ms, three minutes.
     */
    private void setTimerValues() {
        int time = 180000;
        timeCountInMilliSeconds = time;
    }

    private void startCountDownTimer() {
        // Ticks every 1000 ms. The text shows the remaining time and the bar shows the remaining
        // whole seconds, so 179500 ms left sets progress 179. onFinish resets the display to the
        // full length.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                textViewTime.setText(hmsTimeFormatter(millisUntilFinished));
                progressBarCircle.setProgress((int) (millisUntilFinished / 1000));
                progress_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                settoFirstValue();
                progress_layout.setVisibility(View.GONE);
            }

        }.start();
    }

    private void stopCountDownTimer() {
        // countDownTimer must have been started first; otherwise this throws NullPointerException.
        countDownTimer.cancel();
    }

    private void setProgressBarValues() {
        // The cast binds before the division, so 180000 ms gives a maximum and a starting progress
        // of 180.
        progressBarCircle.setMax((int) timeCountInMilliSeconds / 1000);
        progressBarCircle.setProgress((int) timeCountInMilliSeconds / 1000);
    }

    private String hmsTimeFormatter(long milliSeconds) {
        // Splits milliseconds into hours, leftover minutes and leftover seconds, so 125000 gives
        // 00:02:05.
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
        return hms;
    }

    private void settoFirstValue() {
        // Stops the timer, then refills the bar and the text to the full length.
        stopCountDownTimer();
        setProgressBarValues();
        textViewTime.setText(hmsTimeFormatter(timeCountInMilliSeconds));
    }

    /**
     * Fetches the list of gateways to offer as plain text from terms/pgs, stores it in
     * response_String and then opens the gateway chooser. On failure the chooser is not shown and
     * the flow stops with a toast.
     */
    public void callInvokePgsAPI() {
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(utils.LIVE_URL + "terms/pgs", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                // The dismiss is guarded because the dialog may already be gone by the time the
                // reply arrives.
                if ((prgDialog != null) && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }

                try {
                    response_String = responseString;
                    Log.e("response_string", response_String);

                    choosePaymentGateway();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // Hide Progress Dialog
                if ((prgDialog != null) && prgDialog.isShowing()) {
                    prgDialog.dismiss();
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
                    Toast.makeText(getActivity(),
                            "Check Your Internet Connection and Try Again",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // the countdown would go on touching this screen's views after it is gone
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
