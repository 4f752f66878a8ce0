/*
 * Collects a service request on one form, checks it, sends it to the server as JSON, then fetches
 * the resulting demand and opens a payment screen with it. onCreateView binds the widgets and then
 * calls init. init reads a FormModel and, if present, a NewServiceRequestModel from the arguments;
 * when the second one exists, the form is prefilled, its fields are locked, and the sections for
 * that service ID are set up. Spinner, radio and text listeners copy the user's choices into
 * string fields, and onActivityResult stores Base64 copies of the picked files. Pressing the
 * demand button runs validateFields, then getJson, then postData, and a returned registration
 * number leads on to invokeWS.
 */
package com.renrodor.consumerapp;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.renrodor.consumerapp.adapter.SpinnerAdapter;
import com.renrodor.consumerapp.expandablelayout.ExpandableRelativeLayout;
import com.renrodor.consumerapp.model.FormModel;
import com.renrodor.consumerapp.model.NewServiceRequestModel;
import com.renrodor.consumerapp.model.NewServiceSuccessModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every section header and the submit button, because the fragment registers
 * itself as their listener in init. Every value the user picks is kept in the m-prefixed string
 * fields until getJson reads them.
 */
public class OnlineServiceRequestFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The layout is inflated only while this is null, so a second onCreateView call on the same
     * fragment instance re-binds the views that already exist.
     */
    View rootView;
    /**
     * Each expandable section pairs with the header layout of the same name on the next line,
     * which toggles it in onClick, and with an arrow ImageView on the line after that.
     */
    ExpandableRelativeLayout consumerdetails_expandable,docs_expandable, cat_change_details_expandable,execution_details_expandable,shifting_details_expandable,solar_details_expandable, roof_top_expandable;
    RelativeLayout consumerdetails_layout,docs_layout, cat_change_layout,rl_execution_layout,rl_shifting_layout,rl_solar_layout, roof_top_layout;
    ImageView iv_consumer_details,iv_caste,iv_docs, iv_cat_change_details,iv_execution_details,iv_shifting_details,iv_solar_details, iv_roof_top_details;

    /**
     * Required argument read in init. Its service ID picks which sections, spinner options and
     * checks apply, and its section code, type and category go into the request.
     */
    private FormModel formModel;
    /**
     * Present only when the arguments carry it. It holds the existing connection's details, which
     * prefill the form and drive the phase, meter, load and estimate rules.
     */
    private NewServiceRequestModel newServiceRequestModel;
    EditText et_name,et_mobile_num,et_email,et_door_num,et_area,et_landmark, et_guardian_name,
            et_city,et_pincode,et_load,et_phase_type,et_sc_type,et_category, et_remarks,et_id_number,et_caste ;
    EditText et_contracted_load,et_poi,et_addl_load,et_contract_load,et_meter_amount,et_roof_top,et_load_type,
            et_new_door_no,et_new_street,et_new_Landmark,et_new_city ;

    /**
     * Containers shown or hidden by service ID, in init and prePopulateData.
     */
    LinearLayout ll_load,ll_category,ll_execution,ll_solar,ll_shift,ll_new_address,ll_changed_category,ll_roof_top,ll_execution_type_cons,ll_temp;
    Button btn_back,btn_show_demand;
    TextView tv_addl,tv_cont_load,tv_complaint;
    TextView txt_cat_changedetails,txt_solar_details,txt_shifting_details,txt_roof_top_details;
    private String mServiceType="",mServiceCode="";
    TextInputLayout input_layout_poi,input_layout_caste;

    /**
     * Spinners whose adapters and listeners are built by the set...ToSpinner and set...Details
     * helpers further down.
     */
    Spinner spn_category, spn_phase_type, spn_contract_load_in, spn_contract_load_type, spn_load_capacity,spn_contracted_load_type;
    Spinner spn_roof_top_load_type, spn_addl_load_in,spn_Upload,spn_id_doc,spn_meter_type;

    /**
     * mProofOfDoc holds the numeric code from the parallel httpdata list, not the label shown.
     * mIDProof holds the shown label, and validateDocuments looks for substrings of it.
     * mLoadCapacity is the solar capacity label.
     */
    private String mProofOfDoc="",mIDProof="",mLoadCapacity = "" ;
    /**
     * Chooses the document list in setProofOfDocumentDataToSpinner and which branch getJson takes.
     */
    private boolean misPrePopulate = false;
    /**
     * Shared by postData and invokeWS. It is shown before the POST and stays up through the demand
     * GET, which dismisses it.
     */
    private ProgressDialog prgDialog;
    /**
     * mEstimate is "01" for the without-estimate radio and "02" for the with-estimate radio.
     * mExecutionType is "Department", "Turnkey" or empty, and getJson sends "Department" when it
     * is empty.
     */
    private String mIDProofPath="",mCastePath="",mEstimate="",mExecutionType="";
    RadioGroup existed_type,change_type,rg_status,rg_execution_type;
    RadioButton rb_dept,rb_turnkey,rb_chng_dept,rb_turnkey_cons,rb_chng_turnkey,rb_with,rb_without,rb_department;
    ImageView iv_poi;
    /**
     * Filled in onActivityResult. strIdProofImage is a recompressed JPEG and strCasteDocUpload
     * holds the raw PDF bytes, both Base64-encoded with no line wrapping.
     */
    String strIdProofImage, strCasteDocUpload;
    /**
     * mPhase holds only the digit, e.g. "3", after "PHASE-" is stripped. mNewCat holds the
     * category code before the first hyphen.
     */
    private String mMeterType="",mPhase="",mNewCat = "";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time, so the widgets keep their state if the view is requested
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_online_service, container, false);
        }
        // The HTML small tag shrinks the title text. Html.fromHtml turns the markup into styled
        // text.
        getActionBar().setTitle(Html.fromHtml("<small>  Online Service Request Registration</small>"));
        btn_back = rootView.findViewById(R.id.btn_back);
        consumerdetails_layout = rootView.findViewById(R.id.consumerdetails_layout);
        docs_layout = rootView.findViewById(R.id.docs_layout);
        cat_change_layout = rootView.findViewById(R.id.cat_change_layout);
        rl_execution_layout = rootView.findViewById(R.id.rl_execution_layout);
        rl_shifting_layout = rootView.findViewById(R.id.rl_shifting_layout);
        rl_solar_layout = rootView.findViewById(R.id.rl_solar_layout);
        roof_top_layout = rootView.findViewById(R.id.roof_top_layout);

        consumerdetails_expandable = rootView.findViewById(R.id.consumerdetails_expandable);
        docs_expandable = rootView.findViewById(R.id.docs_expandable);
        cat_change_details_expandable = rootView.findViewById(R.id.cat_change_details_expandable);
        execution_details_expandable = rootView.findViewById(R.id.execution_details_expandable);
        shifting_details_expandable = rootView.findViewById(R.id.shifting_details_expandable);
        solar_details_expandable = rootView.findViewById(R.id.solar_details_expandable);
        roof_top_expandable = rootView.findViewById(R.id.roof_top_expandable);

        iv_consumer_details = rootView.findViewById(R.id.iv_consumer_details);
        iv_docs = rootView.findViewById(R.id.iv_docs);
        iv_cat_change_details = rootView.findViewById(R.id.iv_cat_change_details);
        iv_execution_details = rootView.findViewById(R.id.iv_execution_details);
        iv_shifting_details = rootView.findViewById(R.id.iv_shifting_details);
        iv_solar_details = rootView.findViewById(R.id.iv_solar_details);
        iv_roof_top_details = rootView.findViewById(R.id.iv_roof_top_details);

        et_name = rootView.findViewById(R.id.et_name);
        et_guardian_name = rootView.findViewById(R.id.et_guardian_name);
        et_mobile_num = rootView.findViewById(R.id.et_mobile_num);
        et_email = rootView.findViewById(R.id.et_email);
        et_door_num = rootView.findViewById(R.id.et_door_num);
        et_area = rootView.findViewById(R.id.et_area);
        et_landmark = rootView.findViewById(R.id.et_landmark);
        et_city = rootView.findViewById(R.id.et_city);
        et_pincode = rootView.findViewById(R.id.et_pincode);
        et_load = rootView.findViewById(R.id.et_load);
        et_phase_type = rootView.findViewById(R.id.et_phase_type);
        et_sc_type = rootView.findViewById(R.id.et_sc_type);
        et_category = rootView.findViewById(R.id.et_category);
        et_remarks = rootView.findViewById(R.id.et_remarks);
        ll_load = rootView.findViewById(R.id.ll_load);
        spn_Upload = rootView.findViewById(R.id.spn_Upload);
        et_poi = rootView.findViewById(R.id.et_poi);
        spn_id_doc = rootView.findViewById(R.id.spn_id_doc);
        et_id_number = rootView.findViewById(R.id.et_id_number);
        et_caste = rootView.findViewById(R.id.et_caste);
        ll_category = rootView.findViewById(R.id.ll_category);
        spn_category = rootView.findViewById(R.id.spn_category);
        spn_load_capacity = rootView.findViewById(R.id.spn_load_capacity);
        spn_phase_type = rootView.findViewById(R.id.spn_phase_type);
        spn_addl_load_in = rootView.findViewById(R.id.spn_addl_load_in);
        spn_contract_load_in = rootView.findViewById(R.id.spn_contract_load_in);
        spn_contract_load_type = rootView.findViewById(R.id.spn_contract_load_type);
        spn_roof_top_load_type = rootView.findViewById(R.id.spn_roof_top_load_type);
        et_addl_load = rootView.findViewById(R.id.et_addl_load);
        et_contract_load = rootView.findViewById(R.id.et_contract_load);
        et_roof_top = rootView.findViewById(R.id.et_roof_top);
        et_load_type = rootView.findViewById(R.id.et_load_type);
        btn_show_demand = rootView.findViewById(R.id.btn_show_demand);
        txt_cat_changedetails =rootView.findViewById(R.id.txt_cat_changedetails);
        txt_solar_details =rootView.findViewById(R.id.txt_solar_details);
        txt_shifting_details =rootView.findViewById(R.id.txt_shifting_details);
        txt_roof_top_details =rootView.findViewById(R.id.txt_roof_top_details);
        tv_addl =rootView.findViewById(R.id.tv_addl);
        tv_cont_load =rootView.findViewById(R.id.tv_cont_load);
        tv_complaint =rootView.findViewById(R.id.tv_complaint);
        spn_meter_type =rootView.findViewById(R.id.spn_meter_type);
        et_meter_amount =rootView.findViewById(R.id.et_meter_amount);
        et_new_door_no =rootView.findViewById(R.id.et_new_door_no);
        et_new_street =rootView.findViewById(R.id.et_new_street);
        et_new_Landmark =rootView.findViewById(R.id.et_new_Landmark);
        et_new_city =rootView.findViewById(R.id.et_new_city);

        existed_type =rootView.findViewById(R.id.existed_type);
        rb_dept =rootView.findViewById(R.id.rb_dept);
        rb_turnkey =rootView.findViewById(R.id.rb_turnkey);

        change_type =rootView.findViewById(R.id.change_type);
        rb_chng_dept =rootView.findViewById(R.id.rb_chng_dept);
        rb_chng_turnkey =rootView.findViewById(R.id.rb_chng_turnkey);

        input_layout_poi =rootView.findViewById(R.id.input_layout_poi);
        iv_poi =rootView.findViewById(R.id.iv_poi);
        input_layout_caste =rootView.findViewById(R.id.input_layout_caste);
        iv_caste =rootView.findViewById(R.id.iv_caste);
        ll_temp =rootView.findViewById(R.id.ll_temp);
        et_contracted_load =rootView.findViewById(R.id.et_contracted_load);
        spn_contracted_load_type =rootView.findViewById(R.id.spn_contracted_load_type);

        ll_execution = rootView.findViewById(R.id.ll_execution);
        ll_solar = rootView.findViewById(R.id.ll_solar);
        ll_shift = rootView.findViewById(R.id.ll_shift);
        ll_new_address = rootView.findViewById(R.id.ll_new_address);
        ll_changed_category = rootView.findViewById(R.id.ll_changed_category);
        ll_roof_top = rootView.findViewById(R.id.ll_roof_top);
        ll_execution_type_cons =rootView.findViewById(R.id.ll_execution_type_cons);

        rg_status =rootView.findViewById(R.id.rg_status);
        rb_without =rootView.findViewById(R.id.rb_without);
        rb_with =rootView.findViewById(R.id.rb_with);

        rg_execution_type =rootView.findViewById(R.id.rg_execution_type);
        rb_department =rootView.findViewById(R.id.rb_department);
        rb_turnkey_cons =rootView.findViewById(R.id.rb_turnkey_cons);


        // Must run after every findViewById above, because init registers listeners on these
        // widgets and sets them programmatically.
        init();
        return rootView;
    }

private void init() {
    // Registered before any code sets a radio, so the later setChecked calls (the new-request
    // default and estimateData) also fill mEstimate. rb_without gives "01", and any other checked
    // id gives "02".
    rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == R.id.rb_without) {
                mEstimate = "01";
            } else {
                mEstimate = "02";
            }
        }
    });
    // Forces typed letters to upper case, so the PAN pattern's [A-Z] classes accept lowercase
    // typing.
    et_id_number.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
    // The arguments must carry a serializable "FormModel". Every branch below reads it.
    formModel = (FormModel) getArguments().getSerializable("FormModel");

    txt_cat_changedetails.setText(formModel.getServiceType() + " Details");
    txt_solar_details.setText(formModel.getServiceType() + " Details");
    txt_shifting_details.setText(formModel.getServiceType() + " Details");
    txt_roof_top_details.setText(formModel.getServiceType() + " Details");

    // Whether this key is present decides between editing an existing connection (prefill) and a
    // brand-new request.
    if (getArguments().containsKey("NewServiceRequestModel")) {
        newServiceRequestModel = (NewServiceRequestModel) getArguments().getSerializable("NewServiceRequestModel");
        misPrePopulate = true;

        // prePopulateData runs before estimateData, so the sections and spinners exist before the
        // estimate radios are set from the prefilled category.
        prePopulateData();
        ll_temp.setVisibility(View.GONE);
        estimateData();
    } else {
        misPrePopulate = false;
        // New request: the existing-load summary is hidden and the with-estimate option is forced.
        // Through the rg_status listener this sets mEstimate to "02".
        ll_load.setVisibility(View.GONE);
        rb_with.setChecked(true);
        rb_with.setEnabled(true);
        rb_without.setEnabled(false);
        // Service "15" shows the contracted-load entry in Watts. When focus leaves a non-empty
        // field outside 250 to 10000, a dialog appears, e.g. for 200 or 12000. The value stays in
        // the field, and validateFields repeats the same range check.
        if (formModel.getServiceId().equalsIgnoreCase("15")) {
            ll_temp.setVisibility(View.VISIBLE);
            setContractedLoadDataToSpinner();

            et_contracted_load.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus && formModel.getServiceId().equalsIgnoreCase("15")
                            && !Utility.isValueNullOrEmpty(et_contracted_load.getText().toString())) {
                        if (Integer.parseInt(et_contracted_load.getText().toString())<250 ||
                                Integer.parseInt(et_contracted_load.getText().toString())>10000) {
                            Utility.showCustomOKOnlyDialog(getContext(), "Please enter minimum " +
                                    "Contracted Load 250 Watts and maximum 10000 Watts");
                        }
                    }
                }
            });
        } else {
            ll_temp.setVisibility(View.GONE);
        }

        // Service "12" shows its execution-type radios. mExecutionType stays empty until the user
        // checks one, and validateFields rejects submission until then.
        if (formModel.getServiceId().equalsIgnoreCase("12")) {
            ll_execution_type_cons.setVisibility(View.VISIBLE);
            rg_execution_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    if (id == R.id.rb_department) {
                        mExecutionType = "Department";
                    } else {
                        mExecutionType = "Turnkey";
                    }
                }
            });
        } else {
            ll_execution_type_cons.setVisibility(View.GONE);
        }
    }
    tv_complaint.setText(formModel.getServiceType());

    // Not cancelable, so the user cannot dismiss it while the requests are running. The response
    // handlers close it.
    prgDialog = new ProgressDialog(getActivity());
    prgDialog.setMessage("Please wait...");
    prgDialog.setCancelable(false);

    // Only the header layouts and the submit button are sent to onClick. The back button and the
    // file pickers get their own listeners below.
    consumerdetails_layout.setOnClickListener(this);
    docs_layout.setOnClickListener(this);
    cat_change_layout.setOnClickListener(this);
    rl_execution_layout.setOnClickListener(this);
    rl_shifting_layout.setOnClickListener(this);
    rl_solar_layout.setOnClickListener(this);
    roof_top_layout.setOnClickListener(this);

    btn_show_demand.setOnClickListener(this);
    utils.setExpandableButtonAnimators(consumerdetails_expandable, iv_consumer_details);
    utils.setExpandableButtonAnimators(docs_expandable, iv_docs);
    utils.setExpandableButtonAnimators(cat_change_details_expandable, iv_cat_change_details);
    utils.setExpandableButtonAnimators(shifting_details_expandable, iv_shifting_details);
    utils.setExpandableButtonAnimators(solar_details_expandable, iv_solar_details);
    utils.setExpandableButtonAnimators(roof_top_expandable, iv_roof_top_details);

    // Both spinners are built after misPrePopulate is set, because the proof-of-document list
    // depends on it.
    setIDProofDataToSpinner();
    setProofOfDocumentDataToSpinner();

    // Back replaces this fragment in container_body with a new form fragment. The input typed here
    // is not carried over.
    btn_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnlineServiceRequestFragmentForm onlineservicefrgmnt = new OnlineServiceRequestFragmentForm();
            getFragmentManager().beginTransaction().replace(R.id.container_body, onlineservicefrgmnt).commit();
        }
    });

    // The field, its layout and its icon all open the image picker with request code 21, which
    // onActivityResult matches to the proof-of-identity image.
    input_layout_poi.setOnClickListener(v -> {
        browseGalleryForID();
    });
    et_poi.setOnClickListener(v -> {
        browseGalleryForID();
    });
    iv_poi.setOnClickListener(v -> {
        browseGalleryForID();
    });
    // These open the picker with request code 24, which browsePictureData limits to PDF and
    // onActivityResult stores in strCasteDocUpload.
    input_layout_caste.setOnClickListener(v -> {
        browseGalleryForCaste();
    });
    et_caste.setOnClickListener(v -> {
        browseGalleryForCaste();
    });
    iv_caste.setOnClickListener(v -> {
        browseGalleryForCaste();
    });
}

    /**
     * Request code 21 sends the picked file down the image branch in onActivityResult.
     */
    private void browseGalleryForID() {
        browsePictureData(21);
    }
    /**
     * Request code 24 sends the picked file down the PDF branch in onActivityResult.
     */
    private void browseGalleryForCaste() {
        browsePictureData(24);
    }

    /**
     * Shows the sections for the service ID, fills their spinners and attaches the additional-load
     * listeners. Then it copies the existing connection's details into the form and makes those
     * fields read-only. Requires newServiceRequestModel to be set.
     */
    private void prePopulateData() {
               if (formModel.getServiceId().equalsIgnoreCase("11") ||
                formModel.getServiceId().equalsIgnoreCase("9")
                || formModel.getServiceId().equalsIgnoreCase("8")) {
            // Services "11", "9" and "8" add load on the existing category: a phase spinner plus
            // the additional-load listeners, with no category change.
            ll_category.setVisibility(View.VISIBLE);
            ll_changed_category.setVisibility(View.GONE);
            setPhaseDataToSpinner();
            setAdditionalLoadDataToSpinner();
            additionalLoadValidations();
        } else if (formModel.getServiceId().equalsIgnoreCase("28")) {
            ll_category.setVisibility(View.VISIBLE);
            ll_changed_category.setVisibility(View.VISIBLE);
            setLTHTCatChangeDetails();
            setPhaseDataToSpinner();
            additionalLoadValidations();
        } else if (formModel.getServiceId().equalsIgnoreCase("29")) {
            ll_category.setVisibility(View.VISIBLE);
            ll_changed_category.setVisibility(View.VISIBLE);
            setHTLTCatChangeDetails();
            setAdditionalLoadDataToSpinner();
            setPhaseDataToSpinner();
            additionalLoadValidations();
            tv_addl.setText("Load To Be Reduced");
            tv_cont_load.setText("Contractor Load (After Load Reduced)");
        } else if (formModel.getServiceId().equalsIgnoreCase("23")) {
            ll_solar.setVisibility(View.VISIBLE);
            setSolarLoadCapacityDataToSpinner();
        } else if (formModel.getServiceId().equalsIgnoreCase("21")) {
            ll_execution.setVisibility(View.VISIBLE);
            setExecutionData();
        } else if (formModel.getServiceId().equalsIgnoreCase("3")) {
            ll_shift.setVisibility(View.VISIBLE);
            setMeterBurntDetails();
        } else if (formModel.getServiceId().equalsIgnoreCase("6") ||
                formModel.getServiceId().equalsIgnoreCase("10")) {
            ll_shift.setVisibility(View.VISIBLE);
            ll_new_address.setVisibility(View.GONE);
            setMeterBurntDetails();
        } else if (formModel.getServiceId().equalsIgnoreCase("17")) {
            ll_roof_top.setVisibility(View.VISIBLE);
        }
        // Runs for every prefilled service, so each load-unit spinner shows the existing
        // connection's load type as its only entry.
        setAdditionalLoadDataToSpinner();

        // Prefilled fields are made non-focusable with no cursor so they cannot be edited. The
        // values still pass through validateFields and getJson like typed input.
        et_name.setText(newServiceRequestModel.getConsumer_name());
        et_name.setFocusable(false);
        et_name.setCursorVisible(false);
        et_guardian_name.setText(newServiceRequestModel.getFather_name());
        et_guardian_name.setFocusable(false);
        et_guardian_name.setCursorVisible(false);

        // Mobile number and pincode are locked only when the record has them. When they are empty
        // the user can still type them, and validateFields requires them.
        if (!Utility.isValueNullOrEmpty(newServiceRequestModel.getMobile_no())) {
            et_mobile_num.setText(newServiceRequestModel.getMobile_no());
            et_mobile_num.setFocusable(false);
            et_mobile_num.setCursorVisible(false);
        }
        et_door_num.setText(newServiceRequestModel.getDoor_no());
        et_door_num.setFocusable(false);
        et_door_num.setCursorVisible(false);
        et_area.setText(newServiceRequestModel.getStreet_name());
        et_area.setFocusable(false);
        et_area.setCursorVisible(false);
        et_landmark.setText(newServiceRequestModel.getLand_mark());
        et_landmark.setFocusable(false);
        et_landmark.setCursorVisible(false);
        et_city.setText(newServiceRequestModel.getTown_city());
        et_city.setFocusable(false);
        et_city.setCursorVisible(false);

        if (!Utility.isValueNullOrEmpty(newServiceRequestModel.getPincode())) {
            et_pincode.setText(newServiceRequestModel.getPincode());
            et_pincode.setFocusable(false);
            et_pincode.setCursorVisible(false);
        }
        et_load.setText(newServiceRequestModel.getContr_load());
        et_load.setFocusable(false);
        et_load.setCursorVisible(false);
        // Shows the stored phase digit with a prefix, e.g. "3" becomes "PHASE-3". Only the raw
        // value is sent in getJson.
        et_phase_type.setText("PHASE-" + newServiceRequestModel.getPhase());
        et_phase_type.setFocusable(false);
        et_phase_type.setCursorVisible(false);
        et_sc_type.setText(newServiceRequestModel.getSctype());
        et_sc_type.setFocusable(false);
        et_sc_type.setCursorVisible(false);
        et_category.setText(newServiceRequestModel.getCategory());
        et_category.setFocusable(false);
        et_category.setCursorVisible(false);
        et_load_type.setText(newServiceRequestModel.getLoadtype());
        et_load_type.setFocusable(false);
        et_load_type.setCursorVisible(false);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs on view IDs. Each ID maps to one section, so a click toggles
        // only its own expandable.
        if (v.getId() == R.id.consumerdetails_layout || v.getId() == R.id.iv_consumer_details) {
            consumerdetails_expandable.toggle();
        }
        if (v.getId() == R.id.docs_layout || v.getId() == R.id.iv_docs) {
            docs_expandable.toggle();
        }
        if (v.getId() == R.id.cat_change_layout || v.getId() == R.id.iv_cat_change_details) {
            cat_change_details_expandable.toggle();
        }
        if (v.getId() == R.id.rl_execution_layout || v.getId() == R.id.iv_execution_details) {
            execution_details_expandable.toggle();
        }
        if (v.getId() == R.id.rl_shifting_layout || v.getId() == R.id.iv_shifting_details) {
            shifting_details_expandable.toggle();
        }
        if (v.getId() == R.id.rl_solar_layout || v.getId() == R.id.iv_solar_details) {
            solar_details_expandable.toggle();
        }
        if (v.getId() == R.id.roof_top_layout || v.getId() == R.id.iv_roof_top_details) {
            roof_top_expandable.toggle();
        }
        // Submission happens only after every check passes. getJson then reads the current widget
        // text and the stored selection fields.
        if (v.getId() == R.id.btn_show_demand) {
            if (validateFields()) {
                postData(getJson());
            }
        }
    }

    // HTTP POST request
    private void postData(JSONObject strJson) {
        // Show Progress Dialog
        prgDialog.show();
        // A new client for each submission, with a 50-second timeout, so a slow server fails the
        // request instead of holding the dialog forever.
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(50000);// 50 seconds
        Utility.showLog("json", strJson.toString());
        StringEntity entity = null;
        try {
            // The JSON text becomes the request body, sent with content type application/json. The
            // UnsupportedEncodingException from this constructor is caught at the end.
            entity = new StringEntity(strJson.toString());
            client.post(getActivity(), "https://service.example:8443/ServiceConnection/service/getSRDetails/SRInsertDetails", entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    Utility.showLog("onSuccess", response);
                    JSONObject jsonResponse = null;
                    try {
                        jsonResponse = new JSONObject(response);
                        // Success requires a "Status" key equal to "true", ignoring case. The
                        // first REG_DETAILS element is parsed for its registration number, which
                        // is passed to invokeWS. The early return leaves the dialog up, because
                        // invokeWS dismisses it.
                        if (jsonResponse.has("Status") && jsonResponse.optString("Status").equalsIgnoreCase("true")) {
                            if (jsonResponse.has("REG_DETAILS")) {
                                JSONArray jsonArray = jsonResponse.getJSONArray("REG_DETAILS");
                                if (jsonArray.length() > 0) {
                                    NewServiceSuccessModel model = new Gson().fromJson(jsonArray.get(0).toString(), NewServiceSuccessModel.class);
                                    Toast.makeText(getContext(), jsonResponse.optString("MSG"), Toast.LENGTH_LONG).show();
                                    invokeWS(model.getRegno());
                                    return;
                                }
                            }
                            // Status was true but no registration details came back. The dialog
                            // closes and the server's MSG text is shown.
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            Utility.showCustomOKOnlyDialog(getActivity(), jsonResponse.optString("MSG"));
                        } else {
                            // Any other Status value, or none at all, closes the dialog and shows
                            // the server's MSG text.
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            Utility.showCustomOKOnlyDialog(getActivity(), jsonResponse.optString("MSG"));
                        }
                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    Utility.showLog("error", error.getLocalizedMessage());
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. Each failure shows one
     * dialog and returns false. After the general and service-specific checks, the result of
     * validateDocuments is the final answer.
     */
    private boolean validateFields() {

        if (Utility.isValueNullOrEmpty(et_name.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Consumer Name");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_guardian_name.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Father Name");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_mobile_num.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Mobile Number");
            return false;
        }
        // A mobile number passes only if it has at least 10 characters and starts with 6, 7, 8 or
        // 9. For example, "9876543210" passes and "5876543210" fails.
        if (!Utility.isValueNullOrEmpty(et_mobile_num.getText().toString())) {
            if ( et_mobile_num.getText().toString().length() < 10 ||
                    !(et_mobile_num.getText().toString().startsWith("9") || et_mobile_num.getText().toString().startsWith("8") ||
                            et_mobile_num.getText().toString().startsWith("7") || et_mobile_num.getText().toString().startsWith("6"))) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Valid Mobile Number");
                return false;
            }
        }
        // Email is optional. It is checked against emailPattern only when something was typed.
        if (!Utility.isValueNullOrEmpty(et_email.getText().toString()) && !(et_email.getText().toString().matches(emailPattern))) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Valid Email Id");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_door_num.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Door/House Number");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_area.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Area");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_landmark.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Landmark");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_city.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter City");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_pincode.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Pincode");
            return false;
        }
        // The pincode must have at least six characters, so "50001" is rejected.
        if (!Utility.isValueNullOrEmpty(et_pincode.getText().toString())) {
            if (et_pincode.getText().toString().length() < 6) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Valid Pincode");
                return false;
            }
        }
        if (Utility.isValueNullOrEmpty(et_remarks.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Remarks");
            return false;
        }

        if (formModel.getServiceId().equalsIgnoreCase("15") && Utility.isValueNullOrEmpty(et_contracted_load.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Contracted Load");
            return false;
        }
        // Same range as the focus listener in init: 250 and 10000 pass, while 249 and 10001 show
        // the dialog and block submission.
        if (formModel.getServiceId().equalsIgnoreCase("15") && !Utility.isValueNullOrEmpty(et_contracted_load.getText().toString())) {
            if (Integer.parseInt(et_contracted_load.getText().toString())<250 ||
                    Integer.parseInt(et_contracted_load.getText().toString())>10000) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please enter minimum " +
                        "Contracted Load 250 Watts and maximum 10000 Watts");
                return false;
            }
        }
        // mEstimate is filled only through the rg_status listener. It stays empty until one of the
        // estimate radios has been checked.
        if (Utility.isValueNullOrEmpty(mEstimate)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Estimation Type");
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("12") && Utility.isValueNullOrEmpty(mExecutionType)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Execution Type");
            return false;
        }
        // Load-addition services need a phase and usually an additional load. Category-change
        // services "28" and "29" also need a new category, which the true argument enables.
        if ((formModel.getServiceId().equalsIgnoreCase("11") ||
                formModel.getServiceId().equalsIgnoreCase("9") ||
                formModel.getServiceId().equalsIgnoreCase("8")) && !validateCategory(false)) {
            return false;

        }
        if ((formModel.getServiceId().equalsIgnoreCase("28") ||
                formModel.getServiceId().equalsIgnoreCase("29")) && !validateCategory(true)) {
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("23") && Utility.isValueNullOrEmpty(mLoadCapacity)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Load Capacity");
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("21") && Utility.isValueNullOrEmpty(mExecutionType)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Change Execution Type");
            return false;
        }
        // Meter services need a meter type. If the phase and category combination produced no
        // options in setMeterBurntDetails, this check cannot be passed.
        if ((formModel.getServiceId().equalsIgnoreCase("3") ||
                formModel.getServiceId().equalsIgnoreCase("6") ||
                formModel.getServiceId().equalsIgnoreCase("10")) && Utility.isValueNullOrEmpty(mMeterType)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Meter Type");
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("3") && Utility.isValueNullOrEmpty(et_new_door_no.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter New Door No");
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("3") && Utility.isValueNullOrEmpty(et_new_street.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter New Street Name");
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("3") && Utility.isValueNullOrEmpty(et_new_Landmark.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter New Landmark");
            return false;
        }
        if (formModel.getServiceId().equalsIgnoreCase("3") && Utility.isValueNullOrEmpty(et_new_city.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter New City");
            return false;
        }
        // For "17", the roof-top capacity is required because getJson sends it as the additional
        // load.
        if (formModel.getServiceId().equalsIgnoreCase("17") && Utility.isValueNullOrEmpty(et_roof_top.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Roof Top Panel Capacity");
            return false;
        }
        return validateDocuments();
    }

    /**
     * Checks the document selections, the ID number format for the chosen ID type, and that both
     * files were picked. An invalid ID number is also cleared from the field.
     */
    private boolean validateDocuments() {
        if (Utility.isValueNullOrEmpty(mProofOfDoc)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Proof Of Document");
            return false;
        }
        if (Utility.isValueNullOrEmpty(mIDProof)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select ID Proof Document");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_id_number.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter ID Proof Document Number");
            return false;
        }
        // mIDProof holds the spinner label, so "Pan Card Copy" contains "Pan", "Aadhar Card Copy"
        // contains "Aadhar", and "Voter Id" contains "Voter". "Ration Card Copy" matches none of
        // these and gets no format check.
        if (mIDProof.contains("Pan") && !(validatePan())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Valid Pan Number");
            et_id_number.setText("");
            return false;
        }
        if (mIDProof.contains("Aadhar") && !(validateAadhar())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Valid Aadhar Number");
            et_id_number.setText("");
            return false;
        }
        if (mIDProof.contains("Voter") && !validateVoterID()) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Valid Voter ID");
            et_id_number.setText("");
            return false;
        }
        // et_poi and et_caste hold the display names that onActivityResult writes, so they are
        // non-empty only after a file was picked.
        if (Utility.isValueNullOrEmpty(et_poi.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Upload Proof Document");
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_caste.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Upload ID Proof Document");
            return false;
        }
        return true;
    }

    /**
     * Whole-string match of five uppercase letters, four digits and one uppercase letter, e.g.
     * "ABCDE1234F". The AllCaps filter in init ensures typed letters are upper case.
     */
    private boolean validatePan() {
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(et_id_number.getText().toString());
        return m.matches();
    }
    /**
     * Exactly twelve digits with no spaces or separators, so "1234 5678 9012" fails.
     */
    private boolean validateAadhar() {
        String regex = "[0-9]{12}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(et_id_number.getText().toString());
        return m.matches();
    }
    /**
     * Three letters of either case followed by seven digits, e.g. "ABC1234567".
     */
    private boolean validateVoterID() {
        String regex = "([a-zA-Z]){3}([0-9]){7}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(et_id_number.getText().toString());
        return m.matches();
    }

    /**
     * ishtlt adds the changed-category requirement for "28" and "29". The phase is required for
     * all callers.
     */
    private boolean validateCategory(boolean ishtlt) {
        if (ishtlt) {
            if (Utility.isValueNullOrEmpty(mNewCat)) {
                Utility.showCustomOKOnlyDialog(getContext(), "Please Select Changed Category");
                return false;
            }
        }
        if (Utility.isValueNullOrEmpty(mPhase)) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Select Phase");
            return false;
        }

        // For "8", the additional load is required only when the existing contracted load is below
        // 4, e.g. "3" requires it and "5" does not. getContr_load must parse as an integer here.
        if (formModel.getServiceId().equalsIgnoreCase("8")
                && Integer.parseInt(newServiceRequestModel.getContr_load()) < 4
                && Utility.isValueNullOrEmpty(et_addl_load.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Additional Load");
            return false;
        }
        // For every other caller, the additional load is always required.
        if (!formModel.getServiceId().equalsIgnoreCase("8") &&
                Utility.isValueNullOrEmpty(et_addl_load.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Additional Load");
            return false;
        }
        return true;
    }

    /**
     * Checks the storage or media permission for the running API level: READ_MEDIA_IMAGES from API
     * 33 on, WRITE_EXTERNAL_STORAGE before that. If it is missing, asks for it with request code
     * 13 and does not open the picker; if it is granted, opens the image picker with code 21.
     */
    private void browseGalleryForPhoto() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (getActivity().getPackageManager().checkPermission(Manifest.permission.READ_MEDIA_IMAGES, getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 13);
            } else {
                browsePictureData(21);
            }
        } else {
            if (getActivity().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
            } else {
                browsePictureData(21);
            }
        }
    }

    // Request code 24 picks a PDF document, any other code picks an image
    public void browsePictureData(int k){
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that can be opened as
        // a stream. Passing k as the request code lets onActivityResult route the file to the
        // right field.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (k == 24)
            intent.setType("application/pdf");
        else
            intent.setType("image/*");
        startActivityForResult(intent, k);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled picks and results without data change nothing, so any earlier selection and
        // its Base64 data stay in place.
        if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
            Uri uri = imageReturnedIntent.getData();
            if (uri == null) return;
            // The stream is closed by try-with-resources. Only the image branch reads it; the PDF
            // branch opens its own stream through readBytes.
            try (InputStream inputStream = requireActivity().getContentResolver().openInputStream(uri)) {
                String fileName = getFileName(uri);
                if (requestCode == 21) {
                    // The image is decoded and re-encoded as JPEG at quality 30 to shrink the
                    // upload. NO_WRAP keeps the Base64 on one line. The file name is shown only
                    // after encoding succeeds.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                    strIdProofImage = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                    et_poi.setText(fileName);
                }
                // The PDF is sent byte for byte with no recompression. The name is shown before
                // the bytes are read.
                if (requestCode == 24) {
                    et_caste.setText(fileName);
                    strCasteDocUpload = Base64.encodeToString(readBytes(uri), Base64.NO_WRAP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "File selection failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the request body. Both branches send the same keys. The prefill branch takes section,
     * service number, type, category, phase and fees from the existing record. The new-request
     * branch uses the FormModel section, USCNO "0", Phase "1" and zero fees. Numeric fields left
     * empty are sent as "0".
     */
    private JSONObject getJson() {
        JSONObject mainObj = new JSONObject();
        try {
            if (misPrePopulate) {
                mainObj.put("Section", newServiceRequestModel.getSeccd());
                mainObj.put("COMPLAINT_CODE", formModel.getServiceId());
                mainObj.put("SERVICEREQ_TYPE", formModel.getServiceType());
                mainObj.put("USCNO", formModel.getServiceNo());
                mainObj.put("Remarks", et_remarks.getText().toString());
                mainObj.put("Consumer_name", et_name.getText().toString());
                mainObj.put("Father_name", et_guardian_name.getText().toString());
                mainObj.put("Street_name", et_area.getText().toString());
                mainObj.put("Door_no", et_door_num.getText().toString());
                mainObj.put("Town_city", et_city.getText().toString());
                mainObj.put("Land_mark", et_landmark.getText().toString());
                mainObj.put("Pincode", et_pincode.getText().toString());
                mainObj.put("New_mob_no", et_mobile_num.getText().toString());
                mainObj.put("Email", et_email.getText().toString());
                // For "15", the entered Watts value is sent directly. Otherwise Contr_load is the
                // total that the additional-load focus listener wrote, or "0" if it never ran.
                if (formModel.getServiceId().equalsIgnoreCase("15")) {
                    mainObj.put("Contr_load", et_contracted_load.getText().toString());
                } else {
                    if (Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
                        mainObj.put("Contr_load", "0");
                    } else {
                        mainObj.put("Contr_load", et_contract_load.getText().toString());
                    }
                }
                mainObj.put("Sctype", newServiceRequestModel.getSctype());
                mainObj.put("Eststatus", mEstimate);
                mainObj.put("Present_category", newServiceRequestModel.getCategory());
                mainObj.put("Load_type", newServiceRequestModel.getLoadtype());
                mainObj.put("New_street_name", et_new_street.getText().toString());
                mainObj.put("New_door_no", et_new_door_no.getText().toString());
                mainObj.put("New_town_city", et_new_city.getText().toString());
                mainObj.put("New_land_mark", et_new_Landmark.getText().toString());
                mainObj.put("Phase", newServiceRequestModel.getPhase());
                mainObj.put("New_cons_name", "");
                mainObj.put("New_fath_name", "");
                mainObj.put("cat_type", formModel.getCategoryType());
                mainObj.put("App_fee", newServiceRequestModel.getApp_fee());
                mainObj.put("Dev_chgs", newServiceRequestModel.getDev_cgs());
                mainObj.put("Sec_dpt", newServiceRequestModel.getSec_cgs());
                mainObj.put("AadharNumber", et_id_number.getText().toString());
                // Sends the document code and the ID label joined by a colon, e.g. "5:Voter Id"
                // for a previous bill with a voter ID.
                mainObj.put("Documents", mProofOfDoc + ":" + mIDProof);
                mainObj.put("New_category", mNewCat);
                // Removes any line breaks and backslashes from the Base64 strings before they go
                // into the JSON. validateDocuments has already required both files to be picked.
                strIdProofImage = strIdProofImage.replace("\n", "");
                strCasteDocUpload = strCasteDocUpload.replace("\n", "");
                strIdProofImage = strIdProofImage.replace("\\", "");
                strCasteDocUpload = strCasteDocUpload.replace("\\", "");
                mainObj.put("IDPROOF", strIdProofImage);
                mainObj.put("BILLCOPY", strCasteDocUpload);
                if (Utility.isValueNullOrEmpty(mLoadCapacity)) {
                    mainObj.put("Load_deration", "0");
                } else {
                    mainObj.put("Load_deration", mLoadCapacity);
                }
                if (Utility.isValueNullOrEmpty(mPhase)) {
                    mainObj.put("New_phase", "0");
                } else {
                    mainObj.put("New_phase", mPhase);
                }
                // An execution type that was never chosen is sent as "Department".
                if (Utility.isValueNullOrEmpty(mExecutionType)) {
                    mainObj.put("ExecutionType", "Department");
                } else {
                    mainObj.put("ExecutionType", mExecutionType);
                }
                mainObj.put("Meter_Type", mMeterType);
                // Service "17" reuses Addl_Load for the roof-top panel capacity instead of the
                // additional-load field.
                if (formModel.getServiceId().equalsIgnoreCase("17")) {
                    mainObj.put("Addl_Load", et_roof_top.getText().toString());
                } else if (Utility.isValueNullOrEmpty(et_addl_load.getText().toString())) {
                    mainObj.put("Addl_Load", "0");
                } else {
                    mainObj.put("Addl_Load", et_addl_load.getText().toString());
                }
            } else {
                mainObj.put("Section", formModel.getSectionCode());
                mainObj.put("COMPLAINT_CODE", formModel.getServiceId());
                // The Java literal " \\/ " is a space, backslash, slash and space. It collapses to
                // "/", so "A \/ B" is sent as "A/B".
                mainObj.put("SERVICEREQ_TYPE", formModel.getServiceType().replace(" \\/ ", "/"));
                mainObj.put("USCNO", "0");
                mainObj.put("Remarks", et_remarks.getText().toString());
                mainObj.put("Consumer_name", et_name.getText().toString());
                mainObj.put("Father_name", et_guardian_name.getText().toString());
                mainObj.put("Street_name", et_area.getText().toString());
                mainObj.put("Door_no", et_door_num.getText().toString());
                mainObj.put("Town_city", et_city.getText().toString());
                mainObj.put("Land_mark", et_landmark.getText().toString());
                mainObj.put("Pincode", et_pincode.getText().toString());
                mainObj.put("New_mob_no", et_mobile_num.getText().toString());
                mainObj.put("Email", et_email.getText().toString());
                if (formModel.getServiceId().equalsIgnoreCase("15")) {
                    mainObj.put("Contr_load", et_contracted_load.getText().toString());
                } else {
                    if (Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
                        mainObj.put("Contr_load", "0");
                    } else {
                        mainObj.put("Contr_load", et_contract_load.getText().toString());
                    }
                }
                mainObj.put("Sctype", "");
                mainObj.put("Eststatus", mEstimate);
                mainObj.put("Present_category", "");
                mainObj.put("Load_type", "");
                mainObj.put("New_street_name", "");
                mainObj.put("New_door_no", "");
                mainObj.put("New_town_city", "");
                mainObj.put("New_land_mark", "");
                // New requests always send Phase "1" and empty present-category and load-type
                // fields, because there is no existing connection to copy from.
                mainObj.put("Phase", "1");
                mainObj.put("New_cons_name", "");
                mainObj.put("New_fath_name", "");
                mainObj.put("cat_type", formModel.getCategoryType());
                mainObj.put("App_fee", "0");
                mainObj.put("Dev_chgs", "0");
                mainObj.put("Sec_dpt", "0");
                mainObj.put("AadharNumber", et_id_number.getText().toString());
                mainObj.put("Documents", mProofOfDoc + ":" + mIDProof);
                mainObj.put("New_category", mNewCat);
                strIdProofImage = strIdProofImage.replace("\n", "");
                strCasteDocUpload = strCasteDocUpload.replace("\n", "");
                strIdProofImage = strIdProofImage.replace("\\", "");
                strCasteDocUpload = strCasteDocUpload.replace("\\", "");
                mainObj.put("IDPROOF", strIdProofImage);
                mainObj.put("BILLCOPY", strCasteDocUpload);
                if (Utility.isValueNullOrEmpty(mLoadCapacity)) {
                    mainObj.put("Load_deration", "0");
                } else {
                    mainObj.put("Load_deration", mLoadCapacity);
                }
                if (Utility.isValueNullOrEmpty(mPhase)) {
                    mainObj.put("New_phase", "0");
                } else {
                    mainObj.put("New_phase", mPhase);
                }
                if (Utility.isValueNullOrEmpty(mExecutionType)) {
                    mainObj.put("ExecutionType", "Department");
                } else {
                    mainObj.put("ExecutionType", mExecutionType);
                }
                mainObj.put("Meter_Type", mMeterType);
                if (formModel.getServiceId().equalsIgnoreCase("17")) {
                    mainObj.put("Addl_Load", et_roof_top.getText().toString());
                } else if (Utility.isValueNullOrEmpty(et_addl_load.getText().toString())) {
                    mainObj.put("Addl_Load", "0");
                } else {
                    mainObj.put("Addl_Load", et_addl_load.getText().toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObj;
    }

    /**
     * Sets the estimate radios for prefilled requests from the service ID and the existing
     * category. Because the rg_status listener is already active, checking "with" sets mEstimate
     * to "02" and checking "without" sets it to "01".
     */
    private void estimateData() {
        if (formModel.getServiceId().equalsIgnoreCase("31")) {
            // Service "31" on one of these LT categories enables both options and leaves neither
            // checked, so the user must choose one. Any other category forces the with-estimate
            // option.
            if (newServiceRequestModel.getCategory().contains("LT1")
                    || newServiceRequestModel.getCategory().contains("LT2")
                    || newServiceRequestModel.getCategory().contains("LT4A")
                    || newServiceRequestModel.getCategory().contains("LT4D")
                    || newServiceRequestModel.getCategory().contains("LT4E")) {
                rb_without.setEnabled(true);
                rb_without.setChecked(false);
                rb_with.setChecked(false);
                rb_with.setEnabled(true);
            } else {
                rb_with.setChecked(true);
                rb_with.setEnabled(true);
                rb_without.setEnabled(false);
            }
        } else if (formModel.getServiceId().equalsIgnoreCase("21") ||
                formModel.getServiceId().equalsIgnoreCase("28") ||
                formModel.getServiceId().equalsIgnoreCase("11") ||
                formModel.getServiceId().equalsIgnoreCase("17") ||
                formModel.getServiceId().equalsIgnoreCase("29")) {
            // These services always need an estimate, so only the with-estimate option is left
            // usable.
            rb_with.setChecked(true);
            rb_with.setEnabled(true);
            rb_without.setEnabled(false);
        } else if (formModel.getServiceId().equalsIgnoreCase("15") ||
                formModel.getServiceId().equalsIgnoreCase("6") ||
                formModel.getServiceId().equalsIgnoreCase("23") ||
                formModel.getServiceId().equalsIgnoreCase("3") ||
                formModel.getServiceId().equalsIgnoreCase("10")) {
            // These services never need an estimate, so only the without-estimate option is left
            // usable.
            rb_without.setChecked(true);
            rb_without.setEnabled(true);
            rb_with.setEnabled(false);
        } else {
            // Any other service enables both options without checking either.
            rb_without.setEnabled(true);
            rb_with.setEnabled(true);
        }
    }

    /**
     * Index 0 is a placeholder that clears mIDProof. Any other pick stores the label, whose
     * substrings pick the number format in validateDocuments.
     */
    private void setIDProofDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Aadhar Card Copy");
        list.add("Voter Id");
        list.add("Pan Card Copy");
        list.add("Ration Card Copy");
        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_id_doc.setAdapter(adapter);

        spn_id_doc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    mIDProof = list.get(position);
                } else {
                    mIDProof = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * There is no placeholder, so the spinner's first selection at index 0 already stores "1 KW".
     * That is the value sent as Load_deration for solar requests.
     */
    private void setSolarLoadCapacityDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("1 KW");


        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_load_capacity.setAdapter(adapter);

        spn_load_capacity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mLoadCapacity = list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Depends on newServiceRequestModel. One adapter with the existing load type as its only entry
     * is shared by all four unit spinners, so they show the same unit.
     */
    private void setAdditionalLoadDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add(newServiceRequestModel.getLoadtype());

        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_addl_load_in.setAdapter(adapter);

        spn_contract_load_in.setAdapter(adapter);
        spn_contract_load_type.setAdapter(adapter);
        spn_roof_top_load_type.setAdapter(adapter);
    }

    /**
     * Contracted load for "15" is entered only in Watts, matching the 250 to 10000 range checks.
     */
    private void setContractedLoadDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("Watts");


        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_contracted_load_type.setAdapter(adapter);
    }

    /**
     * Offers the phases that this service allows. "28" allows 3; "29" allows 1 or 3; HT categories
     * and "11" allow 3. Otherwise it offers the phase opposite to the existing one, e.g. an
     * existing "1" offers PHASE-3. A phase containing neither digit leaves only the placeholder,
     * so validateCategory cannot pass.
     */
    private void setPhaseDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        if (formModel.getServiceId().equalsIgnoreCase("28")) {
            list.add("PHASE-3");
        } else if (formModel.getServiceId().equalsIgnoreCase("29")) {
            list.add("PHASE-1");
            list.add("PHASE-3");
        } else if (formModel.getCategoryType().equalsIgnoreCase("HT") ||
                formModel.getServiceId().equalsIgnoreCase("11")) {
            list.add("PHASE-3");
        } else if (newServiceRequestModel.getPhase().contains("3")) {
            list.add("PHASE-1");
        } else if (newServiceRequestModel.getPhase().contains("1")) {
            list.add("PHASE-3");
        }

        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_phase_type.setAdapter(adapter);

        spn_phase_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    // Stores the digit only, e.g. "PHASE-3" becomes "3", which getJson sends as
                    // New_phase.
                    mPhase = list.get(position).replace("PHASE-", "");
                } else {
                    mPhase = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Rebuilds the phase spinner from the total load. If existing plus additional is at most 5,
     * both phases are offered; above that, only PHASE-3. For example, 3 + 2 = 5 offers both and 3
     * + 3 = 6 offers PHASE-3 only. The new adapter starts at the placeholder.
     */
    private void setLTAddlPhaseDataToSpinner(int addlLoad) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        if ((Integer.parseInt(newServiceRequestModel.getContr_load()) + addlLoad <= 5)) {
            list.add("PHASE-1");
            list.add("PHASE-3");
        } else {
            list.add("PHASE-3");
        }

        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_phase_type.setAdapter(adapter);

        spn_phase_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    mPhase = list.get(position).replace("PHASE-", "");
                } else {
                    mPhase = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Two parallel lists share indexes: list holds the labels shown, and httpdata holds the codes
     * sent. For example, picking "Previous Electricity Bill" stores "5". New requests get only
     * "Requisition Letter", code "4".
     */
    private void setProofOfDocumentDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        final ArrayList<String> httpdata = new ArrayList<String>();
        list.add("--Select--");
        httpdata.add("--Select--");

        if (misPrePopulate) {
            list.add("Affidavit");
            httpdata.add("10");
            list.add("House Tax Receipt");
            httpdata.add("1");
            list.add("LT Agreement");
            httpdata.add("2");
            list.add("Previous Electricity Bill");
            httpdata.add("5");
            list.add("Proceedings");
            httpdata.add("9");
        } else {
            list.add("Requisition Letter");
            httpdata.add("4");
        }

        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_Upload.setAdapter(adapter);

        spn_Upload.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    mProofOfDoc = httpdata.get(position);

                } else {
                    mProofOfDoc = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Target categories for service "28". The code before the first hyphen is stored, e.g.
     * "HT2D-Startup Power..." gives "HT2D".
     */
    private void setLTHTCatChangeDetails() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("HT1-Townships and Colonies");
        list.add("HT2-Commercial");
        list.add("HT2D-Startup Power for Captive Generating Plants and Renewable Energy Generation Plants");
        list.add("HT3-Industries");
        list.add("HT4-Railway traction,CPWS/PWS Scheme, Religious Places");
        list.add("HT5-Aqua Culture and Animal Husbandary");
        list.add("HT5D-Poultry/Aqua Hatcharies and Feed mixing plants ,Floriculture in Green House");
        list.add("HT5F-Govt/Private Lift Irrigation Scheme");


        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_category.setAdapter(adapter);

        spn_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    mNewCat = list.get(position).split("-")[0];
                } else {
                    mNewCat = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Target categories for service "29". Only the part before the first hyphen is kept, so
     * "LT5B1-Non-Corporate Farmers(Normal Agl)" gives "LT5B1" despite the later hyphen.
     */
    private void setHTLTCatChangeDetails() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("LT1-Domestic");
        list.add("LT2-Commercial");
        list.add("LT2D-Captive Generation Plants/renewable energy generation");
        list.add("LT3-Industries");
        list.add("LT3D-Cottage Industries upto 10 HP");
        list.add("LT4A-Street lighting");
        list.add("LT4B-CPWS/PWS Scheme(Water Works)");
        list.add("LT4C-NTR Sujala Pathakam");
        list.add("LT4D-General Purpose");
        list.add("LT4E-Religious Places");
        list.add("LT5A1-Corporate Farmers/IT Assessee");
        list.add("LT5A2-Salt Farming Units upto 15HP");
        list.add("LT5B1-Non-Corporate Farmers(Normal Agl)");
        list.add("LT5B2-Sugar Cane Crushing");
        list.add("LT5B3-Rural Horticulture nursaries");
        list.add("LT5C-Aqua Culture and Animal Husbandry");
        list.add("LT5D-poultry/Aqua Hatcheries and Feed mixing plants/Floriculture");
        list.add("LT5E-Agro based activities upto 10HP");
        list.add("LT5F-Govt/Private Lift Irrigation Scheme");


        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_category.setAdapter(adapter);

        spn_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    mNewCat = list.get(position).split("-")[0];
                } else {
                    mNewCat = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Lists the meter types for the service and the existing phase and category. "3" gets one
     * option: "3Q" for phase "3", "SQ" otherwise. "10" drops the ALMU option from the LT lists.
     * Combinations that match no branch leave only the placeholder.
     */
    private void setMeterBurntDetails() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");

        if (formModel.getServiceId().equalsIgnoreCase("3")) {
            if (newServiceRequestModel.getPhase().equalsIgnoreCase("3")) {
                list.add("3Q");
            } else {
                list.add("SQ");
            }
        } else {
            if (newServiceRequestModel.getPhase().equalsIgnoreCase("3")
                    && formModel.getCategoryType().equalsIgnoreCase("LT")) {
                list.add("ALMU METER");
                list.add("3Q");
                list.add("LT 3Q NET METER");
                list.add("LT CT NET METER");
                list.add("LT CT METER");
                if (formModel.getServiceId().equalsIgnoreCase("10")) {
                    list.remove("ALMU METER");
                }
            } else if (newServiceRequestModel.getPhase().contains("1")
                    && formModel.getCategoryType().equalsIgnoreCase("LT")) {
                list.add("SQ");
                list.add("ALMU METER");
                list.add("LT SQ NET METER");
                if (formModel.getServiceId().equalsIgnoreCase("10")) {
                    list.remove("ALMU METER");
                }
            } else if (newServiceRequestModel.getPhase().contains("3")
                    && formModel.getCategoryType().equalsIgnoreCase("HT")) {
                list.add("HT");
                list.add("HT NET METER");
                list.add("LT 3Q NET METER");
                list.add("LT CT NET METER");
                list.add("LT CT METER");
                list.add("3Q");
            }
        }

        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_meter_type.setAdapter(adapter);
        spn_meter_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    // The label itself is stored and sent as Meter_Type.
                    mMeterType = list.get(position);
                } else {
                    mMeterType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Shows the current execution type in existed_type and preselects the other one in
     * change_type. mExecutionType is set directly, because the change listener is registered only
     * afterwards. For example, "Department" shows Department and stores "Turnkey". An unknown
     * value leaves mExecutionType empty, so validateFields asks the user.
     */
    private void setExecutionData() {
        if (newServiceRequestModel.getExecution_Type().equalsIgnoreCase("Department")) {
            rb_dept.setChecked(true);
            rb_dept.setEnabled(true);
            rb_chng_turnkey.setChecked(true);
            mExecutionType = "Turnkey";
            rb_chng_turnkey.setEnabled(true);
            rb_turnkey.setEnabled(false);
            rb_chng_dept.setEnabled(false);
        } else if (newServiceRequestModel.getExecution_Type().equalsIgnoreCase("Turnkey")) {
            rb_turnkey.setChecked(true);
            rb_turnkey.setEnabled(true);
            rb_chng_dept.setChecked(true);
            mExecutionType = "Department";
            rb_chng_dept.setEnabled(true);
            rb_dept.setEnabled(false);
            rb_chng_turnkey.setEnabled(false);
        } else {
            rb_dept.setChecked(true);
            rb_dept.setEnabled(true);
            rb_chng_turnkey.setEnabled(true);
            rb_turnkey.setEnabled(false);
            rb_chng_dept.setEnabled(true);
            mExecutionType = "";
        }

        // Registered after the programmatic checks above, so those calls do not fire it. Only the
        // user's later picks overwrite mExecutionType.
        change_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_chng_dept) {
                    mExecutionType = "Department";
                } else {
                    mExecutionType = "Turnkey";
                }
            }
        });
    }

    /**
     * Attaches two listeners to the additional-load field. One reacts to each keystroke for
     * service "9". The other computes the new contracted load when focus leaves the field.
     */
    private void additionalLoadValidations() {
        et_addl_load.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only service "9" reacts while typing. Categories containing "1", "2", "4A", "4D"
                // or "4E" allow the without-estimate option up to 10 units of additional load.
                // Above that, and for all other categories, the with-estimate option is forced.
                // Each keystroke also rebuilds the phase list, so any earlier phase choice starts
                // over.
                if (!Utility.isValueNullOrEmpty(s.toString())
                        && formModel.getServiceId().equalsIgnoreCase("9")) {
                    if (newServiceRequestModel.getCategory().contains("1") ||
                            newServiceRequestModel.getCategory().contains("2") ||
                            newServiceRequestModel.getCategory().contains("4A") ||
                            newServiceRequestModel.getCategory().contains("4D") ||
                            newServiceRequestModel.getCategory().contains("4E")) {
                        // For example, with an existing load of 3, typing 2 leaves both estimate
                        // options open and offers both phases (total 5). Typing 12 forces the
                        // estimate and builds the phase list from the existing load alone, since 0
                        // is passed.
                        if (!Utility.isValueNullOrEmpty(et_addl_load.getText().toString()) &&
                                (Integer.parseInt(et_addl_load.getText().toString()) > 10)) {
                            rb_with.setChecked(true);
                            rb_with.setEnabled(true);
                            rb_without.setEnabled(false);
                            setLTAddlPhaseDataToSpinner(0);
                        } else {
                            rb_without.setEnabled(true);
                            rb_with.setEnabled(true);
                            rb_without.setEnabled(true);
                            setLTAddlPhaseDataToSpinner(Integer.parseInt(et_addl_load.getText().toString()));
                        }
                    } else {
                        rb_with.setChecked(true);
                        rb_with.setEnabled(true);
                        rb_without.setEnabled(false);
                        setLTAddlPhaseDataToSpinner(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When focus leaves, the new contracted load is written to et_contract_load, which getJson
        // sends as Contr_load. For "29", existing minus entered must be between 1 and 75: 100 − 30
        // = 70 is accepted, while 100 − 20 = 80 clears both fields. For "28", the sum must be at
        // least 70: 60 + 10 is accepted. Other services always get the sum.
        et_addl_load.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Utility.isValueNullOrEmpty(et_addl_load.getText().toString())) {
                        int addlLoad = Integer.parseInt(et_addl_load.getText().toString());
                        if (formModel.getServiceId().equalsIgnoreCase("29")) {
                            if ((Integer.parseInt(newServiceRequestModel.getContr_load()) - addlLoad) <= 75
                                && (Integer.parseInt(newServiceRequestModel.getContr_load()) - addlLoad) >= 1) {
                                et_contract_load.setText("" +
                                        (Integer.parseInt(newServiceRequestModel.getContr_load()) - addlLoad));
                            } else {
                                et_contract_load.setText("");
                                et_addl_load.setText("");
                                Utility.showCustomOKOnlyDialog(getContext(), "For HT-LT Conversion, the contracted load should be less than or equal to 75KVA and not less than 1KVA");
                            }
                        }
                        else if (formModel.getServiceId().equalsIgnoreCase("28")) {
                            if ((Integer.parseInt(newServiceRequestModel.getContr_load()) + addlLoad) >= 70) {
                                et_contract_load.setText("" +
                                        (Integer.parseInt(newServiceRequestModel.getContr_load()) + addlLoad));
                            } else {
                                et_contract_load.setText("");
                                et_addl_load.setText("");
                                Utility.showCustomOKOnlyDialog(getContext(), "For LT-HT Conversion, the contracted load should be more than or equal to 70KW");
                            }
                        } else {
                            et_contract_load.setText("" +
                                    (Integer.parseInt(newServiceRequestModel.getContr_load()) + addlLoad));
                        }
                    } else {
                        Utility.showCustomOKOnlyDialog(getContext(), "Please Enter Additional Load");
                    }
                }
            }
        });
    }

    /**
     * Fetches the demand for the registration number that postData received. Both callbacks close
     * the progress dialog first, since this request ends the submission flow.
     */
    private void invokeWS(final String consumerNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(50000);// 50 seconds
        client.get(utils.NEW_CONN_LIVE_URL + "NcDemand/" + consumerNo, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                Utility.showLog("response", response);
                prgDialog.dismiss();
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(response);
                    if (jsonResponse != null) {
                        if (jsonResponse.has("RESPONSE")) {
                            JSONArray jsonArray = jsonResponse.getJSONArray("RESPONSE");
                            // Each RESPONSE element marked FAIL shows its STATUSMSG. Any other
                            // element is tagged with the registration number, the service-request
                            // flag and the service type, then passed to the payment fragment in
                            // "masterdata". If several elements succeed, each replacement runs in
                            // turn and the last one remains.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonIndex = jsonArray.optJSONObject(i);
                                if (jsonIndex.has("STATUS") && jsonIndex.optString("STATUS").equalsIgnoreCase("FAIL")) {
                                    Toast.makeText(getActivity(), jsonIndex.optString("STATUSMSG"), Toast.LENGTH_SHORT).show();
                                } else {
                                    final NewConnectionModel masterModel = new Gson().fromJson(jsonIndex.toString(), NewConnectionModel.class);
                                    if (masterModel != null) {
                                        masterModel.setRegno(consumerNo);
                                        masterModel.setServiceReq(true);
                                        masterModel.setServiceType(formModel.getServiceType());
                                        utils.newConnectionPg = "REGSUCCESS";
                                        final Fragment fragment = new NewConnectionPaymentFragment();
                                        Bundle args = new Bundle();
                                        args.putString("From", "OnlineServiceRequestFragment");
                                        args.putSerializable("masterdata", masterModel);
                                        fragment.setArguments(args);

                                        getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                prgDialog.dismiss();
                // Maps HTTP 404 to a connection message and 500 to a server message. Every other
                // failure, including status 0 when there is no response, asks the user to check
                // their connection.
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
     * Reads the provider's DISPLAY_NAME for the URI. It falls back to "file" when the query
     * returns no cursor, no rows or no such column, and always closes any cursor it got.
     */
    private String getFileName(Uri uri) {
        String fileName = "file";
        Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex != -1) {
                    fileName = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return fileName;
    }
    /**
     * Copies the whole stream into memory in 4096-byte chunks until read returns -1. The stream is
     * closed by try-with-resources, and read errors are passed on to onActivityResult's catch.
     */
    private byte[] readBytes(Uri uri) throws IOException {
        try (InputStream inputStream = requireActivity().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        }
    }
}
