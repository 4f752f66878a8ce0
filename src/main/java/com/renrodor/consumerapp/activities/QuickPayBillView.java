/*
 * Shows a bill passed in the launching intent as a label/value list, then runs the payment that
 * follows. onResume parses the bill JSON into the value list data2, and every later step reads
 * that list by fixed position. The pay button sums four of those values and either asks for an
 * advance amount or fetches the enabled gateways straight away. The gateway chooser leads to a
 * terms dialog whose OK builds a pipe-separated T_CODE_VALUE and posts it, either to payService,
 * which opens the PaymentOptions screen, or to upiApp/fetch, whose redirect URL opens in an
 * in-page WebView. Fields such as amount, payment_amnt, response_String, termsdialog and the FCM
 * token are set by earlier steps and read by later ones, so the steps must run in that order.
 */
package com.renrodor.consumerapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.renrodor.consumerapp.Certificates;
import com.renrodor.consumerapp.MainActivity;
import com.renrodor.consumerapp.MyObject;
import com.renrodor.consumerapp.R;
import com.renrodor.consumerapp.utils;
import com.billdesk.sdk.PaymentOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayBillView extends AppCompatActivity {
    /**
     * Row labels built in onResume. Their count of 11 sets the number of list rows, so data2 must
     * hold at least that many entries.
     */
    ArrayList<String> data = null;
    /**
     * Values parallel to data. Indices 0 to 10 match the labels. On a parsed bill, 11 to 14 also
     * hold CNAME, ERO, STYPE and ACCOUNTID; these are not shown but are read by the payment
     * strings. On a missing bill the list holds only 11 "In valid" entries.
     */
    ArrayList<String> data2 = null;
    /**
     * Static, and assigned only in onResume when the caller screen is MainActivity.
     */
    public  static SharedPreferences prefs;
    /**
     * Body of the terms/pgs response. choosePaymentGateway shows a gateway option only when that
     * gateway's keyword appears somewhere in this text.
     */
    String response_String;
    String selectedPg = "";
    String icici = "ICICI";
    String billDesk = "Bill Desk";
    String paytm = "PAYTM";
    String upi = "SPDCLUPI";

    String payment_msg = "";
    /**
     * Sent as the fourth field of the termspopup request string; nothing in this class changes it
     * from "NA".
     */
    String payment_email = "NA";
    String payment_mob = "";
    /**
     * Starts as the bill's CB_AMT. advancedpaymentpopup replaces it with the entered amount after
     * a round trip through Double, so "300" becomes "300.0".
     */
    String payment_amnt= "";
    String payment_scn= "";
    MyObject myobj = new MyObject();
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * The request code that onActivityResult responds to.
     */
    public static final int REQUEST_CODE = 2;
    /**
     * termsdialog is shared by both terms popups, and paymentUPITerms shows whichever dialog was
     * last stored in it, so only one terms popup may be built at a time.
     */
    private Dialog dialogeadvancedpayment,dialogepayment,hoursdialog,termsdialog,dialogeupipayment;
    String paytmRequestString;
    RelativeLayout whole_layout;

    Button homebackupi;
    RelativeLayout  upiwebviewlayout;
    WebView upiWebView;
    /**
     * Filled asynchronously by the token task started in onCreate. It stays null until that task
     * succeeds, and a null concatenated into T_CODE_VALUE appears as the text null.
     */
    String refreshedToken;
    /**
     * Sum string computed by the pay button. termspopup reads it again to decide which request
     * layout to send.
     */
    String amount;

    float iciciamnt =0f;
    String iciciTransactionAmount;
    String iciciAdvanceTransactionAmount;

    String  str_mercunqref;
    String MERC_UNQ_REF;
    String P_T_CODE_VALUE;
    String strScreen;
    /**
     * T_CODE_VALUE holds the last request string built by either terms popup.
     */
    String T_CODE_VALUE, MID, TXN_AMOUNT, CUST_ID, INDUSTRY_TYPE_ID, CHANNEL_ID,
            WEBSITE, CHECKSUMHASH, CALLBACK_URL, ORDER_ID, CNAME, EMAIL, MOBILE_NO, TXN_TOKEN;

    String str_mid,str_orderId,str_txnamnt,str_paymentmode,str_gatewayname,
            str_txtdate,str_status,str_respcode,str_txnid,str_banktxnid,
            str_respmsg,str_bankname,str_checksumhash,str_currency;

    ListView listview ;
    CategoriesListAdapterChat listAdapter;
    ProgressDialog prgDialog;
    /**
     * Creates the progress dialog and the view references once; the bill itself is read in
     * onResume. The token request runs in the background and writes refreshedToken only when it
     * succeeds, so a payment started before it finishes sends no token value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_billview);

        prgDialog = new ProgressDialog(QuickPayBillView.this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        listview = (ListView) findViewById(R.id.listview_bill);
        upiWebView = (WebView) findViewById(R.id.webview);
        homebackupi = (Button) findViewById(R.id.homebackupi);
        upiwebviewlayout = (RelativeLayout) findViewById(R.id.upiwebviewlayout);
        whole_layout = (RelativeLayout) findViewById(R.id.whole_layout);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the exception is logged and refreshedToken keeps its previous
                        // value, null on first creation.
                        if (!task.isSuccessful()) {
                            Log.w(EventBus.TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        refreshedToken = task.getResult();

                    }
                });
    }


    /**
     * Rebuilds the list and both button listeners each time the activity resumes, including on
     * return from the payment screen. It reads the bill, mobile and screen extras from the
     * launching intent. The screen extra decides where cancel and back lead, and the value
     * MainActivity also stores MODE_ACC as SIGNED in the default preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle b = getIntent().getExtras();
        String response = b.getString("bill");

        payment_mob = b.getString("mobile");


        strScreen = b.getString("screen");
        if(strScreen.equalsIgnoreCase("MainActivity")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("MODE_ACC","SIGNED");
            // commit writes the preference synchronously before the bill is parsed.
            editor.commit();
        }
        try{
            data = new ArrayList<String>();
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
            // A whole response of "NODATA" skips parsing and goes straight to the placeholder
            // values.
            if(!response.equals("NODATA")) {
                try {
                    //JSON data:
                    JSONObject json_data = new JSONArray(response).getJSONObject(0);

                    data2 = new ArrayList<String>();
                    // The server can return an object whose SCNO is "NODATA"; that case is handled
                    // the same way as a missing bill.
                    if(!json_data.getString("SCNO").equals("NODATA")) {
                        System.out.println("After:::::::"+ json_data);
                        data2.add(json_data.getString("SCNO"));
                        data2.add(json_data.getString("NAME"));
                        data2.add(json_data.getString("SCCAT"));
                        data2.add(json_data.getString("BLDATE"));
                        data2.add(json_data.getString("CB_AMT"));
                        data2.add(json_data.getString("DEMAND"));
                        data2.add(json_data.getString("ARREARS"));
                        data2.add(json_data.getString("RC"));
                        data2.add(json_data.getString("ACD"));
                        data2.add(json_data.getString("BILL_DUE_DATE"));
                        data2.add(json_data.getString("DISC_DATE"));
                        data2.add(json_data.getString("CNAME"));
                        data2.add(json_data.getString("ERO"));
                        data2.add(json_data.getString("STYPE"));
                        data2.add(json_data.getString("ACCOUNTID"));
                        // payment_amnt takes the bill total CB_AMT, while the pay button later
                        // sums demand, arrears, RC and ACD on its own, so the two values can
                        // differ and the request strings carry both.
                        payment_amnt = json_data.getString("CB_AMT");
                        payment_scn = json_data.getString("SCNO");
                    }else{
                        // Eleven placeholders, one per label. The list still renders, but the pay
                        // button cannot parse these values as numbers.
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

            }else{
                data2 = new ArrayList<String>();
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

            // The adapter keeps references to both lists rather than copies, so it shows whatever
            // they hold when rows are drawn.
            listAdapter = new CategoriesListAdapterChat(QuickPayBillView.this, data, data2);
            listview.setAdapter(listAdapter);
        }catch(Exception e){
        }

        Button invoke = (Button) findViewById(R.id.qppay);
        Button cancel = (Button) findViewById(R.id.qpcanel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coming from MainActivity, cancel clears back to that activity. Otherwise it
                // opens QuickPayActivity with temp set to "Signin".
                if(strScreen.equalsIgnoreCase("MainActivity")) {
                    Intent intent = new Intent(QuickPayBillView.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), QuickPayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("temp", "Signin");
                    startActivity(intent);
                    finish();
                }
            }
        });

        invoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try {
                    // Demand, arrears, RC and ACD (indices 5 to 8) are added up. For example,
                    // "450.00", "50", "0" and "0" give "500.0". The "In valid" placeholders, or
                    // any non-numeric field, throw NumberFormatException, which shows the toast
                    // and stops here.
                    amount = String.valueOf(Double.parseDouble(data2.get(5).trim()) + Double.parseDouble(data2.get(6).trim())
                            + Double.parseDouble(data2.get(7).trim()) + Double.parseDouble(data2.get(8).trim()));
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Bill details not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A sum of zero or less, for example arrears of -120 with the other three fields
                // at 0, giving -120.0, leads to the advance amount dialog. A positive sum fetches
                // the gateways with payment_amnt still set to CB_AMT.
                if(Double.parseDouble(amount)<=0) {
                    advancedpaymentpopup();

                }else {
                    // Cleared before each fetch. callInvokePgsAPI overwrites it only when the
                    // fetch succeeds.
                    response_String = "";
                    callInvokePgsAPI();
                }
            }
        });

    }

    /**
     * WebView client for the UPI redirect page. Only the SSL error callback changes behaviour; the
     * other overrides either call the superclass or do nothing.
     */
    private class CustomWebViewClient extends WebViewClient {

        Activity parentActivity;

        public CustomWebViewClient(Activity parentactivity) {
            this.parentActivity = parentactivity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Proceeds only when the server certificate matches one of the bundled certificates
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A server certificate is accepted only if a loaded certificate has the same toString
            // text and also matches it on every key of its saved-state bundle.
            SslCertificate serverCertificate = error.getCertificate();

            final Certificates certificates = new Certificates();
            final ArrayList<SslCertificate> certificateList = certificates.loadSSLCertificates(QuickPayBillView.this);
            Bundle serverCertificateBundle = SslCertificate.saveState(serverCertificate);
            boolean allow = false;

            // The loop stops at the first candidate that matches on every key. A candidate whose
            // text matches but whose fields differ resets allow to false, and the search moves on.
            for (SslCertificate certificate : certificateList) {
                Bundle certificateBundle = SslCertificate.saveState(certificate);
                if (TextUtils.equals(serverCertificate.toString(), certificate.toString())) {
                    allow = true;
                    // Keys come from the loaded certificate's bundle, so every field saved for
                    // that certificate is checked against the server's value.
                    for (String key : certificateBundle.keySet()) {
                        Object thisValue = serverCertificateBundle.get(key);
                        Object thatValue = certificateBundle.get(key);
                        // Byte arrays are compared by content through Arrays.equals because equals
                        // on an array compares identity, so two identical encoded values would
                        // never match that way.
                        if (thisValue instanceof byte[] && thatValue instanceof byte[]) {
                            if (!Arrays.equals(((byte[]) thisValue), ((byte[]) thatValue))) {
                                allow = false;
                                break;
                            }
                        } else if (thisValue != null && !thisValue.equals(thatValue)) {
                            allow = false;
                            break;
                        }
                    }
                    if (allow) break;
                }
            }

            // proceed lets the page load. cancel stops it and logs the primary error code of the
            // SslError.
            if (allow) {
                handler.proceed();
            } else {
                handler.cancel();
                String sslError = "SSL Error " + error.getPrimaryError();
                Log.w(EventBus.TAG, sslError);
            }
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Responds only to REQUEST_CODE with a non-null result intent. The two extras are joined
        // into one toast, and a missing extra is printed as null.
        if (requestCode == REQUEST_CODE && intent != null) {
            Toast.makeText(this, intent.getStringExtra("nativeSdkForMerchantMessage") + intent.getStringExtra("response"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks for an amount when the bill sum is zero or negative. Input must be digits only: "150"
     * passes, while "150.5" or "-50" get the invalid-amount toast, and whole numbers under 30 get
     * the minimum-amount toast. An accepted "0300" becomes payment_amnt "300.0", and the gateway
     * fetch starts before the dialog closes.
     */
    private void advancedpaymentpopup(){


        dialogeadvancedpayment = new Dialog(this);
        dialogeadvancedpayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogeadvancedpayment.setContentView(R.layout.qpadvancedpaymentpopup );
        dialogeadvancedpayment.show();

        TextView ok = (TextView) dialogeadvancedpayment.findViewById(R.id.ok);
        TextView cancel = (TextView) dialogeadvancedpayment.findViewById(R.id.cancel);
        EditText amt = (EditText) dialogeadvancedpayment.findViewById(R.id.qpamnttxt);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amntonline = amt.getText().toString();
                if(amntonline!=null && (!"".equals(amntonline))) {
                    // The pattern must match the whole text, so a decimal point or a sign rejects
                    // the input.
                    if(amntonline.matches("[0-9]+")){
                        if(Double.parseDouble(amntonline)<30){
                            Toast.makeText(getApplicationContext(), "Amount should be minimum Rs.30", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            payment_amnt = amntonline;
                            payment_amnt=String.valueOf(Double.parseDouble(payment_amnt));
                            callInvokePgsAPI();
                            dialogeadvancedpayment.dismiss();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Enter valid payment amount.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Advance payment amount to continue for payment.", Toast.LENGTH_LONG).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                dialogeadvancedpayment.dismiss();
            }
        });

    }


    /**
     * Shows the gateway chooser, which cannot be closed by touching outside it. Each option's
     * visibility follows response_String; when that is null or blank, the layout's own visibility
     * is left as it is. Each button stores its constant in utils.selectedPg, which the terms
     * popups use for their heading and terms request. Two buttons continue to a terms popup, and
     * the other two only record the choice and close.
     */
    private void choosePaymentGateway(){
        dialogepayment = new Dialog(this);
        dialogepayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogepayment.setContentView(R.layout.choosepaymentgateway);
        dialogepayment.setCanceledOnTouchOutside(false);
        dialogepayment.show();

        Button billDeskBtn = (Button) dialogepayment.findViewById(R.id.billDeskBtn);
        Button iciciBtn = (Button) dialogepayment.findViewById(R.id.iciciBtn);
        Button paytmBtn = (Button) dialogepayment.findViewById(R.id.paytmBtn);
        Button upiBtn = (Button) dialogepayment.findViewById(R.id.upiBtn);
        Button cancelBtn = (Button) dialogepayment.findViewById(R.id.cancel);
        LinearLayout paytmLayout = (LinearLayout)dialogepayment.findViewById(R.id.paytmLayout);

        if(!utils.IsNullOrBlank(response_String)){
            // This is a substring test, so a keyword anywhere in the body shows its option. For
            // example, a body of "BILLDESK,BHIMUPI" shows those two options and hides the other
            // two.
            if (response_String.contains("BILLDESK")) {
                billDeskBtn.setVisibility(View.VISIBLE);
            }else {
                billDeskBtn.setVisibility(View.GONE);
            }
            // For this keyword the surrounding paytmLayout is toggled rather than the button
            // itself.
            if (response_String.contains("PAYTM")) {
                paytmLayout.setVisibility(View.VISIBLE);
            }else {
                paytmLayout.setVisibility(View.GONE);
            }
            if (response_String.contains("ICICI")) {
                iciciBtn.setVisibility(View.VISIBLE);
            }else {
                iciciBtn.setVisibility(View.GONE);
            }
            if (response_String.contains("BHIMUPI")) {
                upiBtn.setVisibility(View.VISIBLE);
            }else {
                upiBtn.setVisibility(View.GONE);
            }
        }

        billDeskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.selectedPg = billDesk;
                dialogepayment.dismiss();

                termspopup();

            }
        });

        iciciBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.selectedPg = icici;
                dialogepayment.dismiss();
            }
        });

        paytmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.selectedPg = paytm;
                dialogepayment.dismiss();
            }
        });

        upiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.selectedPg = upi;
                dialogepayment.dismiss();
                upitermspopup();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogepayment.dismiss();
            }
        });
    }
    /**
     * Shows the service number, mobile and amount, with a field for the VPA. Pay needs non-blank
     * text that contains "@". It then builds a ten-field string of service number, arrears,
     * demand, RC, ACD, bill total, mobile, VPA, STYPE and due date in a local T_CODE_VALUE that
     * hides the field of the same name, and shows that string in a toast.
     */
    private void upipopup(){
        dialogeupipayment = new Dialog(this);
        dialogeupipayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogeupipayment.setContentView(R.layout.upipopup);
        dialogeupipayment.setCanceledOnTouchOutside(false);
        dialogeupipayment.show();

        TextView scno = (TextView) dialogeupipayment.findViewById(R.id.servicenumtxt);
        TextView mob = (TextView) dialogeupipayment.findViewById(R.id.mobilenumtxt);
        TextView amnt = (TextView) dialogeupipayment.findViewById(R.id.amnttxt);
        final EditText vpatxt = (EditText) dialogeupipayment.findViewById(R.id.vpatxt);
        scno.setText(data2.get(0));
        mob.setText(payment_mob);
        amnt.setText(payment_amnt);


        Button pay = (Button) dialogeupipayment.findViewById(R.id.payBtn);
        Button canel = (Button) dialogeupipayment.findViewById(R.id.cancel_btn);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vpatext = vpatxt.getText().toString();
                String T_CODE_VALUE;
                if(utils.IsNullOrBlank(vpatext))
                    Toast.makeText(getApplicationContext(), "Please enter VPA", Toast.LENGTH_SHORT).show();
                else if(!vpatext.contains("@"))
                    Toast.makeText(getApplicationContext(), "Please enter Valid VPA", Toast.LENGTH_SHORT).show();
                else {

                    dialogeupipayment.dismiss();
                    T_CODE_VALUE = data2.get(0) + "|" + data2.get(6) + "|" + data2.get(5) + "|" + data2.get(7) + "|" + data2.get(8) + "|" + data2.get(4) + "|" + payment_mob + "|" + vpatext + "|" + data2.get(13) + "|" + data2.get(9);
                    RequestParams params = new RequestParams();
                    params.put("T_CODE_VALUE", T_CODE_VALUE);
                    Toast.makeText(getApplicationContext(), T_CODE_VALUE, Toast.LENGTH_LONG).show();
                }
            }
        });

        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogeupipayment.dismiss();
            }
        });
    }

    /**
     * Builds the UPI terms dialog without showing it; paymentUPITerms shows it only after the
     * terms text loads, so a failed terms request leaves only the error toast. OK requires the
     * checkbox, and cancel returns to the gateway chooser.
     */
    private void upitermspopup(){
        termsdialog = new Dialog(this);
        termsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsdialog.setContentView(R.layout.upitermspopup);

        TextView textHeading = (TextView) termsdialog.findViewById(R.id.txt);
        TextView txt1 = (TextView) termsdialog.findViewById(R.id.txt1);
        textHeading.setText(utils.selectedPg + " transaction charges are as follows");
        // the dialog is shown once the terms have been loaded
        paymentUPITerms(txt1, utils.selectedPg,payment_amnt);
        Button ok = (Button) termsdialog.findViewById(R.id.ok);
        Button cancel = (Button) termsdialog.findViewById(R.id.cancel);
        final CheckBox chkbx = (CheckBox) termsdialog.findViewById(R.id.chkbx);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbx.isChecked()) {
                    RequestParams params = new RequestParams();
                    termsdialog.dismiss();

                    // The fields are service number, arrears, demand, RC, ACD, payment_amnt,
                    // mobile, STYPE, ACCOUNTID, bill date, device id and FCM token. Indices 13 and
                    // 14 exist only when a bill was actually parsed.
                    T_CODE_VALUE = data2.get(0) + "|" + data2.get(6) + "|" + data2.get(5) + "|" + data2.get(7) + "|" + data2.get(8) + "|" + payment_amnt + "|" + payment_mob + "|" + data2.get(13) + "|" + data2.get(14) + "|" + data2.get(3) + "|" + utils.getIMEI_NO(QuickPayBillView.this) + "|" + refreshedToken;
                    params.put("T_CODE_VALUE", T_CODE_VALUE);
                    upifetchinvokeWS(params);



                } else {
                    Toast.makeText(getApplicationContext(), "Please Accept Terms", Toast.LENGTH_LONG).show();
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termsdialog.dismiss();
                choosePaymentGateway();
            }
        });


    }
    /**
     * Shows the dialog at once while paymentTerms fills txt2 in the background, so the terms text
     * can appear after the dialog is already on screen. OK requires the checkbox, and cancel
     * returns to the gateway chooser.
     */
    private void termspopup(){
        termsdialog = new Dialog(this);
        termsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsdialog.setContentView(R.layout.termspopup);

        TextView textHeading = (TextView) termsdialog.findViewById(R.id.txt);
        TextView txt2 = (TextView) termsdialog.findViewById(R.id.txt2);
        textHeading.setText(utils.selectedPg + " transaction charges for various modes of payment in Payment Gateway are as follows");
        paymentTerms(txt2, utils.selectedPg);
        termsdialog.show();


        Button ok = (Button) termsdialog.findViewById(R.id.ok);
        Button cancel = (Button) termsdialog.findViewById(R.id.cancel);
        final CheckBox chkbx = (CheckBox) termsdialog.findViewById(R.id.chkbx);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbx.isChecked()) {
                    RequestParams params = new RequestParams();
                    termsdialog.dismiss();


                    // In the advance case the entered payment_amnt replaces demand as the sixth
                    // field. An entered 300 therefore appears as "300.0" both there and in the
                    // payment amount field.
                    if (Double.parseDouble(amount) <= 0) {
                        T_CODE_VALUE = "MobilePay" + "|" + payment_scn + "|" + payment_mob + "|" + payment_email + "|" + utils.getIMEI_NO(QuickPayBillView.this) + "|" + payment_amnt + "|" + data2.get(6) + "|" + data2.get(7) + "|" + data2.get(8) + "|" + payment_amnt + "|" + data2.get(11).trim() + "|" + data2.get(1) + "|" + data2.get(12).trim() + "|" + data2.get(13).trim() + "|" + data2.get(3).trim() + "|" + refreshedToken;
                    } else {
                        // The fields are, in order: "MobilePay", service number, mobile, email
                        // ("NA" unless changed), device id, demand, arrears, RC, ACD, payment
                        // amount, CNAME, name, ERO, STYPE, bill date, and the FCM token.
                        T_CODE_VALUE = "MobilePay" + "|" + payment_scn + "|" + payment_mob + "|" + payment_email + "|" + utils.getIMEI_NO(QuickPayBillView.this) + "|" + data2.get(5) + "|" + data2.get(6) + "|" + data2.get(7) + "|" + data2.get(8) + "|" + payment_amnt + "|" + data2.get(11).trim() + "|" + data2.get(1) + "|" + data2.get(12).trim() + "|" + data2.get(13).trim() + "|" + data2.get(3).trim() + "|" + refreshedToken;
                    }

                    // The finished request string is logged before it is sent.
                    Log.e("billdesk", T_CODE_VALUE);
                    params.put("T_CODE_VALUE", T_CODE_VALUE);
                    pinvokeWS(params);

                } else {
                    Toast.makeText(getApplicationContext(), "Please Accept Terms", Toast.LENGTH_LONG).show();
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termsdialog.dismiss();
                choosePaymentGateway();
            }
        });


    }




    /**
     * Posts T_CODE_VALUE to payService while the progress dialog is showing, then hands the
     * returned MSG to the PaymentOptions activity together with a mobile number and an amount
     * taken from it. HTTP failures dismiss the progress dialog and show a toast chosen by status
     * code.
     */
    public void pinvokeWS(final RequestParams params) {
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(utils.LIVE_URL +"payService", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    try {
                        try {
                            JSONObject  json_data = new JSONObject(response);
                            payment_msg = json_data.getString("MSG");
                            // StringTokenizer skips empty fields, so "a||b" yields two tokens and
                            // an empty field shifts every later position. MSG must have at most 40
                            // tokens to fit the array.
                            StringTokenizer stk = new StringTokenizer(payment_msg,"|");
                            String arrayIndex[] = new String [40];

                            int i = 0;
                            while (stk.hasMoreTokens()) {
                                arrayIndex[i] = stk.nextToken().trim();
                                i++;
                            }

                            // Position 2 holds the mobile and position 3 the amount. For example,
                            // "X|Y|9000000000|500.00" gives mobile 9000000000 and amount 500.00.
                            // Fewer than four tokens leave these extras null.
                            String pay_amnt = arrayIndex[3];
                            String pay_mobile = arrayIndex[2];
                            Intent paymentIntent = new Intent(QuickPayBillView.this, PaymentOptions.class);
                            paymentIntent.putExtra("msg", payment_msg);
                            paymentIntent.putExtra("user-email", "NA");
                            paymentIntent.putExtra("user-mobile", pay_mobile);
                            paymentIntent.putExtra("amount", pay_amnt);
                            paymentIntent.putExtra("orientation", 1);
                            // myobj goes into the intent as an extra, so MyObject has to be a type
                            // an Intent can carry.
                            paymentIntent.putExtra("callback", myobj);
                            startActivity(paymentIntent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This sits after the inner try, so a JSONException from MSG parsing still
                        // dismisses the progress dialog.
                        prgDialog.dismiss();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();

                    }
                }

                // When the response returned by REST has Http
                // response code other than '200' such as '404', '500' or '403' etc
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Hide Progress Dialog
                    prgDialog.dismiss();
                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                    }
                }


            });
        }catch (Exception ex) {

        }
    }
    /**
     * Posts the UPI request string to upiApp/fetch on the UPI base URL, with no progress dialog.
     * SUCCESS replaces the bill view with the WebView showing the REDIRECT URL, ERROR shows MSG in
     * a toast, and any other STATUS does nothing. A response without STATUS throws and shows the
     * invalid-JSON toast.
     */
    public void upifetchinvokeWS(final RequestParams params) {
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(utils.LIVE_UPI_URL +"upiApp/fetch", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        switch (obj.getString("STATUS")) {
                            case "SUCCESS":
                                String url = obj.getString("REDIRECT");
                                Log.e("url",url);

                                // The swap happens inside this activity: the bill layout is hidden
                                // and the WebView layout is shown in its place, with no new
                                // screen.
                                whole_layout.setVisibility(View.GONE);

                                upiwebviewlayout.setVisibility(View.VISIBLE);
                                homebackupi.setVisibility(View.VISIBLE);
                                // The home button opens QuickPayActivity and leaves this activity
                                // on the stack.
                                homebackupi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(QuickPayBillView.this, QuickPayActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                // The URL is loaded first; the custom client and the settings are
                                // applied after the load call, in that order.
                                upiWebView.loadUrl(url);
                                upiWebView.setWebViewClient(new CustomWebViewClient(QuickPayBillView.this));
                                upiWebView.getSettings().setJavaScriptEnabled(true);
                                upiWebView.getSettings().setDomStorageEnabled(true);
                                upiWebView.getSettings().setSupportZoom(false);
                                upiWebView.getSettings().setAllowFileAccess(true);
                                upiWebView.getSettings().setAllowContentAccess(true);


                                break;
                            case "ERROR":
                                String msg = obj.getString("MSG");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                break;
                        }

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();

                    }
                }

                // When the response returned by REST has Http
                // response code other than '200' such as '404', '500' or '403' etc
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {

                    // When Http response code is '404'
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                    }
                }


            });
        }catch (Exception ex) {

        }
    }


    /**
     * Builds one label/value row per position from the two parallel lists.
     */
    class CategoriesListAdapterChat extends BaseAdapter {

        private Context mContext;
        ArrayList<String> data = null;
        ArrayList<String> data2 = null;
        public CategoriesListAdapterChat(Context context, ArrayList<String> data, ArrayList<String> data2) {
            mContext = context;
            this.data = data;
            this.data2 = data2;
        }

        public int getCount() {
            // The count comes from the labels, so with 15 values only the first 11 are shown.
            return data.size();
        }

        /**
         * Returns the position itself rather than the row's data.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView, then fills the two
         * text views from the same position in each list.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.recent_list, null);
            TextView tv1 = (TextView) view.findViewById(R.id.data1);
            TextView tv2 = (TextView) view.findViewById(R.id.data2);
            tv1.setText(data.get(position));
            tv2.setText(data2.get(position));
            System.out.println("Before:::::::view"+ tv2.getText().toString());
            return view;
        }
    }

    @Override
    protected void onPause() {
        // Dismissed here so the progress dialog does not stay attached to the window while the
        // activity is in the background.
        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The MainActivity path only calls
        // finish again, and any other caller also opens QuickPayActivity.
        super.onBackPressed();
        if(strScreen.equalsIgnoreCase("MainActivity")) {
            finish();
        }
        else {
            Intent in=new Intent(QuickPayBillView.this,QuickPayActivity.class);
            startActivity(in);
            finish();
        }
    }
    /**
     * Posts the selected gateway code to terms and shows the response body as plain text in
     * termTxt2. The progress dialog is hidden on both outcomes, although this method does not show
     * it.
     */
    public void paymentTerms(final TextView termTxt2, String code){
        RequestParams params = new RequestParams();
        params.put("T_CODE_VALUE", code);
        AsyncHttpClient client = new AsyncHttpClient();

        try{
            client.post(utils.LIVE_URL +"terms",params, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(String responseString) {
                    prgDialog.hide();
                    try {

                        termTxt2.setText(responseString);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    prgDialog.hide();
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch (Exception e)
        {

        }

    }
    /**
     * Posts the gateway code and the amount to terms, showing the progress dialog until a reply
     * arrives. On success the text is set and the shared termsdialog is shown; on failure only a
     * toast appears.
     */
    public void paymentUPITerms(final TextView termTxt2, String code,String amount){
        RequestParams params = new RequestParams();
        params.put("T_CODE_VALUE", code);
        params.put("AMOUNT", amount);
        prgDialog.show();
        prgDialog.setCancelable(false);
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();

        try{
            client.post(utils.LIVE_URL +"terms",params, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(String responseString) {
                    prgDialog.dismiss();
                    try {
                        termTxt2.setText(responseString);
                        // This shows whichever dialog was last stored in the termsdialog field.
                        termsdialog.show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    prgDialog.dismiss();
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code other than 404, 500
                    else {
                        Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Againnnnn", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch (Exception e)
        {

        }

    }
    /**
     * Fetches the list of enabled gateways with a GET to terms/pgs. On success the body is stored
     * in response_String and the chooser opens; on failure a toast appears and the chooser stays
     * closed. It is called by the pay button when the sum is positive and by the advance dialog
     * after a valid amount.
     */
    public void callInvokePgsAPI(){

        prgDialog.show();
        AsyncHttpClient client2 = new AsyncHttpClient();
        client2.get(utils.LIVE_URL + "terms/pgs",new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {

                // The dialog is checked first because onPause may already have dismissed it.
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }

                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {
                    Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onSuccess(String response_string) {

                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }

                try {
                    response_String = response_string;
                    Log.e("response_string", response_String);

                    choosePaymentGateway();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }
}
