/*
 * Collects an online service request: the user picks a service type and an LT or HT category, then
 * either types a service or registration number or walks a circle, mandal and section chain of
 * spinners. onCreateView binds the views and calls init, which loads service types and circles and
 * attaches the listeners. Spinner and radio listeners write the shared m* fields and the isSpinner
 * and isReg flags, and validateFields and the submit handler read them. Picking a circle fetches
 * its mandals, and picking a mandal fetches its sections. On submit, spinner mode forwards a
 * FormModel straight to OnlineServiceRequestFragment, while number mode first posts the number
 * through getDetails and forwards the server's record as well.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renrodor.consumerapp.adapter.SpinnerAdapter;
import com.renrodor.consumerapp.model.CircleModel;
import com.renrodor.consumerapp.model.FormModel;
import com.renrodor.consumerapp.model.MandalModel;
import com.renrodor.consumerapp.model.NewServiceRequestModel;
import com.renrodor.consumerapp.model.SectionsModel;
import com.renrodor.consumerapp.model.ServiceTypeModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every selection lives in fields rather than being read back from the views, so validateFields
 * and the submit handler depend on the listeners below having kept these fields current.
 */
public class OnlineServiceRequestFragmentForm extends BaseFragment {
    TextView tv_service_type, tv_service_no, tv_circle,
            tv_mandal, tv_section;
    Spinner spn_service_type, spn_circle,
            spn_mandal, spn_section;
    EditText et_service_number;
    Button btn_back, btn_get_details;
    LinearLayout ll_spinners, ll_service;
    RadioGroup rg_status;
    RadioButton rb_lt, rb_ht;
    /**
     * Connectivity check used before the first loads in init and before each step of the circle,
     * mandal and section chain.
     */
    NetworkReceiver objNetworkReceiver = new NetworkReceiver();


    /**
     * Stays null until getServiceType succeeds, and it is only read by the service-type spinner
     * listener, which exists only after that success.
     */
    private ArrayList<ServiceTypeModel> serviceTypeModels;
    private ArrayList<CircleModel> circleModels = new ArrayList<>();
    private ArrayList<MandalModel> mandalModels = new ArrayList<>();
    private ArrayList<SectionsModel> sectionsModels = new ArrayList<>();
    /**
     * An empty string means nothing is chosen, and validateFields rejects empty values.
     * mCategoryType is written by the radio group listener and cleared by setRadioButtons.
     */
    private String mServiceType = "", mCategoryType = "", mServiceCode = "";

    /**
     * The ids build the mandal and section request paths and drive validation, while the names
     * (plus mSectionId) go into the FormModel.
     */
    private String mCircleName = "", mCircleId = "",
            mMandalId = "", mMandalName = "",
            mSectionId = "", mSectionName = "";

    /**
     * True when the chosen service code is one of the circle, mandal and section codes; it picks
     * both the validation branch and the submit route.
     */
    private boolean isSpinner = false;
    /**
     * True only while service code "21" is selected; it switches the label and hint, the length
     * limit (20 instead of 13), the minimum length check and the CONFLAG value sent by getDetails.
     */
    private boolean isReg = false;

    /**
     * One dialog is shared by every request: each request shows it before starting, and each
     * success or failure callback dismisses it.
     */
    private ProgressDialog prgDialog;
    /**
     * Built in the submit handler before getDetails runs, because getDetails' success callback
     * puts this same object into the next fragment's arguments.
     */
    private FormModel formModel;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, but the lookups and init below run on
        // every call, so listeners are attached again and the first requests are sent again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_online_service_form, container, false);
        }

        // Html.fromHtml parses the small tag so the title is drawn in a smaller font.
        getActionBar().setTitle(Html.fromHtml("<small>" + "  Online Service Request Registration" + "</small>"));

        btn_back = (Button) rootView.findViewById(R.id.btn_back);
        btn_get_details = (Button) rootView.findViewById(R.id.btn_get_details);

        tv_service_type = (TextView) rootView.findViewById(R.id.tv_service_type);
        tv_service_no = (TextView) rootView.findViewById(R.id.tv_service_no);
        tv_circle = (TextView) rootView.findViewById(R.id.tv_circle);
        tv_mandal = (TextView) rootView.findViewById(R.id.tv_mandal);
        tv_section = (TextView) rootView.findViewById(R.id.tv_section);

        spn_service_type = (Spinner) rootView.findViewById(R.id.spn_service_type);

        et_service_number = (EditText) rootView.findViewById(R.id.et_service_number);

        spn_circle = (Spinner) rootView.findViewById(R.id.spn_circle);
        spn_mandal = (Spinner) rootView.findViewById(R.id.spn_mandal);
        spn_section = (Spinner) rootView.findViewById(R.id.spn_section);

        ll_spinners = (LinearLayout) rootView.findViewById(R.id.ll_spinners);
        ll_service = (LinearLayout) rootView.findViewById(R.id.ll_service);

        rg_status = (RadioGroup) rootView.findViewById(R.id.rg_status);
        rb_lt = (RadioButton) rootView.findViewById(R.id.rb_lt);
        rb_ht = (RadioButton) rootView.findViewById(R.id.rb_ht);
        // init has to run after every lookup above because it configures et_service_number,
        // rg_status and both buttons.
        init();
        return rootView;
    }

    private void init() {
        // Non-cancelable, so the form cannot be used while a request is running.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        // setFilters replaces the whole filter array, so the length filters applied when a service
        // type is chosen replace this upper-casing filter.
        et_service_number.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // When offline, the user only sees a toast: no spinner gets an adapter, though the radio,
        // text and button listeners below are still attached.
        if (objNetworkReceiver.hasInternetConnection(getActivity())) {
            getServiceType();
            getCircles();
            // The mandal and section lists are still empty here, so these two spinners start with
            // only the "--Select--" entry until the circle and mandal selections fill them.
            setMandalSpinnerData();
            setSectionSpinnerData();
        } else {
            Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
        }

        // Any checked id other than rb_lt is treated as HT.
        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_lt) {
                    mCategoryType = "LT";
                } else {
                    mCategoryType = "HT";
                }
            }
        });

        et_service_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With category LT, the field is cleared whenever its whole text equals "1", "4",
                // "6" or "9". For example, typing "4" empties it, while "14" is kept. The
                // setText("") call triggers this watcher again, but an empty string matches none
                // of the cases, so it does not loop.
                if (mCategoryType.equalsIgnoreCase("LT")) {
                    if ((charSequence.length() == 1 && ((charSequence.toString().equals("1")))) ||
                            charSequence.toString().equals("4") || charSequence.toString().equals("6") ||
                            charSequence.toString().equals("9")) {
                        et_service_number.setText("");
                    }
                } else if (mCategoryType.equalsIgnoreCase("HT")) {
                    // Same rule for HT with three-letter values: text that is exactly "VJA",
                    // "GNT", "ONG" or "CRD" is cleared, but longer text starting with them is
                    // kept.
                    if ((charSequence.length() == 3 && ((charSequence.toString().equals("VJA")))) ||
                            charSequence.toString().equals("GNT") || charSequence.toString().equals("ONG") ||
                            charSequence.toString().equals("CRD")) {
                        et_service_number.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Replaces the current fragment with HomeFragment without adding a back-stack entry.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new HomeFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, fragment)
                        .commit();
            }
        });

        btn_get_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FormModel is built only after validation passes, so every field copied into
                // it is non-empty for the active mode.
                if (validateFields()) {
                    formModel = new FormModel();
                    formModel.setServiceType(mServiceType);
                    formModel.setServiceId(mServiceCode);
                    formModel.setCategoryType(mCategoryType);
                    formModel.setServiceNo(et_service_number.getText().toString());
                    formModel.setCircle(mCircleName);
                    formModel.setMandal(mMandalName);
                    formModel.setSection(mSectionName);
                    formModel.setSectionCode(mSectionId);
                    // Spinner mode needs no server lookup; the next fragment receives only the
                    // FormModel under the key "FormModel".
                    if (isSpinner) {
                        Fragment fragment = new OnlineServiceRequestFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FormModel", formModel);
                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body, fragment)
                                .commit();
                    } else {
                        // Number mode checks the network again at tap time, because the connection
                        // may have dropped since init. getDetails navigates only if the server
                        // accepts the number.
                        if (Utility.isNetworkAvailable(getContext()))
                            getDetails();
                        else
                            Utility.showCustomOKOnlyDialog(getContext(), "Please check your Internet connection");
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows a single dialog and returns false,
     * so each tap reports at most one problem. For example, an LT service number of 12 characters
     * fails with "Please Enter Valid LT Service Number".
     */
    private boolean validateFields() {
        if (utils.isValueNullOrEmpty(mServiceType)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Service Type");
            return false;
        }
        if (utils.isValueNullOrEmpty(mCategoryType)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Category Type");
            return false;
        }
        // The circle, mandal and section ids are checked only in spinner mode; the typed number is
        // checked only in number mode.
        if (isSpinner) {
            if (utils.isValueNullOrEmpty(mCircleId)) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please Select Circle");
                return false;
            }
            if (utils.isValueNullOrEmpty(mMandalId)) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please Select Mandal");
                return false;
            }
            if (utils.isValueNullOrEmpty(mSectionId)) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please Select Section");
                return false;
            }
        } else {
            if (utils.isValueNullOrEmpty(et_service_number.getText().toString())) {
                if(isReg) {
                    Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Registration Number");
                }
                else
                    Utility.showCustomOKOnlyDialog(getContext(), "Please Select Service Number");
                return false;
            } else {
                // Combined with the 20-character LengthFilter, only registration numbers of
                // exactly 20 characters pass. LT numbers likewise must be exactly 13, while HT
                // numbers may be 6 to 13 characters long.
                if (isReg && et_service_number.getText().toString().length() < 20
                ){
                    Utility.showCustomOKOnlyDialog(getContext(), "Please "+
                            "Enter Valid Registration Number");
                    return false;
                } else if (!isReg &&((mCategoryType.equalsIgnoreCase("HT") && et_service_number.getText().toString().length() < 6)
                        || (mCategoryType.equalsIgnoreCase("LT") && et_service_number.getText().toString().length() < 13)
                )){
                    Utility.showCustomOKOnlyDialog(getContext(), "Please " +
                            "Enter Valid " + mCategoryType + " Service Number");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The service-type list is accepted only if Status is "true" and SRDETAILS is present. Each
     * element is mapped by Gson into a ServiceTypeModel, and the spinner is built only when at
     * least one arrives.
     */
    private void getServiceType() {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://csapps.utility.example:8443/ServiceConnection/service/getSRDetails/getsrtype", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responce) {
                Log.e("response", responce);
                prgDialog.dismiss();
                try {
                    JSONObject temp = new JSONObject(responce);
                    // A Status other than "true" shows a toast. A true Status without SRDETAILS
                    // does nothing at all.
                    if (temp.has("Status") && temp.optString("Status").equalsIgnoreCase("true")) {
                        if (temp.has("SRDETAILS")) {
                            JSONArray jsonArray = temp.getJSONArray("SRDETAILS");
                            serviceTypeModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObject = jsonArray.optJSONObject(i);
                                Gson gsonObj = new Gson();
                                ServiceTypeModel postObj = gsonObj.fromJson(itemObject.toString(), ServiceTypeModel.class);
                                serviceTypeModels.add(postObj);
                            }
                            if (serviceTypeModels.size() > 0) {
                                setServiceTypeSpinnerData();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Unlike the other requests, this failure handler shows the error's own message
                // rather than a message chosen by status code.
                prgDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The circle response is not checked for a Status field; only the CIRCLE key has to be
     * present.
     */
    private void getCircles() {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://csapps.utility.example:8443/ServiceConnection/service/getSRDetails/getcircle", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responce) {
                Log.e("response", responce);
                prgDialog.dismiss();
                try {
                    JSONObject temp = new JSONObject(responce);
                    if (temp.has("CIRCLE")) {
                        JSONArray jsonArray = temp.getJSONArray("CIRCLE");
                        // The field gets a new list rather than being cleared, and the circle
                        // listener reads the field when a selection is made, so it indexes into
                        // this newest list.
                        circleModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            Gson gsonObj = new Gson();
                            CircleModel postObj = gsonObj.fromJson(itemObject.toString(), CircleModel.class);
                            circleModels.add(postObj);
                        }
                        if (circleModels.size() > 0) {
                            setCircleSpinnerData();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                prgDialog.dismiss();
                // Maps 404 to a connect message and 500 to a server message; every other code,
                // including a network failure, shows the connectivity message.
                if (statusCode == 404) {
                    Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Must run after the circle listener has set mCircleId, which it places into the path followed
     * by a fixed "0" segment. The response is read from its MANDAL key.
     */
    private void getMandals() {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://csapps.utility.example:8443/ServiceConnection/service/getSRDetails/getmandal/" + mCircleId + "/0", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responce) {
                Log.e("response", responce);
                prgDialog.dismiss();
                try {
                    JSONObject temp = new JSONObject(responce);
                    if (temp.has("MANDAL")) {
                        JSONArray jsonArray = temp.getJSONArray("MANDAL");
                        mandalModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            Gson gsonObj = new Gson();
                            MandalModel postObj = gsonObj.fromJson(itemObject.toString(), MandalModel.class);
                            mandalModels.add(postObj);
                        }
                        // An empty MANDAL array leaves the spinner showing the previous circle's
                        // mandals, even though mandalModels has already been replaced.
                        if (mandalModels.size() > 0) {
                            setMandalSpinnerData();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                prgDialog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Uses the same path as getMandals but with mMandalId in place of "0", and reads the SECTION
     * key. For example, circle "3" and mandal "7" produce the segments "3/7".
     */
    private void getSections() {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://csapps.utility.example:8443/ServiceConnection/service/getSRDetails/getmandal/" + mCircleId + "/" + mMandalId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responce) {
                Log.e("response", responce);
                prgDialog.dismiss();
                try {
                    JSONObject temp = new JSONObject(responce);
                    if (temp.has("SECTION")) {
                        JSONArray jsonArray = temp.getJSONArray("SECTION");
                        sectionsModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            Gson gsonObj = new Gson();
                            SectionsModel postObj = gsonObj.fromJson(itemObject.toString(), SectionsModel.class);
                            sectionsModels.add(postObj);
                        }
                        if (sectionsModels.size() > 0) {
                            setSectionSpinnerData();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                prgDialog.dismiss();
                if (statusCode == 404) {
                    Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the typed number as USCNO together with CONFLAG and, on success, opens
     * OnlineServiceRequestFragment with both the server record and the FormModel built by the
     * submit handler.
     */
    private void getDetails() {
        JSONObject jsonObject = new JSONObject();
        // For registration numbers CONFLAG is sent empty. The field itself and the FormModel
        // built before this call keep the category they were given.
        String conFlag = mCategoryType;
        if (isReg)
            conFlag = "";
        try {
            jsonObject.put("USCNO", et_service_number.getText().toString());
            jsonObject.put("CONFLAG", conFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        try {
            // StringEntity carries the JSON text, and the "application/json" content type is
            // passed to post separately.
            entity = new StringEntity(jsonObject.toString());
            client.post(getContext(), "https://csapps.utility.example:8443/ServiceConnection/service/getSRDetails/SRUSCNOConnDetails", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String responce) {
                    Log.e("response", responce);
                    prgDialog.dismiss();
                    try {
                        JSONObject temp = new JSONObject(responce);
                        // When Status is "true", only the first USCNODETAILS element is used. An
                        // empty array just dismisses the dialog with no navigation and no message.
                        // When Status is not "true", the server's MSG text is shown.
                        if (temp.has("Status") && temp.optString("Status").equalsIgnoreCase("true")) {
                            // getJSONArray throws when USCNODETAILS is missing; the catch below
                            // only prints the exception, so the user sees nothing.
                            JSONArray jsonArray = temp.getJSONArray("USCNODETAILS");
                            if (jsonArray.length() > 0) {
                                JSONObject itemObject = jsonArray.optJSONObject(0);
                                Gson gsonObj = new Gson();
                                NewServiceRequestModel postObj = gsonObj.fromJson(itemObject.toString(), NewServiceRequestModel.class);
                                Fragment fragment = new OnlineServiceRequestFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("NewServiceRequestModel", postObj);
                                // Both models go under fixed keys that the next fragment must read
                                // with the same names.
                                bundle.putSerializable("FormModel", formModel);
                                fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_body, fragment)
                                        .commit();
                            }
                        } else {
                            Utility.showCustomOKOnlyDialog(getActivity(), temp.optString("MSG"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    prgDialog.dismiss();
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner positions are shifted by one because "--Select--" sits at position 0: position p
     * maps to serviceTypeModels index p-1.
     */
    private void setServiceTypeSpinnerData() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(0, "--Select--");
        for (int i = 0; i < serviceTypeModels.size(); i++) {
            spinnerArray.add(serviceTypeModels.get(i).getCOMPLAINT_DESCRIPTION());
        }
        SpinnerAdapter adapter = new SpinnerAdapter(
                getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        spn_service_type.setAdapter(adapter);
        spn_service_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "--Select--" clears the service and falls back to number mode, but
                // isReg and the label, hint and length filter keep whatever the last service type
                // set.
                if (position == 0) {
                    mServiceType = "";
                    mServiceCode = "";
                    ll_service.setVisibility(View.VISIBLE);
                    ll_spinners.setVisibility(View.GONE);
                    isSpinner = false;
                } else {
                    mServiceCode = serviceTypeModels.get(position - 1).getCOMPLAINT_CODE();
                    mServiceType = serviceTypeModels.get(position - 1).getCOMPLAINT_DESCRIPTION();
                    // The radio buttons are set before the mode is chosen, and setRadioButtons may
                    // clear mCategoryType, which forces the user to pick a category again.
                    setRadioButtons(mServiceCode);
                    // These service types are requested by circle, mandal and section instead of a service number
                    if (mServiceCode.equalsIgnoreCase("99") || mServiceCode.equalsIgnoreCase("5") ||
                            mServiceCode.equalsIgnoreCase("12") || mServiceCode.equalsIgnoreCase("15") ||
                            mServiceCode.equalsIgnoreCase("4") || mServiceCode.equalsIgnoreCase("66")) {
                        ll_service.setVisibility(View.GONE);
                        ll_spinners.setVisibility(View.VISIBLE);
                        isSpinner = true;
                    } else {
                        ll_service.setVisibility(View.VISIBLE);
                        ll_spinners.setVisibility(View.GONE);
                        isSpinner = false;
                        // Code "21" switches the field to registration-number entry with a
                        // 20-character limit; every other number-mode code uses 13 characters.
                        if (mServiceCode.equalsIgnoreCase("21")) {
                            isReg = true;
                            tv_service_no.setText("Register Number");
                            et_service_number.setHint("Enter Register Number");
                            et_service_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        } else {
                            isReg = false;
                            tv_service_no.setText("Service Number");
                            et_service_number.setHint("Enter Service Number");
                            et_service_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the circle spinner with the same "--Select--" offset, where position p maps to
     * circleModels index p-1. A real selection immediately fetches that circle's mandals.
     */
    private void setCircleSpinnerData() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(0, "--Select--");
        for (int i = 0; i < circleModels.size(); i++) {
            spinnerArray.add(circleModels.get(i).getCircleName());
        }
        SpinnerAdapter adapter = new SpinnerAdapter(
                getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        spn_circle.setAdapter(adapter);
        spn_circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resetting the circle clears only the circle fields; mandal and section ids
                // chosen earlier stay set.
                if (position == 0) {
                    mCircleId = "";
                    mCircleName = "";
                } else {
                    mCircleId = circleModels.get(position - 1).getCircleId();
                    mCircleName = circleModels.get(position - 1).getCircleName();
                    // Offline, the circle is still recorded, but the mandal list is not refreshed.
                    if (objNetworkReceiver.hasInternetConnection(getContext())) {
                        getMandals();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the mandal spinner from whatever mandalModels holds: it is empty on the first call
     * from init and holds the latest circle's mandals after getMandals.
     */
    private void setMandalSpinnerData() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(0, "--Select--");
        for (int i = 0; i < mandalModels.size(); i++) {
            spinnerArray.add(mandalModels.get(i).getMandalName());
        }
        SpinnerAdapter adapter = new SpinnerAdapter(
                getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        spn_mandal.setAdapter(adapter);
        spn_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mMandalId = "";
                    mMandalName = "";
                } else {
                    // mMandalId must be set before getSections runs, because that request builds
                    // its path from it.
                    mMandalId = mandalModels.get(position - 1).getMandalId();
                    mMandalName = mandalModels.get(position - 1).getMandalName();
                    if (objNetworkReceiver.hasInternetConnection(getContext())) {
                        getSections();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The section spinner is the last level of the chain, so a selection only records the id and
     * name and starts no request.
     */
    private void setSectionSpinnerData() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(0, "--Select--");
        for (int i = 0; i < sectionsModels.size(); i++) {
            spinnerArray.add(sectionsModels.get(i).getSecName());
        }
        SpinnerAdapter adapter = new SpinnerAdapter(
                getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        spn_section.setAdapter(adapter);
        spn_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mSectionId = "";
                    mSectionName = "";
                } else {
                    mSectionId = sectionsModels.get(position - 1).getSecId();
                    mSectionName = sectionsModels.get(position - 1).getSecName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Locks the category for specific service codes. Codes "11" and "29" force HT and disable LT;
     * "9", "8", "23", "15" and "28" force LT and disable HT. Checking a button fires the radio
     * group listener, which writes mCategoryType.
     */
    private void setRadioButtons(String serviceCode) {
        if (serviceCode.equalsIgnoreCase("11") || serviceCode.equalsIgnoreCase("29")) {
            rb_lt.setFocusable(false);
            rb_lt.setEnabled(false);
            rb_ht.setChecked(true);
            rb_ht.setEnabled(true);
        } else if (serviceCode.equalsIgnoreCase("9") || serviceCode.equalsIgnoreCase("8") ||
                serviceCode.equalsIgnoreCase("23") || serviceCode.equalsIgnoreCase("15") ||
                serviceCode.equalsIgnoreCase("28")) {
            // Code "15" also appears in the spinner-mode list, so that service type both switches
            // to the spinners and forces LT.
            rb_ht.setFocusable(false);
            rb_ht.setEnabled(false);
            rb_lt.setChecked(true);
            rb_lt.setEnabled(true);
        } else {
            rb_lt.setEnabled(true);
            rb_ht.setEnabled(true);
            rb_lt.setChecked(false);
            rb_ht.setChecked(false);
            mCategoryType = "";
        }
    }

}
