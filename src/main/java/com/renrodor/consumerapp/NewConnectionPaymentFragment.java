/*
 * Looks up a new-connection registration, shows its charge breakdown or its transaction history,
 * and leads the user through paying it. The demand data comes either as a serialized model in the
 * fragment arguments or from the NcDemand web call. In both cases it lands in newConnectionModel,
 * which setData, both popups and the final call read. Payment is a chain: the pay button opens a
 * read-only details dialog, confirming it opens a terms dialog whose charge text is fetched from
 * the server, and accepting the terms fetches request info and a checksum before the BillDesk
 * PaymentOptions screen starts. Every web call shares one progress dialog and maps failures to the
 * same three toasts.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.billdesk.sdk.PaymentOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields because the anonymous listeners and HTTP callbacks below read
 * and write it after the method that created them has returned.
 */
public class NewConnectionPaymentFragment extends BaseFragment {

    private TextView tv_reg_no,tv_name,tv_cat,tv_date,tv_dev_chrgs,tv_req_type,tv_service_type,tv_no_data_found;
    private TextView tv_security,tv_service_chrgs,tv_qa_chrgs,tv_cc_chrgs,tv_other_chrgs,tv_total,tv_sgst,tv_cgst;
    private TextView tv_app_fees;
    private LinearLayout ll_form;
    private RelativeLayout ll_details;
    private LinearLayout ll_service_type;
    private View rootView;
    private ProgressDialog prgDialog;
    private Dialog termsdialog,dialogepayment;
    private Button btn_get_pay_details,btn_pay;
    private EditText et_service_number;
    /**
     * Demand record for the current registration. It is set in onCreate from the arguments or
     * replaced by each good invokeWS element, and it must be non-null before setData, paymentPopup
     * or termspopup run.
     */
    private NewConnectionModel newConnectionModel;
    private ListView lv_history;
    /**
     * Rebuilt from scratch on every history response and handed to the list adapter.
     */
    private ArrayList<TranHistoryModel> tranHistoryModels;
    /**
     * str_amount is reset to "0" in termspopup and sent as the AMOUNT of the terms request.
     */
    String str_regsuccess,str_regnum,str_amount;
    /**
     * Used to check connectivity before the lookup and history requests are sent.
     */
    NetworkReceiver objNetworkReceiver = new NetworkReceiver();
    String getArgument;
    /**
     * Filled when the payment details dialog is confirmed, except payment_msg, which invokeFinalWS
     * builds from the request info and checksum.
     */
    String payment_msg="",payment_email="",payment_mob="",payment_amnt="",payment_scn="";
    String icici="ICICI",billDesk="Bill Desk",paytm="PAYTM",upi="SPDCLUPI";
    /**
     * Request info and checksum are cleared at the start of each TranDetails response, so values
     * from an earlier attempt can't pass the emptiness check there; CSCTRANID is not cleared and
     * keeps its last value.
     */
    private String checksum="";
    private String TXNREQINFO="";
    private String CSCTRANID="";
    /**
     * True only when the arguments carried a "From" key; it makes onCreateView show the passed-in
     * data without a network call.
     */
    private boolean isNew = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            // Only the presence of the "From" key matters, and its value is never read; the model
            // itself comes from the "masterdata" entry.
            if(getArguments().containsKey("From")){
                isNew = true;
                newConnectionModel=(NewConnectionModel)getArguments().getSerializable("masterdata");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across calls, so a recreated view reuses the old hierarchy,
        // while the lookups and listeners below still run again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.newconnection_payment_layout,
                    container, false);
        }
        ActionBar actionBar = getActionBar();

        // Swaps in a custom title layout; the back handler turns the custom view off again before
        // leaving.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_title_layout);
        TextView txtView = (TextView) getActionBar().getCustomView().findViewById(R.id.action_bar_title);
        txtView.setText(R.string.newconnpay);


        // A single dialog is shared by every request on this screen; paymentTerms sets its message
        // and cancelable flag again before each use.
        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        tv_reg_no = (TextView) rootView.findViewById(R.id.tv_reg_no);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_cat = (TextView) rootView.findViewById(R.id.tv_cat);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);

        tv_dev_chrgs = (TextView) rootView.findViewById(R.id.tv_dev_chrgs);
        tv_security = (TextView) rootView.findViewById(R.id.tv_security);
        tv_service_chrgs = (TextView) rootView.findViewById(R.id.tv_service_chrgs);
        tv_qa_chrgs = (TextView) rootView.findViewById(R.id.tv_qa_chrgs);
        tv_cc_chrgs = (TextView) rootView.findViewById(R.id.tv_cc_chrgs);
        tv_other_chrgs = (TextView) rootView.findViewById(R.id.tv_other_chrgs);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        tv_app_fees=(TextView)rootView.findViewById(R.id.tv_app_fees) ;

        tv_req_type = (TextView) rootView.findViewById(R.id.tv_req_type);
        tv_service_type = (TextView) rootView.findViewById(R.id.tv_service_type);
        tv_no_data_found = (TextView) rootView.findViewById(R.id.tv_no_data_found);
        tv_sgst = (TextView) rootView.findViewById(R.id.tv_sgst);
        tv_cgst = (TextView) rootView.findViewById(R.id.tv_cgst);
        btn_get_pay_details = (Button) rootView.findViewById(R.id.btn_get_pay_details);

        btn_pay=(Button)rootView.findViewById(R.id.btn_pay);
        Button btn_get_details = (Button) rootView.findViewById(R.id.btn_get_details);
        ll_details = (RelativeLayout) rootView.findViewById(R.id.ll_details);
        ll_form = (LinearLayout) rootView.findViewById(R.id.ll_form);
        ll_service_type = (LinearLayout) rootView.findViewById(R.id.ll_service_type);
        et_service_number = (EditText) rootView.findViewById(R.id.et_service_number);
        lv_history = (ListView) rootView.findViewById(R.id.lv_history);


        // The number field is filled before setData because setData copies the registration label
        // from that field rather than from the model.
        if(isNew){
            et_service_number.setText(newConnectionModel.getRegno());
            setData();
        }

        Button back=(Button)rootView.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom title is turned off first so the replacing fragment doesn't keep this
                // screen's title view.
                getActionBar().setDisplayShowCustomEnabled(false);
                NewConnectionRPFragment fragment2 = new NewConnectionRPFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_body, fragment2).commit();
            }
        });


        et_service_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // && binds tighter than ||, so this reads as (length is 1 and text is "1") or text
                // is "4", "6" or "9". Each alternative matches only a one-character text, so the
                // field is cleared whenever its whole content is one of those four digits. Typing
                // 4 into an empty field clears it, while "24" stays. The nested setText("") fires
                // this watcher again with an empty text, which matches nothing, so it doesn't
                // loop.
                if(s.length() == 1&& s.toString().equals("1")
                        ||s.toString().equals("4")
                        ||s.toString().equals("6")
                        ||s.toString().equals("9")     )
                {
                    et_service_number.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_get_details.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // Only a lower length bound is checked: 19
                                                   // characters are rejected, 20 or more pass, and the
                                                   // characters themselves are not checked.
                                                   if (utils.isValueNullOrEmpty(et_service_number.getText().toString())) {
                                                       Toast.makeText(getActivity(), "Please Enter Registration Number.", Toast.LENGTH_LONG).show();
                                                   } else if (et_service_number.getText().toString().length() < 20) {
                                                       Toast.makeText(getActivity(), "Please Enter Valid 20 digits Registration Number.", Toast.LENGTH_LONG).show();
                                                   } else {
                                                       if (objNetworkReceiver.hasInternetConnection(getActivity())) {
                                                           // Loads the charge breakdown; the history button
                                                           // below runs the same checks but calls
                                                           // invokeTranHistory instead.
                                                           invokeWS(et_service_number.getText().toString());
                                                       } else {
                                                           Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
                                                       }
                                                   }
                                               }
                                           }
        );


        btn_get_pay_details.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       if (utils.isValueNullOrEmpty(et_service_number.getText().toString())) {
                                                           Toast.makeText(getActivity(), "Please Enter Registration Number.", Toast.LENGTH_LONG).show();
                                                       } else if (et_service_number.getText().toString().length() < 20) {
                                                           Toast.makeText(getActivity(), "Please Enter Valid 20 digits Registration Number.", Toast.LENGTH_LONG).show();
                                                       } else {
                                                           if (objNetworkReceiver.hasInternetConnection(getActivity())) {
                                                               invokeTranHistory(et_service_number.getText().toString());
                                                           } else {
                                                               Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
                                                           }
                                                       }
                                                   }
                                               }
        );


        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup uses newConnectionModel as it stands, so it relies on details having
                // been loaded first; setData hides this button when the total is zero.
                paymentPopup();
            }
        });
        return rootView;
    }


    /**
     * Fetches the demand for a registration from NcDemand/{regNo} and shows it through setData.
     */
    private void invokeWS(String regNo) {

        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 50000 gives 50 seconds.
        client.setTimeout(50000);
        Log.e("errorurl",utils.NEW_CONN_LIVE_URL+"NcDemand/"+ regNo);
        client.get(utils.NEW_CONN_LIVE_URL+"NcDemand/"+ regNo, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Dismissed before parsing so every later exit, including a parse error, leaves no
                // spinner on screen.
                prgDialog.dismiss();
                JSONObject jsnobject;
                try {
                    jsnobject = new JSONObject(response);
                    // A body without RESPONSE is ignored silently: the spinner is gone and the
                    // views stay as they were.
                    if(jsnobject.has("RESPONSE")){
                        JSONArray jsonArray = jsnobject.getJSONArray("RESPONSE");
                        // Each element either shows a failure toast or replaces the model and
                        // redraws, so with several good elements the last one is what stays on
                        // screen and what gets paid.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childObject = jsonArray.optJSONObject(i);
                            // A FAIL element leaves the previous model in place, so an earlier
                            // lookup's data can still be shown.
                            if(childObject.has("STATUS")&&childObject.optString("STATUS").equalsIgnoreCase("FAIL")) {
                                Toast.makeText(getActivity(), childObject.optString("STATUSMSG"), Toast.LENGTH_SHORT).show();
                            }else{
                                newConnectionModel = new Gson().fromJson(childObject.toString(), NewConnectionModel.class);
                                if(newConnectionModel!=null){
                                    setData();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
            // Error Response
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                prgDialog.dismiss();
                // The same mapping is repeated in every handler: 404 and 500 get their own
                // messages, and any other code gets the connection message.
                if (statusCode == 404) {
                    Toast.makeText(getActivity(),"Unable to Connect Server", Toast.LENGTH_LONG)
                            .show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            "Check Your Internet Connection and Try Again",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }


     /**
      * Fetches the gateway request info and checksum for a transaction id from
      * TranDetails/{tranid} and starts the payment screen when both are present. No timeout is set
      * here, so the client's default applies.
      */
     private void invokeFinalWS(String tranid) {

        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(utils.NEW_CONN_LIVE_URL+"TranDetails/"+tranid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e("response",response);
                prgDialog.dismiss();
                JSONObject jsnobject;
                try {
                    jsnobject = new JSONObject(response);
                    TXNREQINFO="";
                    checksum="";
                    if(jsnobject.has("RESPONSE")){
                        JSONArray jsonArray = jsnobject.getJSONArray("RESPONSE");
                        // Keys are read per element, so the values may come from different
                        // elements; a key absent from all of them leaves the cleared empty string.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childObject = jsonArray.optJSONObject(i);
                            if(childObject.has("TXNREQINFO")){
                                TXNREQINFO = childObject.optString("TXNREQINFO");
                            }
                            if(childObject.has("CHECKSUM")){
                                checksum = childObject.optString("CHECKSUM");
                            }
                            if(childObject.has("CSCTRANID")){
                                CSCTRANID = childObject.optString("CSCTRANID");
                            }

                            // This is rebuilt for every RESPONSE element, so the last element
                            // wins. A key missing from that element leaves the value from an
                            // earlier element in place. Example: TXNREQINFO "A" and
                            // CHECKSUM "B" give "A|B".
                            payment_msg=TXNREQINFO+"|"+checksum;

                        }

                    }
                    // The payment screen is opened only when parsing produced both the request
                    // info and the checksum.
                    if(utils.isValueNullOrEmpty(TXNREQINFO)||utils.isValueNullOrEmpty(checksum)){
                        // Returning here keeps the payment screen from opening with a message that
                        // lacks either half.
                        Toast.makeText(getActivity(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The extras are read from newConnectionModel, not from the popup's
                    // payment_mob, payment_email or payment_amnt. The email may already be "NA"
                    // because paymentPopup rewrites a "-" in the model itself.
                    MyObjectNewConnection newConnection=new MyObjectNewConnection();
                    Intent i = new Intent(getActivity(), PaymentOptions.class);
                    i.putExtra("msg",payment_msg);
                    i.putExtra("user-mobile",newConnectionModel.getPHONENO());
                    i.putExtra("user-email",newConnectionModel.getEMAIL());
                    i.putExtra("amount", newConnectionModel.getGRANDTOT());
                    i.putExtra("orientation",1);
                    i.putExtra("callback",newConnection);
                    startActivity(i);
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
            // Error Response
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                prgDialog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getActivity(),"Unable to Connect Server", Toast.LENGTH_LONG)
                            .show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            "Check Your Internet Connection and Try Again",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches past transactions for a registration from TranHistory/{regNo} and shows them as a
     * list, or a no-data message when the list comes back empty.
     */
    private void invokeTranHistory(String regNo) {

        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(utils.NEW_CONN_LIVE_URL+"TranHistory/"+ regNo, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e("response",response);

                prgDialog.dismiss();
                JSONObject jsnobject;
                try {
                    jsnobject = new JSONObject(response);
                    if(jsnobject.has("RESPONSE")){
                        JSONArray jsonArray = jsnobject.getJSONArray("RESPONSE");
                        // A fresh list per response, so results from an earlier lookup never mix
                        // in.
                        tranHistoryModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childObject = jsonArray.optJSONObject(i);
                            // This local shadows the field of the same name; the demand model is
                            // left untouched.
                            TranHistoryModel newConnectionModel = new Gson().fromJson(childObject.toString(), TranHistoryModel.class);
                            tranHistoryModels.add(newConnectionModel);
                        }
                        // With RESPONSE present but empty, for example [], the list, form and
                        // details are all hidden and only the no-data text shows; without RESPONSE
                        // nothing changes.
                        if(tranHistoryModels!=null && tranHistoryModels.size()>0){
                            setPaymentData();
                        }else {
                            lv_history.setVisibility(View.GONE);
                            ll_form.setVisibility(View.GONE);
                            ll_details.setVisibility(View.GONE);
                            tv_no_data_found.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; unlike the other calls, no toast is shown.
                    e.printStackTrace();
                }

            }
            // Error Response
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                prgDialog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getActivity(),"Unable to Connect Server", Toast.LENGTH_LONG)
                            .show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            "Check Your Internet Connection and Try Again",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Makes the history list the only visible panel and binds a new adapter over the current list.
     */
    private void setPaymentData(){
        lv_history.setVisibility(View.VISIBLE);
        ll_form.setVisibility(View.GONE);
        ll_details.setVisibility(View.GONE);
        tv_no_data_found.setVisibility(View.GONE);
        NewConnectionPaymentListAdapter adapter = new NewConnectionPaymentListAdapter(getActivity(),tranHistoryModels);
       lv_history.setAdapter(adapter);

    }

    /**
     * Makes the details panel the only visible one and copies each charge from newConnectionModel
     * into its label.
     */
    private void setData(){
        ll_form.setVisibility(View.GONE);
        lv_history.setVisibility(View.GONE);
        ll_details.setVisibility(View.VISIBLE);
        tv_reg_no.setText(et_service_number.getText().toString());
        tv_name.setText(newConnectionModel.getCONSNAME());
        tv_cat.setText(newConnectionModel.getCATEGORY());
        tv_date.setText(newConnectionModel.getREGDATE());
        tv_req_type.setText(newConnectionModel.getREQUESTtype());

        tv_dev_chrgs.setText(newConnectionModel.getDEVCHGS());
        tv_security.setText(newConnectionModel.getSDCHGS());
        tv_app_fees.setText(newConnectionModel.getAPPFEES());
        tv_service_chrgs.setText(newConnectionModel.getSVCHGS());
        tv_qa_chrgs.setText(newConnectionModel.getSLCHGS());
        tv_cc_chrgs.setText(newConnectionModel.getADVCHGS());
        tv_other_chrgs.setText(newConnectionModel.getOTHERCHGS());
        tv_total.setText(""+newConnectionModel.getGRANDTOT());
        // A grand total of 0 hides the pay button, so nothing can be paid for that registration;
        // any nonzero total shows it.
        if(newConnectionModel.getGRANDTOT()==0){
            btn_pay.setVisibility(View.GONE);
        }else{
            btn_pay.setVisibility(View.VISIBLE);
        }

        // A missing or empty CGST or SGST is shown as "0" rather than left blank.
        if(utils.isValueNullOrEmpty(newConnectionModel.getCGST())){
            tv_cgst.setText("0");
        }else{
            tv_cgst.setText(""+newConnectionModel.getCGST());
        }
        if(utils.isValueNullOrEmpty(newConnectionModel.getSGST())){
            tv_sgst.setText("0");
        }else{
            tv_sgst.setText(""+newConnectionModel.getSGST());
        }
        // The service-type row appears only for service requests.
        if(newConnectionModel.isServiceReq()){
            tv_service_type.setText(newConnectionModel.getServiceType());
            ll_service_type.setVisibility(View.VISIBLE);
        }else{
            ll_service_type.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the registration number, amount, mobile and email read-only, copies them into the
     * payment_ fields on confirm and then opens the terms dialog.
     */
    private void paymentPopup() {
        // Returns when the fragment is no longer attached, since the dialog needs an activity
        // context.
        if(getActivity() == null)
            return;
        dialogepayment = new Dialog(getActivity());
        dialogepayment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogepayment.setContentView(R.layout.paymentpopup);
        dialogepayment.setCanceledOnTouchOutside(false);
        dialogepayment.show();


        final EditText psctxt = (EditText) dialogepayment.findViewById(R.id.scnotxt);
        final EditText pmnumbtxt = (EditText) dialogepayment.findViewById(R.id.mobilenotxt);
        pmnumbtxt.setEnabled(false);
        pmnumbtxt.setClickable(false);
        pmnumbtxt.setCursorVisible(false);
        // Filters also apply to setText, so a longer number from the server is cut to its first 10
        // characters.
        pmnumbtxt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10) });
        final EditText pemailid = (EditText) dialogepayment.findViewById(R.id.emailtxt);
        pemailid.setEnabled(false);
        pemailid.setClickable(false);
        pemailid.setCursorVisible(false);

        final EditText pamnt = (EditText) dialogepayment.findViewById(R.id.amnttxt);
        pamnt.setEnabled(false);
        pamnt.setClickable(false);
        pamnt.setCursorVisible(false);


        final Button button = (Button) dialogepayment.findViewById(R.id.cancel);
        final Button button1 = (Button) dialogepayment.findViewById(R.id.registerbtn);

        // The registration number comes from the input field; the amount, mobile and email come
        // from the model.
        psctxt.setText(et_service_number.getText().toString());
        psctxt.setEnabled(false);
        pamnt.setText(""+newConnectionModel.getGRANDTOT());
        pamnt.setEnabled(false);

        pmnumbtxt.setText(newConnectionModel.getPHONENO());
        pmnumbtxt.setEnabled(false);


        // Rewrites "-" to "NA" in the model itself, so the change also reaches the email extra
        // sent by invokeFinalWS.
        if(newConnectionModel.getEMAIL().equalsIgnoreCase("-")){
            newConnectionModel.setEMAIL("NA");
        }
        pemailid.setText(newConnectionModel.getEMAIL());

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The number field can't be edited, so this checks the number from the server;
                // when the check fails the dialog stays open and the flow stops here.
                boolean valid=utils.phoneNumberValidator(pmnumbtxt.getText().toString());

                if(valid==false){
                    Toast.makeText(getActivity(),"Invalid Mobile number", Toast.LENGTH_SHORT).show();
                }
                else {


                    payment_scn = psctxt.getText().toString().trim();
                    payment_mob = pmnumbtxt.getText().toString().trim();
                    payment_amnt = pamnt.getText().toString().trim();
                    // Round-trips the amount through a double to normalize it, so "1500" becomes
                    // "1500.0".
                    payment_amnt = String.valueOf(Double.parseDouble(payment_amnt));

                    // Closed before the terms dialog opens so only one dialog is showing at a
                    // time.
                    dialogepayment.dismiss();
                    payment_email = pemailid.getText().toString();


                    termspopup();
                }


            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogepayment.dismiss();
            }
        });
    }


    /**
     * Shows the gateway charges for utils.selectedPg. Once the checkbox is ticked and OK is
     * pressed, it starts invokeFinalWS with the model's transaction id.
     */
    private void termspopup() {
        if(getActivity() == null)
            return;

        termsdialog = new Dialog(getActivity());
        termsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsdialog.setContentView(R.layout.termspopup);

        TextView termTxt = (TextView) termsdialog.findViewById(R.id.txt);
        TextView termTxt2 = (TextView) termsdialog.findViewById(R.id.txt2);
        // The terms request always sends an amount of "0" from here.
        str_amount="0";

        termTxt.setText(utils.selectedPg+" transaction charges for various modes of payment in Payment Gateway are as follows");
        // The request is asynchronous: the dialog is shown right away and termTxt2 is filled when
        // the response arrives.
        paymentTerms(termTxt2,utils.selectedPg,str_amount);


        termsdialog.show();
        final Button ok = (Button) termsdialog
                .findViewById(R.id.ok);

        final Button cancel = (Button) termsdialog
                .findViewById(R.id.cancel);

        final CheckBox chkbx=(CheckBox)termsdialog.findViewById(R.id.chkbx);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK only shows a toast until the terms checkbox is ticked.
                if(chkbx.isChecked()) {
                    termsdialog.dismiss();
                    // Uses the transaction id from the model loaded earlier, not anything entered
                    // in the dialogs.
                    invokeFinalWS(newConnectionModel.getTRANID());

                }else{
                    Toast.makeText(getActivity(),"Please Accept Terms", Toast.LENGTH_LONG).show();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                termsdialog.dismiss();
            }
        });
    }
    /**
     * Posts the gateway code and amount to LIVE_URL + "terms" and puts the raw response body into
     * the given view as the charges text.
     */
    public void paymentTerms(final TextView termTxt2, String gateway, String amount) {

        RequestParams params = new RequestParams();
        params.put("T_CODE_VALUE", gateway);
        params.put("AMOUNT", amount);
        // Cancelable and message are set again because the shared dialog may have been left with
        // other settings.
        prgDialog.show();
        prgDialog.setCancelable(false);
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();
        // This outer catch covers only errors raised while starting the request; HTTP failures
        // arrive in onFailure.
        try {

            client.post(utils.LIVE_URL+"terms", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    prgDialog.dismiss();
                    try {

                        // Any exception while setting the text is caught and shown as a retry
                        // toast.
                        termTxt2.setText(response);


                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Some Error, Try Again", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                // Error Response
                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    prgDialog.dismiss();
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(),"Unable to Connect Server", Toast.LENGTH_LONG)
                                .show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getActivity(), "Something went wrong at server end",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                "Check Your Internet Connection and Try Againnnnn",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
