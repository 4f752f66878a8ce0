/*
 * Runs a form for a new low-tension service connection. It collects applicant details, addresses,
 * service and department choices and two uploaded images, checks them, and posts them as one JSON
 * object to a registration service. onCreateView binds the views, starts the master-data requests
 * and wires the fixed spinners. Each spinner listener stores a code, or "" for the placeholder, in
 * an m-prefixed string field. Some selections start further requests: category to purposes, circle
 * and mandal to mandals or sections, and department type to names and then sub-departments. The
 * confirm button runs validateFields, which stops at the first problem with a dialog and a scroll.
 * It then runs postData and saveRegisterData. The Aadhaar number is checked by a separate
 * asynchronous request whose last answer is cached, so a submit can need two passes.
 */
package com.renrodor.consumerapp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renrodor.consumerapp.adapter.SpinnerAdapter;
import com.renrodor.consumerapp.expandablelayout.ExpandableLayoutListener;
import com.renrodor.consumerapp.expandablelayout.ExpandableRelativeLayout;
import com.renrodor.consumerapp.expandablelayout.Utils;
import com.renrodor.consumerapp.model.CategoryModel;
import com.renrodor.consumerapp.model.CircleModel;
import com.renrodor.consumerapp.model.LocationModel;
import com.renrodor.consumerapp.model.MandalModel;
import com.renrodor.consumerapp.model.PurposeModel;
import com.renrodor.consumerapp.model.SectionsModel;
import com.renrodor.consumerapp.model.SocialGroupModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and focus listener. onClick handles the section headers and the
 * confirm button, and onFocusChange checks a field as it loses focus. The spinner listeners,
 * TextWatchers, validation and posting all read and write the fields below, so they only agree as
 * long as each listener keeps its field in the form validation expects.
 */
public class NewConnectionLTActivity extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private CheckBox cb_same_address;
    private LinearLayout wholeestimatelayout,NewLineLayout;
    private RelativeLayout consumerdetails_layout, servicedetails_layout, estimatedetails_layout, address_layout, docs_layout;
    private ImageView iv_consumer_details, iv_service_details, iv_address_details, iv_estimate_details, iv_docs;
    private ExpandableRelativeLayout consumerdetails_expandable, servicedetails_expandable, estimatedetails_expandable, address_expandable, docs_expandable;

    private EditText et_surname, et_name, et_guardian_name, et_mobile_num, et_email, et_adj_service_num, et_door_no, et_street, et_city,
            et_mandal, et_pincode, et_area, et_con_door_no, et_com_street, et_com_city, et_com_mandal, et_com_pincode, et_connect_load, et_length,
            et_contract_load, et_contract_load_in, et_connect_load_in, et_aadhar, et_tin, et_poi, et_caste, et_poa, et_scheme, et_photo;
    private EditText edt_length;

    /**
     * Inflated only once and reused on later onCreateView calls. The findViewById lookups still
     * run each time, so every field is rebound to the same view tree.
     */
    View rootView;
    int contractloadvalue = 0;

    /**
     * inc_row is the estimate row that is part of the layout. tv_new_row is its link for adding
     * one extra row through addRow.
     */
    private View inc_row, tv_new_row;
    /**
     * sp_voltage, sp_pole_type and sp_pole_length point at the spinners of the row addRow inflated
     * last. Each call to addRow overwrites them, and validateVoltageDetails reads them.
     */
    private Spinner sp_voltage, sp_pole_type, sp_pole_length, spn_Upload;

    private Button btn_confirm;

    /**
     * Each names list is shown in a spinner after a placeholder is inserted at index 0, so the
     * matching id or model sits at selection index minus one. For example, picking index 3 reads
     * ids.get(2). sectionsNames, mandalNames and mandalIds start as empty lists so that
     * setSpinnersData can build the mandal and section spinners before any response arrives.
     */
    private ArrayList<String> circleNames, sectionsNames = new ArrayList<>(), mandalNames = new ArrayList<>(), categoryNames, purposeNames, socialGroupNames, locationNames, purposeIds, mandalIds = new ArrayList<>(),
            categoryIds, socialGroupIds, locationIds, sectionIds;
    private ArrayList<CircleModel> circleModels;
    private ArrayList<SectionsModel> sectionsModels;
    private ArrayList<MandalModel> mandalModels;
    private ArrayList<CategoryModel> categoryModels;
    private ArrayList<PurposeModel> purposeModels;
    private ArrayList<SocialGroupModel> socialGroupModels;
    private ArrayList<LocationModel> locationModels;

    private Spinner spn_employee_type, spn_new_line, spn_circle, spn_mandal, spn_section, spn_seacoast, spn_consumer_type, spn_service_type,
            spn_dtr_req, spn_dtr_quantity, spn_dtr_capacity, spn_dedicated_dtr, spn_execution, spn_phase, spn_supply, spn_own_leased,
            spn_category, spn_social, spn_scheme, spn_location, spn_estimate, spn_depttype, spn_deptname, spn_subdeptname,
            spn_voltage, spn_pole_type, spn_pole_length;

    private ProgressDialog prgDialog;

    private TextInputLayout input_layout_poi, input_layout_caste, input_layout_photo, input_layout_poa;
    private LinearLayout tin_layout;
    private LinearLayout ll_rows, ll_dtr_details;

    private FrameLayout fly_proof_id, fly_caste, fly_photo, fly_proof_address;

    private ImageView iv_poi, iv_caste, iv_photo, iv_poa;

    /**
     * strCircleID keeps the chosen circle's id so that a later mandal selection can send it
     * together with the mandal id in getSectionData.
     */
    private String strNewLine = "", strCircleID, strMadalId;

    /**
     * Each of these holds the code for the current spinner choice, or "" while the placeholder is
     * selected, and validation treats "" as missing. mdepttype, mdeptname and msubdeptname hold
     * the server codes, not the shown labels. estimateitem is not reassigned in this class, so the
     * new-line and estimate sections stay hidden.
     */
    private String mGovtEmp = "", mCircle = "", mMandal = "", mSection = "", mLocation = "",mdepttype="",mdeptname="",msubdeptname="",estimateitem="WithOut Estimate";

    /**
     * Mirrors the same-address checkbox. When true, the address TextWatchers copy every edit into
     * the connection fields, and validateAddressFields skips those fields.
     */
    private boolean sameAddress = false;

    private ScrollView sv_main;

    /**
     * mCategory holds the category label cut at its first dash. mSchemeType is "Normal" for
     * categories other than LT5. mPhase is "1" or "3". mServiceType and mConsumer hold the short
     * codes that postData sends.
     */
    private String mCategory = "", mSchemeType = "", mSocialGroup = "", mConsumer = "", mOwned = "",
            mServiceType = "", mPhase = "", mSeaCoast = "", mExecution = "", mPurpose = "",
            mDTRReq = "", mDTRCapacity = "", mDTRQuantity = "", mDedicatedDTRReq = "";
    private boolean mIsEstimate = false, mIsVoltage = false, mIsCaste = false;

    /**
     * mIDProofPath and mPhotoPath hold the Base64 JPEG of the picked image, not a file path.
     * validateDocuments only checks that they are non-empty. str_upload holds the document code
     * from the upload-type spinner.
     */
    private String mIDProofPath = "", mAdhaarProofPath = "", mPhotoPath = "", mCastePath = "",str_upload="";
    private String str_ConnectionAddress = "";
    /**
     * null until the first Aadhaar check completes, then "true" or "false" from the latest
     * response that carried a recognised "valid" value.
     */
    private String isAadharValid;
    /**
     * The number that the cached isAadharValid belongs to. validateServiceDetails compares it with
     * the field to decide whether the cached answer can be used.
     */
    private String mAadharCheckedNumber;
    /**
     * Set by validateServiceDetails when the entered number has not been checked yet. The success
     * handler reads it once and clears it, and clicks confirm again only if the check answered
     * true.
     */
    private boolean mConfirmAfterAadharCheck;
    String str_msg;
    String str_status;
    byte[] imageBytes;
/**
 * Base64 JPEG strings that onActivityResult sets and postData sends as IDPROOF, PHOTO and
 * CASTEDOC. They stay null until an image is picked.
 */
String strIdProofImage,strPhotoUpload,strCasteDocUpload;
    View.OnClickListener onClickListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar title is set through Html.fromHtml so that the small tag shrinks it. This
        // runs on every onCreateView, not only on first inflation.
        getActionBar().setTitle(Html.fromHtml("<small>  New Connection LT</small>"));
        // Reusing the view keeps what the user entered when the fragment's view is created again,
        // for example after returning from another fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.newconnection_lt, container, false);
        }
        iv_consumer_details = rootView.findViewById(R.id.iv_consumer_details);
        iv_docs = rootView.findViewById(R.id.iv_docs);
        iv_address_details = rootView.findViewById(R.id.iv_address_details);
        iv_service_details = rootView.findViewById(R.id.iv_service_details);
        ll_rows = rootView.findViewById(R.id.ll_rows);
        consumerdetails_layout = rootView.findViewById(R.id.consumerdetails_layout);
        servicedetails_layout = rootView.findViewById(R.id.servicedetails_layout);
        estimatedetails_layout = rootView.findViewById(R.id.estimatedetails_layout);
        docs_layout = rootView.findViewById(R.id.docs_layout);
        iv_estimate_details = rootView.findViewById(R.id.iv_estimate_details);
        address_layout = rootView.findViewById(R.id.address_layout);
        sv_main = rootView.findViewById(R.id.sv_main);

        et_email = rootView.findViewById(R.id.et_email);
        et_adj_service_num = rootView.findViewById(R.id.et_adj_service_num);
        et_door_no = rootView.findViewById(R.id.et_door_no);
        et_street = rootView.findViewById(R.id.et_street);
        et_city = rootView.findViewById(R.id.et_city);
        et_mandal = rootView.findViewById(R.id.et_mandal);
        et_pincode = rootView.findViewById(R.id.et_pincode);

        et_con_door_no = rootView.findViewById(R.id.et_con_door_no);
        et_com_street = rootView.findViewById(R.id.et_com_street);
        et_com_city = rootView.findViewById(R.id.et_com_city);
        et_com_mandal = rootView.findViewById(R.id.et_com_mandal);
        et_com_pincode = rootView.findViewById(R.id.et_com_pincode);
        cb_same_address = rootView.findViewById(R.id.cb_same_address);
        et_contract_load = rootView.findViewById(R.id.et_contract_load);
        et_connect_load = rootView.findViewById(R.id.et_connect_load);

        et_contract_load_in = rootView.findViewById(R.id.et_contract_load_in);
        et_connect_load_in = rootView.findViewById(R.id.et_connect_load_in);


        et_surname = rootView.findViewById(R.id.et_surname);
        et_name = rootView.findViewById(R.id.et_name);
        et_length = rootView.findViewById(R.id.et_length);
        et_scheme = rootView.findViewById(R.id.et_scheme);

        et_aadhar = rootView.findViewById(R.id.et_aadhar);
        et_tin = rootView.findViewById(R.id.et_tin);

        et_guardian_name = rootView.findViewById(R.id.et_guardian_name);
        et_mobile_num = rootView.findViewById(R.id.et_mobile_num);
        et_area = rootView.findViewById(R.id.et_area);

        spn_employee_type = rootView.findViewById(R.id.spn_employee_type);
        spn_circle = rootView.findViewById(R.id.spn_circle);
        spn_estimate = rootView.findViewById(R.id.spn_estimate);
        spn_new_line = rootView.findViewById(R.id.spn_new_line);
        spn_mandal = rootView.findViewById(R.id.spn_mandal);
        spn_section = rootView.findViewById(R.id.spn_section);
        spn_location = rootView.findViewById(R.id.spn_location);

        spn_category = rootView.findViewById(R.id.spn_category);
        spn_supply = rootView.findViewById(R.id.spn_supply);
        spn_own_leased = rootView.findViewById(R.id.spn_own_leased);
        spn_phase = rootView.findViewById(R.id.spn_phase);
        spn_dtr_req = rootView.findViewById(R.id.spn_dtr_req);
        spn_depttype = rootView.findViewById(R.id.spn_depttype);
        spn_deptname = rootView.findViewById(R.id.spn_deptname);
        spn_subdeptname = rootView.findViewById(R.id.spn_subdeptname);
        spn_voltage = rootView.findViewById(R.id.spn_voltage);
        spn_pole_type = rootView.findViewById(R.id.spn_pole_type);
        spn_pole_length = rootView.findViewById(R.id.spn_pole_length);
        spn_service_type = rootView.findViewById(R.id.spn_service_type);

        spn_consumer_type = rootView.findViewById(R.id.spn_consumer_type);
        spn_social = rootView.findViewById(R.id.spn_social);
        spn_scheme = rootView.findViewById(R.id.spn_scheme);
        spn_seacoast = rootView.findViewById(R.id.spn_seacoast);
        spn_Upload = rootView.findViewById(R.id.spn_Upload);
        spn_execution = rootView.findViewById(R.id.spn_execution);
        spn_dedicated_dtr = rootView.findViewById(R.id.spn_dedicated_dtr);
        spn_dtr_quantity = rootView.findViewById(R.id.spn_dtr_quantity);
        spn_dtr_capacity = rootView.findViewById(R.id.spn_dtr_capacity);

        consumerdetails_expandable = rootView.findViewById(R.id.consumerdetails_expandable);
        address_expandable = rootView.findViewById(R.id.address_expandable);
        servicedetails_expandable = rootView.findViewById(R.id.servicedetails_expandable);
        estimatedetails_expandable = rootView.findViewById(R.id.estimatedetails_expandable);
        docs_expandable = rootView.findViewById(R.id.docs_expandable);
        inc_row = rootView.findViewById(R.id.inc_row);
        tv_new_row = rootView.findViewById(R.id.tv_new_row);
        ll_dtr_details = rootView.findViewById(R.id.ll_dtr_details);

        fly_proof_id = rootView.findViewById(R.id.fly_proof_id);
        input_layout_poi = rootView.findViewById(R.id.input_layout_poi);
        et_poi = rootView.findViewById(R.id.et_poi);
        iv_poi = rootView.findViewById(R.id.iv_poi);

        fly_caste = rootView.findViewById(R.id.fly_caste);
        input_layout_caste = rootView.findViewById(R.id.input_layout_caste);
        et_caste = rootView.findViewById(R.id.et_caste);
        iv_caste = rootView.findViewById(R.id.iv_caste);

        fly_photo = rootView.findViewById(R.id.fly_photo);
        input_layout_photo = rootView.findViewById(R.id.input_layout_photo);
        et_photo = rootView.findViewById(R.id.et_photo);
        iv_photo = rootView.findViewById(R.id.iv_photo);

        fly_proof_address = rootView.findViewById(R.id.fly_proof_address);
        input_layout_poa = rootView.findViewById(R.id.input_layout_poa);
        et_poa = rootView.findViewById(R.id.et_poa);
        iv_poa = rootView.findViewById(R.id.iv_poa);

        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        tin_layout = rootView.findViewById(R.id.tin_layout);

        // All five section headers and the confirm button share this fragment's onClick, which
        // tells them apart by view id.
        consumerdetails_layout.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        servicedetails_layout.setOnClickListener(this);
        estimatedetails_layout.setOnClickListener(this);
        docs_layout.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        wholeestimatelayout = rootView.findViewById(R.id.wholeestimatelayout);
        NewLineLayout = rootView.findViewById(R.id.newlinerequirelayout);
        // INVISIBLE hides the caste upload box but keeps its space in the layout. The category and
        // social-group listeners switch it to VISIBLE when their shared rule holds.
        fly_caste.setVisibility(View.INVISIBLE);

        // One dialog serves every request in this fragment. Each handler dismisses it only if it
        // is showing, so overlapping requests can close it for one another.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        // init must run after the upload views are bound above, because it attaches listeners to
        // them.
        init();

        Button button = rootView.findViewById(R.id.back);
        // The back button swaps this fragment for NewConnectionRPFragment in container_body
        // without adding to the back stack.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new NewConnectionRPFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, fragment).commit();
            }
        });

        prgDialog.show();


        // The six master-data requests are asynchronous and run in parallel. Each fills its own
        // spinner when its response arrives, in whatever order they come back. Without a network
        // connection only the no-internet dialog is shown, and those spinners keep no adapter.
        if (Utility.isNetworkAvailable(getActivity())) {
            getCategories();
            getPurposeData("");
            getCircleData();
            getSocialGroupData();
            getLocationTypeData();
            getDeptTypeData();
        } else {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.no_internet));
        }

        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }

        // Sets up the fixed-list spinners and listeners, independent of the responses requested
        // above.
        setSpinnersData();
        // Registers the fragment as focus listener so that fields are checked as the user leaves
        // them, not only on submit.
        inLineValidations();

        return rootView;
    }


    /**
     * Builds every spinner that does not wait on a response, plus the placeholder-only mandal and
     * section spinners that getSectionData later replaces. It also attaches the arrow animators
     * and the load watcher.
     */
    private void setSpinnersData() {
        // Attaches the checkbox listener and the five address TextWatchers that copy the address
        // into the connection fields.
        sameAddressCheckButton();
        setMandalSpinnerData();
        setSectionSpinnerData();

        // Each expandable section rotates its arrow icon when it opens and closes.
        setExpandableButtonAnimators(consumerdetails_expandable, iv_consumer_details);
        setExpandableButtonAnimators(servicedetails_expandable, iv_service_details);
        setExpandableButtonAnimators(address_expandable, iv_address_details);
        setExpandableButtonAnimators(estimatedetails_expandable, iv_estimate_details);
        setExpandableButtonAnimators(docs_expandable, iv_docs);

        setGovtEmployeeSpinnerData();

        setIdProofUploadData();

        // estimateitem always equals "WithOut Estimate" here, so this hides both the new-line
        // question and the whole estimate block. That in turn makes validateFields skip the
        // new-line check.
        if(estimateitem.equals("WithOut Estimate")){
            NewLineLayout.setVisibility(View.GONE);
            wholeestimatelayout.setVisibility(View.GONE);
        }
        else{
            NewLineLayout.setVisibility(View.VISIBLE);
        }
        setNewLineSpinnerData();
        setDedicatedDTRSpinnerData();
        setSeaCoastSpinnerData();
        setExecutionSpinnerData();
        setDTRRequiredSpinnerData();
        setOwnedDataToSpinner();
        setPhaseDataToSpinner();
        setServiceTypeSpinnerData();
        setConsumerTypeSpinnerData();
        setSchemeDataToSpinner();
        setDTRCapacitySpinnerData();
        setDTRQuantitySpinnerData();


        // Wires the built-in estimate row. Passing "" as the voltage makes
        // setPoleTypeDataToSpinner offer both pole types until a voltage is picked.
        setVoltageDataToSpinner(spn_voltage, spn_pole_type, spn_pole_length, et_length);
        setPoleTypeDataToSpinner("", spn_pole_type, spn_pole_length, et_length);


        // Attaches the TextWatcher that checks the contracted load against the category and phase
        // while the user types.
        setMaxLoadValidations();
    }

    /**
     * Fills the document-type spinner and turns the chosen label into the DOCUMENTS code that
     * postData sends.
     */
    private void setIdProofUploadData() {

        final ArrayList<String> list = new ArrayList<String>();

        list.add("Select");
        list.add("AadharCard");
        list.add("Driving License");
        list.add("Passport");
        list.add("PanCard");
        list.add("Ration Card");
        list.add("Voter Card");

        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spn_Upload.setAdapter(adapter);
        spn_Upload.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // "Select" becomes "", "AadharCard" becomes "17" and "PanCard" becomes "18". Any
                // other label, such as "Passport", stays as its own text. For example, choosing
                // "Voter Card" sends "Voter Card".
                str_upload = adapterView.getItemAtPosition(i).toString();
                if (str_upload.equalsIgnoreCase("Select")) {
                    str_upload = "";
                } else if (str_upload.equalsIgnoreCase("AadharCard")) {
                    str_upload = "17";
                } else if (str_upload.equalsIgnoreCase("PanCard")) {
                    str_upload = "18";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }
/**
 * Wires the add-row link and one shared click listener for the four upload groups. Each group
 * (frame, text field, input layout and icon) opens the same picker, so a tap anywhere in the group
 * works.
 */
private void init() {
    tv_new_row.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addRow();
        }
    });

    // This local listener is separate from the onClickListener field. It works out the picker
    // request code from the tapped view's id.
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 21 is the ID proof, 22 proof of address, 23 the photo and 24 the caste document.
            // onActivityResult switches on the same numbers, so the two places have to change
            // together. A view outside the four groups leaves 0, which onActivityResult ignores.
            int requestCode = 0;

            if (v.getId() == R.id.fly_caste || v.getId() == R.id.et_caste ||
                    v.getId() == R.id.input_layout_caste || v.getId() == R.id.iv_caste) {
                requestCode = 24;
            } else if (v.getId() == R.id.fly_proof_address || v.getId() == R.id.et_poa ||
                    v.getId() == R.id.input_layout_poa || v.getId() == R.id.iv_poa) {
                requestCode = 22;
            } else if (v.getId() == R.id.fly_photo || v.getId() == R.id.et_photo ||
                    v.getId() == R.id.input_layout_photo || v.getId() == R.id.iv_photo) {
                requestCode = 23;
            } else if (v.getId() == R.id.fly_proof_id || v.getId() == R.id.et_poi ||
                    v.getId() == R.id.input_layout_poi || v.getId() == R.id.iv_poi) {
                requestCode = 21;
            }

            openImagePicker(requestCode);
        }
    };

    fly_caste.setOnClickListener(onClickListener);
    et_caste.setOnClickListener(onClickListener);
    input_layout_caste.setOnClickListener(onClickListener);
    iv_caste.setOnClickListener(onClickListener);

    fly_proof_address.setOnClickListener(onClickListener);
    et_poa.setOnClickListener(onClickListener);
    input_layout_poa.setOnClickListener(onClickListener);
    iv_poa.setOnClickListener(onClickListener);

    fly_photo.setOnClickListener(onClickListener);
    et_photo.setOnClickListener(onClickListener);
    input_layout_photo.setOnClickListener(onClickListener);
    iv_photo.setOnClickListener(onClickListener);
    fly_proof_id.setOnClickListener(onClickListener);
    et_poi.setOnClickListener(onClickListener);
    input_layout_poi.setOnClickListener(onClickListener);
    iv_poi.setOnClickListener(onClickListener);
}

    /**
     * Starts the system document picker for images. Its result comes back to onActivityResult with
     * the same request code.
     */
    public void openImagePicker(int requestCode) {

        // ACTION_OPEN_DOCUMENT returns a content URI for the picked document. EXTRA_LOCAL_ONLY
        // asks the picker to offer only documents already on the device.
        Intent galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        galleryIntent.setType("image/*");
        String[] mimeTypes = {"image/*"};

        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        startActivityForResult(galleryIntent, requestCode);
    }

    /**
     * The watcher runs after every edit, so its dialogs can appear part-way through typing. For
     * example, entering "12" checks "1" and then "12".
     */
    private void setMaxLoadValidations() {
        et_contract_load.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Integer.parseInt assumes the field holds only digits. An empty field skips this
                // block.
                if (!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
                    int contractload = Integer.parseInt(et_contract_load.getText().toString());
                    int convertedload;
                    // Under an LT4 category the typed value is multiplied by 0.746 and truncated
                    // before the limit check. For example, 14 gives 10, which passes, and 15 gives
                    // 11, which shows the dialog. The dialog only warns and leaves the text in
                    // place.
                    if (mCategory.contains("LT4")) {
                        convertedload = (int) (contractload * 0.746);
                    } else {
                        convertedload = contractload;
                    }
                    if (convertedload > 10) {
                        Utility.showCustomOKOnlyDialog(getActivity(), "Contracted Load Should be <=10");
                    }
                }

                // Loads below 5 cannot keep phase 3, and loads above 5 cannot keep phase 1.
                // Exactly 5 passes either way. Resetting the spinner to index 0 makes its listener
                // clear mPhase.
                if ((!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) && (Integer.parseInt(et_contract_load.getText().toString()) < 5) && mPhase.equalsIgnoreCase("3")) {
                    Utility.showCustomOKOnlyDialog(getActivity(), "3 phase will be applicable only for contracted load >5");
                    spn_phase.setSelection(0);
                } else if ((!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) && (Integer.parseInt(et_contract_load.getText().toString()) > 5) && mPhase.equalsIgnoreCase("1")) {
                    Utility.showCustomOKOnlyDialog(getActivity(), "1 phase will be applicable only for contracted load <5");
                    spn_phase.setSelection(0);
                }
            }
        });
    }

    /**
     * Adds one extra estimate row. The new row hides its own add link, and this method hides the
     * main link while a row exists, so at most one extra row is present at a time.
     */
    private void addRow() {
        // Inflated with attachToRoot false so that the row is built and wired before addView puts
        // it into ll_rows.
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.estimate_row_layout, ll_rows, false);
        TextView tv_row_new = layout.findViewById(R.id.tv_new_row);
        tv_row_new.setVisibility(View.GONE);
        TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
        // These field assignments are what let validateVoltageDetails reach the added row's
        // spinners and length field.
        sp_voltage = layout.findViewById(R.id.spn_voltage);
        sp_pole_type = layout.findViewById(R.id.spn_pole_type);
        sp_pole_length = layout.findViewById(R.id.spn_pole_length);

        edt_length = layout.findViewById(R.id.et_length);


        // The row gets its own voltage, pole-type and pole-length chain, independent of the
        // built-in row.
        setVoltageDataToSpinner(sp_voltage, sp_pole_type, sp_pole_length, edt_length);
        setPoleTypeDataToSpinner("", sp_pole_type, sp_pole_length, edt_length);

        tv_cancel.setVisibility(View.VISIBLE);
        ll_rows.addView(layout);
        // After addView the count is at least 1, so the main link is always hidden at this point.
        if (ll_rows.getChildCount() >= 1) {
            tv_new_row.setVisibility(View.GONE);
        } else {
            tv_new_row.setVisibility(View.VISIBLE);
        }

        // Removing the row brings back the main add link when ll_rows becomes empty. The sp_*
        // fields keep pointing at the removed views.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_rows.removeView(layout);

                if (ll_rows.getChildCount() >= 1) {
                    tv_new_row.setVisibility(View.GONE);
                } else {
                    tv_new_row.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Requests the department types. On a "SUCCESS" status with a non-empty "DEPT TYPE" array, it
     * passes "name:code" strings to setDeptTypeDataToSpinner. Any other status, an empty array or
     * a parse error leaves the spinner without an adapter.
     */
    private void getDeptTypeData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://mobile.example:8443/MobileAppServices/rest/ssequipment/hodsdepttypedata", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess", s);

                try {
                    JSONObject jObj = new JSONObject(s);
                    if (jObj.has("STATUS")) {
                        if (jObj.optString("STATUS").equalsIgnoreCase("SUCCESS")) {
                            if (jObj.has("DEPT TYPE")) {
                                JSONArray jsonArray = jObj.getJSONArray("DEPT TYPE");
                                if (jsonArray.length() > 0) {
                                    final ArrayList<String> list = new ArrayList<String>();
                                    list.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Label and code are joined with ":" and split apart again
                                        // in setDeptTypeDataToSpinner.
                                        list.add(jsonObject.getString("depttype") + ":" + jsonObject.getString("gmtypecode"));
                                    }
                                    setDeptTypeDataToSpinner(list);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("error", throwable.toString());
            }
        });
    }

    /**
     * Loads the LT categories into three parallel lists (models, ids, names) and builds the
     * category spinner only if at least one entry came back.
     */
    private void getCategories() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://services.example:8443/ServiceConnection/service/getSrcDetails1/category/LT";
        Utility.showLog("Url", url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String as = jsonObject.toString();
                    Log.e("cat", as);
                    if (jsonObject.has("CATEGORY")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("CATEGORY");
                        // Fresh lists on every response, so a repeated call cannot leave stale
                        // entries or a second placeholder.
                        categoryModels = new ArrayList<>();
                        categoryNames = new ArrayList<>();
                        categoryIds = new ArrayList<>();
                        CategoryModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            // Gson maps each array element onto CategoryModel. The getters used
                            // below return whatever fields that mapping filled.
                            model = gson.fromJson(jsonObject1.toString(), CategoryModel.class);
                            categoryModels.add(model);
                            categoryIds.add(model.getCategoryId());
                            categoryNames.add(model.getCategoryName());
                        }
                        if (categoryModels.size() > 0) {
                            setCategoriesDataToSpinner();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("error", throwable.toString());
            }
        });
    }

    /**
     * Inserts the placeholder into categoryNames itself, which shifts every name one place right
     * of its model in categoryModels.
     */
    private void setCategoriesDataToSpinner() {
        categoryNames.add(0, "Select Category");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, categoryNames);
        spn_category.setAdapter(adapter);
        spn_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder also clears both unit labels.
                if (i == 0) {
                    mCategory = "";
                    et_connect_load_in.setText("");
                    et_contract_load_in.setText("");
                } else {
                    // Works from the displayed name, which carries more text than the code used in
                    // the checks below.
                    mCategory = categoryNames.get(i);

                    // Keep only the category code in front of the first dash
                    Pattern mPattern = Pattern.compile("- *");

                    Matcher m = mPattern.matcher(mCategory);
                    boolean found = m.find();

                    if (found) {
                        // The text is cut at the first dash. For example, "LT2-XYZ" matches at
                        // index 3 and becomes "LT2". "LT1 - ABC" matches at index 4 and becomes
                        // "LT1 ", with a trailing space that is also sent as CATEGORY. A name with
                        // no dash is kept whole.
                        mCategory = mCategory.substring(0, m.start());
                    }
                    Log.e("mcat", mCategory);

                    if (Utility.isNetworkAvailable(getActivity())) {
                        // Reloads the purposes for this category. Index i - 1 reaches the model
                        // because of the placeholder at 0.
                        getPurposeData(categoryModels.get(i - 1).getCategoryId());
                    }
                    // These are substring tests, so codes such as LT4D and LT4E already match the
                    // LT4 test. Every category outside this group gets "HP" as its unit label.
                    if (mCategory.contains("LT1") || mCategory.contains("LT2") || mCategory.contains("LT4") || mCategory.contains("LT4D") ||
                            mCategory.contains("LT4E") || mCategory.contains("LT6A") || mCategory.contains("LT7") || mCategory.contains("LT8")) {
                        et_connect_load_in.setText("KW");
                        et_contract_load_in.setText("KW");
                    } else {
                        et_connect_load_in.setText("HP");
                        et_contract_load_in.setText("HP");
                    }
                    // Only LT5 asks for a scheme. Clearing mSchemeType makes validation require a
                    // choice. Any other category hides the spinner and counts as "Normal", which
                    // satisfies the scheme check.
                    if (mCategory.contains("LT5")) {
                        spn_scheme.setVisibility(View.VISIBLE);
                        et_scheme.setVisibility(View.GONE);
                        mSchemeType = "";
                        spn_scheme.setSelection(0);
                    } else {
                        spn_scheme.setVisibility(View.GONE);
                        et_scheme.setVisibility(View.VISIBLE);
                        mSchemeType = "Normal";
                    }


                    // The TIN field is shown only for LT2, matching the TIN checks in
                    // validateServiceDetails and the TINNUMBER value in postData.
                    if (mCategory.contains("LT2")) {
                        tin_layout.setVisibility(View.VISIBLE);
                    } else {
                        tin_layout.setVisibility(View.GONE);
                    }

                    // The same rule is applied in the social-group listener, so the caste upload
                    // box reflects both choices whichever spinner is set last. postData sends
                    // CASTEDOC under the same condition.
                    if ((mSocialGroup.equalsIgnoreCase("1") || mSocialGroup.equalsIgnoreCase("2")) && (mCategory.contains("LT1") || mCategory.contains("LT2"))) {
                        fly_caste.setVisibility(View.VISIBLE);
                    } else {
                        fly_caste.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Stores "OWNED" or "LEASED" as shown. postData sends it as RENTAL.
     */
    private void setOwnedDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("OWNED");
        list.add("LEASED");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_own_leased.setAdapter(adapter);
        spn_own_leased.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mOwned = list.get(i);
                } else {
                    mOwned = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The scheme choice is stored as its label. This spinner is visible only while an LT5 category
     * is selected.
     */
    private void setSchemeDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Solar Pump Set");
        list.add("Solar Pump Set-NTRJALASIRI");
        list.add("SC/ST Sub Plan");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_scheme.setAdapter(adapter);
        spn_scheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mSchemeType = "";
                } else {
                    mSchemeType = list.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * mLocation stores the id, not the label, by reading locationIds at i - 1.
     */
    private void setLocationDataToSpinner() {
        locationNames.add(0, "--Select--");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, locationNames);
        spn_location.setAdapter(adapter);
        spn_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mLocation = "";
                } else {
                    mLocation = locationIds.get(i - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Splits each "label:code" string into a label list for display, with the placeholder at 0,
     * and a code list without it. The code is then found at i - 1.
     */
    private void setDeptTypeDataToSpinner(final ArrayList<String> list) {

        final ArrayList<String> listdata = new ArrayList<String>();
        final ArrayList<String> gmtypecodelist = new ArrayList<String>();
        listdata.add(0, "--Select--");
        for (int i = 0; i < list.size(); i++) {
            String concatenatedstring=list.get(i);
            // result[1] is taken as the code, so the entry needs exactly one ":". A label that
            // contains ":" would split into more parts, and the code read would be part of the
            // label.
            String[] result=concatenatedstring.split(":");
            String depttype = result[0];
            String gmtypecode=result[1];
            listdata.add(depttype);
            gmtypecodelist.add(gmtypecode);
        }
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, listdata);
        spn_depttype.setAdapter(adapter);
        spn_depttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mdepttype = "";
                } else {
                    // Selecting a type requests its department names. Going back to the
                    // placeholder clears only mdepttype, so the name and sub-department spinners
                    // keep their earlier contents.
                    mdepttype = gmtypecodelist.get(i-1);
                    getDeptNameData(mdepttype);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts {"gmtypecode": code} and fills the department-name spinner from a "DEPT NAME" array of
     * "deptname:gmdeptcode" pairs. It reports failures only to the log.
     */
    private void getDeptNameData(final String mdepttype) {
        prgDialog.show();
        prgDialog.setMessage("Please wait...");

        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("gmtypecode", mdepttype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            StringEntity entity = new StringEntity(jsonParams.toString());

            // The JSON body is sent with content type text/plain, unlike the application/json used
            // for the final registration.
            client.post(getActivity(), "https://mobile.example:8443/MobileAppServices/rest/ssequipment/hodsdeptnamedata", entity, "text/plain", new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        // The dialog is dismissed before parsing, so it also closes when the
                        // response is not "SUCCESS" or cannot be parsed.
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        JSONObject jObj = new JSONObject(s);
                        if (jObj.has("STATUS")) {
                            if (jObj.optString("STATUS").equalsIgnoreCase("SUCCESS")) {
                                if (jObj.has("DEPT NAME")) {
                                    JSONArray jsonArray = jObj.getJSONArray("DEPT NAME");
                                    if (jsonArray.length() > 0) {
                                        final ArrayList<String> list = new ArrayList<String>();
                                        list.clear();
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            list.add(jsonObject.getString("deptname") + ":" + jsonObject.getString("gmdeptcode"));
                                        }
                                        setDeptNameDataToSpinner(list);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                    Utility.showLog("error", throwable.toString());
                }

            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works the same way as setDeptTypeDataToSpinner, one level down. A selection stores the
     * department code and requests that department's sub-departments.
     */
    private void setDeptNameDataToSpinner(final ArrayList<String> list) {

        final ArrayList<String> listdata = new ArrayList<String>();
        final ArrayList<String> gmcodenamelist = new ArrayList<String>();
        listdata.add(0, "--Select--");
        for (int i = 0; i < list.size(); i++) {
            String concatenatedstring=list.get(i);
            String[] result=concatenatedstring.split(":");
            String deptname = result[0];
            String gmdeptcode =result[1];
            listdata.add(deptname);
            gmcodenamelist.add(gmdeptcode);
        }
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, listdata);
        spn_deptname.setAdapter(adapter);
        spn_deptname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mdeptname = "";
                } else {
                    mdeptname = gmcodenamelist.get(i-1);
                    getSubDeptNameData(mdeptname);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts {"gmdeptcode": code} and fills the sub-department spinner from a "SUB DEPT NAME"
     * array, following the same success and failure handling as getDeptNameData.
     */
    private void getSubDeptNameData(final String deptname) {
        prgDialog.show();
        prgDialog.setMessage("Please wait...");

        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("gmdeptcode", deptname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            StringEntity entity = new StringEntity(jsonParams.toString());

            client.post(getActivity(), "https://mobile.example:8443/MobileAppServices/rest/ssequipment/hodssubdeptnamedata", entity, "text/plain", new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        JSONObject jObj = new JSONObject(s);
                        if (jObj.has("STATUS")) {
                            if (jObj.optString("STATUS").equalsIgnoreCase("SUCCESS")) {
                                if (jObj.has("SUB DEPT NAME")) {
                                    JSONArray jsonArray = jObj.getJSONArray("SUB DEPT NAME");
                                    if (jsonArray.length() > 0) {
                                        final ArrayList<String> list = new ArrayList<String>();
                                        list.clear();
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            list.add(jsonObject.getString("subdeptname") + ":" + jsonObject.getString("gmsubdeptcode"));
                                        }
                                        setSubDeptNameDataToSpinner(list);
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                    Utility.showLog("error", throwable.toString());

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The last level of the department chain. The chosen sub-department code in msubdeptname is
     * what postData sends as SUBDEPTNAME.
     */
    private void setSubDeptNameDataToSpinner(final ArrayList<String> list) {

        final ArrayList<String> listdata = new ArrayList<String>();
        final ArrayList<String> gmsubcodenamelist=new ArrayList<String>();
        listdata.add(0, "--Select--");
        for (int i = 0; i < list.size(); i++) {
            String concatenatedstring=list.get(i);
            String[] result=concatenatedstring.split(":");
            String subdeptname = result[0];
            String gmsubdeptcode =result[1];
            listdata.add(subdeptname);
            gmsubcodenamelist.add(gmsubdeptcode);
        }
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, listdata);
        spn_subdeptname.setAdapter(adapter);
        spn_subdeptname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    msubdeptname = "";
                } else {
                    msubdeptname = gmsubcodenamelist.get(i-1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Phase values are "1" and "3". A phase can only be chosen once a contracted load is present,
     * and it must fit that load.
     */
    private void setPhaseDataToSpinner() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("1");
        list.add("3");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_phase.setAdapter(adapter);
        spn_phase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mPhase = "";
                } else {
                    // With no load entered the choice is refused and the spinner is reset. The
                    // listener then runs again for index 0 and keeps mPhase empty.
                    if (Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
                        Utility.showCustomOKOnlyDialog(getActivity(), "Please enter contracted load");
                        spn_phase.setSelection(0);
                    } else {
                        mPhase = list.get(i);
                        // mPhase is set before these checks. If one fails, setSelection(0) makes
                        // the listener clear it again. For example, load 3 with phase "3" ends
                        // with mPhase "".
                        if ((!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) && (Integer.parseInt(et_contract_load.getText().toString()) < 5) && mPhase.equalsIgnoreCase("3")) {
                            Utility.showCustomOKOnlyDialog(getActivity(), "3 phase will be applicable only for contracted load >5");
                            spn_phase.setSelection(0);
                        } else if ((!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) && (Integer.parseInt(et_contract_load.getText().toString()) > 5) && mPhase.equalsIgnoreCase("1")) {
                            Utility.showCustomOKOnlyDialog(getActivity(), "1 phase will be applicable only for contracted load <5");
                            spn_phase.setSelection(0);
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the location types into parallel model, name and id lists, and builds the location
     * spinner when at least one came back.
     */
    private void getLocationTypeData() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://services.example:8443/ServiceConnection/service/getSrcDetails1/location";
        Utility.showLog("Url", url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("LOCATION")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("LOCATION");
                        locationModels = new ArrayList<>();
                        locationNames = new ArrayList<>();
                        locationIds = new ArrayList<>();
                        LocationModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            model = gson.fromJson(jsonObject1.toString(), LocationModel.class);
                            locationModels.add(model);
                            locationNames.add(model.getLocationName());
                            locationIds.add(model.getLocationId());
                        }
                        if (locationModels.size() > 0) {
                            setLocationDataToSpinner();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("error", throwable.toString());
            }
        });
    }

    /**
     * The category id is appended to the path. onCreateView first calls this with "", which leaves
     * the path ending in "/". Each category selection calls it again, and the newer response
     * replaces the purpose list.
     */
    private void getPurposeData(String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://services.example:8443/ServiceConnection/service/getSrcDetails1/purpose/" + code;
        Utility.showLog("Url", url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess response", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("PURPOSE")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("PURPOSE");
                        // Unlike the other loaders, these lists are reused and not recreated, so
                        // the spinner adapter built from purposeNames keeps the same list object.
                        if (purposeModels == null) {
                            purposeModels = new ArrayList<>();
                        }
                        if (purposeNames == null) {
                            purposeNames = new ArrayList<>();
                        }
                        if (purposeIds == null) {
                            purposeIds = new ArrayList<>();
                        }
                        // Clearing also removes the placeholder that setPurposeDataToSpinner
                        // inserted last time, so reloading never stacks placeholders.
                        purposeNames.clear();
                        purposeIds.clear();
                        purposeModels.clear();
                        PurposeModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            model = gson.fromJson(jsonObject1.toString(), PurposeModel.class);
                            purposeModels.add(model);
                            purposeNames.add(model.getPurposeName());
                            purposeIds.add(model.getPurposeId());
                        }
                        if (purposeModels.size() > 0) {
                            setPurposeDataToSpinner();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("onFailure response", throwable.toString());
            }
        });
    }

    /**
     * Purpose choices are stored as ids. mPurpose is sent as PURPOSE.
     */
    private void setPurposeDataToSpinner() {
        purposeNames.add(0, "--Select--");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, purposeNames);
        spn_supply.setAdapter(adapter);
        spn_supply.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mPurpose = purposeIds.get(i - 1);
                } else {
                    mPurpose = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * mSocialGroup holds the social-group id. Ids "1" and "2" count for the caste-document rule.
     */
    private void setSocialGroupDataToSpinner() {
        socialGroupNames.add(0, "--Select--");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, socialGroupNames);
        spn_social.setAdapter(adapter);
        spn_social.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mSocialGroup = "";
                } else {
                    mSocialGroup = socialGroupIds.get(i - 1);
                    Log.e("mSocialGroup",mSocialGroup);
                    // This repeats the category listener's caste rule. Going back to the
                    // placeholder here leaves the box in its previous state.
                    if ((mSocialGroup.equalsIgnoreCase("1") || mSocialGroup.equalsIgnoreCase("2")) && (mCategory.contains("LT1") || mCategory.contains("LT2"))) {
                        fly_caste.setVisibility(View.VISIBLE);
                    } else {
                        fly_caste.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the social groups into parallel model, name and id lists, and builds the social-group
     * spinner when the array is non-empty.
     */
    private void getSocialGroupData() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://services.example:8443/ServiceConnection/service/getSrcDetails1/socialgroup";
        Utility.showLog("Url", url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("SOCIALGROUP")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("SOCIALGROUP");
                        socialGroupModels = new ArrayList<>();
                        socialGroupNames = new ArrayList<>();
                        socialGroupIds = new ArrayList<>();
                        SocialGroupModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            model = gson.fromJson(jsonObject1.toString(), SocialGroupModel.class);
                            socialGroupModels.add(model);
                            socialGroupNames.add(model.getSocialgroupName());
                            socialGroupIds.add(model.getSocialgroupId());
                        }
                        if (socialGroupModels.size() > 0) {
                            setSocialGroupDataToSpinner();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("error", throwable.toString());
            }
        });
    }

    /**
     * Loads the circles. Only names are kept in a separate list, and the circle id is read later
     * from circleModels.
     */
    private void getCircleData() {
        AsyncHttpClient client = new AsyncHttpClient();

        String url = "https://services.example:8443/ServiceConnection/service/getSrcDetails1/masterdata";
        Utility.showLog("Url", url);

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("CIRCLE")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("CIRCLE");
                        circleModels = new ArrayList<>();
                        circleNames = new ArrayList<>();
                        CircleModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            model = gson.fromJson(jsonObject1.toString(), CircleModel.class);
                            circleModels.add(model);
                            circleNames.add(model.getCircleName());
                        }
                        if (!circleModels.isEmpty()) {
                            setCircleSpinnerData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("error", throwable.toString());
            }
        });
    }

    /**
     * One request serves two purposes. The response holds either a "MANDAL" array, which rebuilds
     * the mandal spinner, or a "SECTION" array, which rebuilds the section spinner. A response
     * with both keys only fills the mandals.
     */
    private void getSectionData(String circleID, String mandalId) {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();

        // The circle id and mandal id are path segments. A circle selection sends mandal "0", and
        // a mandal selection sends the saved strCircleID with the chosen mandal's id.
        String urldata = "https://services.example:8443/ServiceConnection/service/getSrcDetails1/masterdata/" + circleID + "/" + mandalId;
        Utility.showLog("Url", urldata);
        client.get(urldata, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Utility.showLog("onSuccess", s);
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("MANDAL")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("MANDAL");
                        mandalModels = new ArrayList<>();
                        // These replace the lists made at field declaration. The adapter set up
                        // earlier keeps the old list until setMandalSpinnerData builds a new one.
                        mandalNames = new ArrayList<>();
                        mandalIds = new ArrayList<>();
                        MandalModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            model = gson.fromJson(jsonObject1.toString(), MandalModel.class);
                            mandalModels.add(model);
                            mandalNames.add(model.getMandalName());
                            mandalIds.add(model.getMandalId());
                        }
                        if (mandalModels.size() > 0) {
                            setMandalSpinnerData();
                        }
                    } else if (jsonObject.has("SECTION")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("SECTION");
                        sectionsModels = new ArrayList<>();
                        // sectionIds is only filled here, so a section can only be picked after a
                        // section response. The initial spinner holds just the placeholder.
                        sectionsNames = new ArrayList<>();
                        sectionIds = new ArrayList<>();
                        SectionsModel model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Gson gson = new Gson();
                            model = gson.fromJson(jsonObject1.toString(), SectionsModel.class);
                            sectionsModels.add(model);
                            sectionsNames.add(model.getSecName());
                            sectionIds.add(model.getSecId());
                        }
                        if (sectionsModels.size() > 0) {
                            setSectionSpinnerData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                Utility.showLog("error", throwable.toString());
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
        });
    }

    /**
     * The iv_* ids share a case with their header so that either view toggles the section, if it
     * is given this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consumerdetails_layout:
            case R.id.iv_consumer_details:
                consumerdetails_expandable.toggle();
                break;

            case R.id.address_layout:
            case R.id.iv_address_details:
                address_expandable.toggle();
                break;

            case R.id.servicedetails_layout:
            case R.id.iv_service_details:
                servicedetails_expandable.toggle();
                break;

            case R.id.estimatedetails_layout:
            case R.id.iv_estimate_details:
                estimatedetails_expandable.toggle();
                break;

            case R.id.docs_layout:
            case R.id.iv_docs:
                docs_expandable.toggle();
                break;

            // Nothing is posted unless every check passes. A failed Aadhaar check can later
            // trigger this click again through performClick.
            case R.id.btn_confirm:
                if (validateFields()) {
                    postData();
                }
                break;
        }
    }

    /**
     * A 300 ms rotation animator built from Utils.createInterpolator(8).
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Adds the placeholder and wires circle selection to load that circle's mandals.
     */
    private void setCircleSpinnerData() {
        circleNames.add(0, "--Select--");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, circleNames);
        spn_circle.setAdapter(adapter);
        spn_circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    // mCircle keeps the displayed name, which is only tested for emptiness. The
                    // circle id used for requests goes into strCircleID.
                    mCircle = circleNames.get(i);
                    if (Utility.isNetworkAvailable(getActivity())) {
                        // strCircleID is only updated while the network is available. When
                        // offline, mCircle changes but later mandal requests still carry the
                        // previous circle's id.
                        strCircleID = circleModels.get(i - 1).getCircleId();
                        getSectionData(strCircleID, "0");
                    }
                } else {
                    mCircle = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs once at startup with the empty eager list and again after each "SECTION" response. Each
     * run inserts its own placeholder into the fresh list.
     */
    private void setSectionSpinnerData() {
        sectionsNames.add(0, "--Select--");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, sectionsNames);
        spn_section.setAdapter(adapter);
        spn_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mSection = sectionIds.get(i - 1);
                } else {
                    mSection = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A mandal selection stores its id and asks for that mandal's sections under the saved circle.
     */
    private void setMandalSpinnerData() {
        mandalNames.add(0, "--Select--");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, mandalNames);
        spn_mandal.setAdapter(adapter);
        spn_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mMandal = mandalIds.get(i - 1);
                    if (Utility.isNetworkAvailable(getActivity())) {
                        strMadalId = mandalModels.get(i - 1).getMandalId();
                        getSectionData(strCircleID, strMadalId);
                    }
                } else {
                    mMandal = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Ticking the box copies each non-empty permanent-address field into the matching connection
     * field. An empty source field leaves its target unchanged.
     */
    private void sameAddressCheckButton() {
        cb_same_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // Recorded first, so the TextWatchers below start or stop mirroring from this
                // change on.
                sameAddress = b;
                if (b) {
                    if (!Utility.isValueNullOrEmpty(et_door_no.getText().toString())) {
                        et_con_door_no.setText(et_door_no.getText().toString());
                    }
                    if (!Utility.isValueNullOrEmpty(et_street.getText().toString())) {
                        et_com_street.setText(et_street.getText().toString());
                    }
                    if (!Utility.isValueNullOrEmpty(et_city.getText().toString())) {
                        et_com_city.setText(et_city.getText().toString());
                    }
                    if (!Utility.isValueNullOrEmpty(et_mandal.getText().toString())) {
                        et_com_mandal.setText(et_mandal.getText().toString());
                    }
                    if (!Utility.isValueNullOrEmpty(et_pincode.getText().toString())) {
                        et_com_pincode.setText(et_pincode.getText().toString());
                    }

                } else {
                    // Unticking clears all five connection fields.
                    et_con_door_no.setText("");
                    et_com_street.setText("");
                    et_com_city.setText("");
                    et_com_mandal.setText("");
                    et_com_pincode.setText("");
                }
            }
        });
        // While sameAddress is true, each edit to a permanent-address field overwrites the
        // matching connection field, so the two stay equal as the user types.
        et_door_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sameAddress) {
                    et_con_door_no.setText(et_door_no.getText().toString());
                }
            }
        });
        et_street.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sameAddress) {
                    et_com_street.setText(et_street.getText().toString());

                }
            }
        });
        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sameAddress) {
                    et_com_city.setText(et_city.getText().toString());
                }
            }
        });
        et_mandal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sameAddress) {
                    et_com_mandal.setText(et_mandal.getText().toString());
                }
            }
        });
        et_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sameAddress) {
                    et_com_pincode.setText(et_pincode.getText().toString());
                }
            }
        });
    }

    /**
     * The arrow turns 0° to 180° just before a section opens and back just before it closes. The
     * other callbacks are left empty.
     */
    private void setExpandableButtonAnimators(ExpandableRelativeLayout expandable, final ImageView imageView) {
        expandable.setListener(new ExpandableLayoutListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onPreOpen() {
                createRotateAnimator(imageView, 0f, 180f).start();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(imageView, 180f, 0f).start();
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * Stores "Yes" or "No". Only emptiness is checked, and postData does not send this value.
     */
    private void setGovtEmployeeSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Yes");
        list.add("No");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_employee_type.setAdapter(adapter);
        spn_employee_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mGovtEmp = list.get(i);
                } else {
                    mGovtEmp = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A non-placeholder choice runs the block below, which ends with strNewLine set to "" and both
     * estimate flags false.
     */
    private void setNewLineSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Yes");
        list.add("No");

        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_new_line.setAdapter(adapter);
        spn_new_line.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i != 0) {
                    // The chosen label is stored here and then overwritten with "" further down in
                    // the same block.
                    strNewLine = adapterView.getItemAtPosition(i).toString();
                    if (!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
                        // Records the current contracted load. An empty field keeps the previous
                        // value.
                        contractloadvalue = Integer.parseInt(et_contract_load.getText().toString());
                    }
                    strNewLine = "";
                    wholeestimatelayout.setVisibility(View.GONE);
                    inc_row.setVisibility(View.GONE);
                    mIsEstimate = false;
                    mIsVoltage = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Stores the dedicated-DTR answer as "Yes" or "No". validateEstimateDetails reads it only when
     * mIsEstimate is true.
     */
    private void setDedicatedDTRSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Yes");
        list.add("No");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_dedicated_dtr.setAdapter(adapter);
        spn_dedicated_dtr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mDedicatedDTRReq = list.get(i);
                } else {
                    mDedicatedDTRReq = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Stores "Department" or "Turnkey" as shown.
     */
    private void setExecutionSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Department");
        list.add("Turnkey");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_execution.setAdapter(adapter);
        spn_execution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mExecution = list.get(i);
                } else {
                    mExecution = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Besides estimate validation, mSeaCoast changes the pole lengths. For LT-3Q-5Wire with PSCC
     * poles, the 8 length is offered only when this reads ">10KM" at the moment the pole type is
     * picked.
     */
    private void setSeaCoastSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add(">10KM");
        list.add("<=10KM");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_seacoast.setAdapter(adapter);
        spn_seacoast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mSeaCoast = list.get(i);
                } else {
                    mSeaCoast = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The service type spinner, whose labels are turned into short codes below.
     */
    private void setServiceTypeSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("Select Service Type");
        list.add("Government");
        list.add("Non-Government");
        list.add("Department(PowerCo)");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_service_type.setAdapter(adapter);
        spn_service_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The display label is replaced by the code sent as SERVICE_TYPE in postData: "G",
                // "NG" or "D". The placeholder maps to empty so validation catches it.
                mServiceType = list.get(i);

                if(mServiceType.equalsIgnoreCase("Select Service Type"))
                {
                    mServiceType="";

                }
                else if(mServiceType.equalsIgnoreCase("Government"))
                {
                    mServiceType="G";

                }
                else if(mServiceType.equalsIgnoreCase("Non-Government"))
                {
                    mServiceType="NG";
                }
                else if(mServiceType.equalsIgnoreCase("Department(PowerCo)"))
                {
                    mServiceType="D";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The labels are mapped to numeric codes that postData sends as CONSUMER_STATUS: INDIVIDUAL
     * "1", PRIVATE COMPANY "2", LIMITED COMPANY "3", REGISTERED PARTNERSHIP "4", UNREGISTERED
     * PARTNERSHIP "5", OTHERS "9". The spinner order differs from the code order, so an entry must
     * be changed in both places.
     */
    private void setConsumerTypeSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("INDIVIDUAL");
        list.add("LIMITED COMPANY");
        list.add("OTHERS");
        list.add("PRIVATE COMPANY");
        list.add("REGISTERED PARTNERSHIP");
        list.add("UNREGISTERED PARTNERSHIP");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_consumer_type.setAdapter(adapter);
        spn_consumer_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mConsumer = list.get(i);

                if(mConsumer.equalsIgnoreCase("--Select--"))
                {
                    mConsumer="";
                }
                else if(mConsumer.equalsIgnoreCase("INDIVIDUAL"))
                {
                    mConsumer="1";
                }
                else if(mConsumer.equalsIgnoreCase("LIMITED COMPANY"))
                {
                    mConsumer="3";
                }
                else if(mConsumer.equalsIgnoreCase("OTHERS"))
                {
                    mConsumer="9";
                }
                else if(mConsumer.equalsIgnoreCase("PRIVATE COMPANY"))
                {
                    mConsumer="2";
                }
                else if(mConsumer.equalsIgnoreCase("REGISTERED PARTNERSHIP"))
                {
                    mConsumer="4";
                }
                else if(mConsumer.equalsIgnoreCase("UNREGISTERED PARTNERSHIP"))
                {
                    mConsumer="5";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setDTRRequiredSpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("Yes");
        list.add("No");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_dtr_req.setAdapter(adapter);
        spn_dtr_req.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The DTR details block is hidden only for "No" (index 2). The placeholder and
                // "Yes" both show it.
                if (i == 0) {
                    mDTRReq = "";
                    ll_dtr_details.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mDTRReq = list.get(i);
                    ll_dtr_details.setVisibility(View.VISIBLE);
                } else {
                    mDTRReq = list.get(i);
                    ll_dtr_details.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The DTR quantity choice, "1" or "2", kept as text.
     */
    private void setDTRQuantitySpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("1");
        list.add("2");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_dtr_quantity.setAdapter(adapter);
        spn_dtr_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mDTRQuantity = list.get(i);
                } else {
                    mDTRQuantity = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Capacities are kept as the full label, for example "3 ph 25 KVA".
     */
    private void setDTRCapacitySpinnerData() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("3 ph 16 KVA");
        list.add("3 ph 25 KVA");
        list.add("3 ph 40 KVA");
        list.add("3 ph 63 KVA");
        list.add("3 ph 100 KVA");
        list.add("3 ph 160 KVA");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_dtr_capacity.setAdapter(adapter);
        spn_dtr_capacity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    mDTRCapacity = list.get(i);
                } else {
                    mDTRCapacity = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Checks the sections in screen order: consumer details, addresses, service details, estimate,
     * the optional new-line and estimate blocks, then documents. It returns false at the first
     * failure, after the called method has shown a dialog and scrolled to the field.
     */
    private boolean validateFields() {

        if (!validateConsumerDetails()) {
            return false;
        }
        if (!validateAddressFields()) {
            return false;
        }
        if (!validateServiceDetails()) {
            return false;
        }

        if(Utility.isValueNullOrEmpty(estimateitem)){
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_estimate));
            sv_main.requestChildFocus(spn_estimate, spn_estimate);
            return false;
        }


        // 0 is View.VISIBLE, so the new-line answer is required only while that question is shown.
        if (NewLineLayout.getVisibility()==0) {
            if (Utility.isValueNullOrEmpty(strNewLine)) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_new_line_required));
                sv_main.requestChildFocus(spn_new_line, spn_new_line);
                return false;
            }
        }
        // mIsEstimate and mIsVoltage are only ever set to false in this class, so these two blocks
        // run only if something else sets them.
        if (mIsEstimate) {
            if (!validateEstimateDetails()) {
                return false;
            }
        }
        if (mIsVoltage) {
            if (!validateVoltageDetails()) {
                return false;
            }
        }
        // Documents are checked last, so a missing upload is reported only once every form field
        // is valid.
        if (!validateDocuments()) {
            return false;
        }
        return true;
    }

    /**
     * Only the ID proof and the photo are required. The address proof and the caste document are
     * not checked here.
     */
    private boolean validateDocuments() {
        if (Utility.isValueNullOrEmpty(mIDProofPath)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_upload_id_proof));
            sv_main.requestChildFocus(et_poi, et_poi);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mPhotoPath)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_upload_photo));
            sv_main.requestChildFocus(et_photo, et_photo);
            return false;
        }

        return true;
    }

    /**
     * Checks the built-in estimate row and then, if it exists, the one added row. Each spinner
     * passes once its selected text is no longer the placeholder.
     */
    private boolean validateVoltageDetails() {
        // Replacing "--Select--" with "" turns the placeholder into an empty string, which
        // isValueNullOrEmpty then rejects. Any real choice, such as "11KV", stays non-empty.
        if (Utility.isValueNullOrEmpty(spn_voltage.getSelectedItem().toString().replace("--Select--", ""))) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_voltage));
            sv_main.requestChildFocus(spn_voltage, spn_voltage);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_length.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_length));
            sv_main.requestChildFocus(et_length, et_length);
            return false;
        }
        if (Utility.isValueNullOrEmpty(spn_pole_type.getSelectedItem().toString().replace("--Select--", ""))) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_pole_type));
            sv_main.requestChildFocus(spn_pole_type, spn_pole_type);
            return false;
        }
        if (Utility.isValueNullOrEmpty(spn_pole_length.getSelectedItem().toString().replace("--Select--", ""))) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_pole_length));
            sv_main.requestChildFocus(spn_pole_length, spn_pole_length);
            return false;
        }
        // Because addRow allows one extra row at a time, the sp_* and edt_length fields are that
        // row's views whenever ll_rows has a child.
        if (ll_rows.getChildCount() > 0) {

            if (Utility.isValueNullOrEmpty(sp_voltage.getSelectedItem().toString().replace("--Select--", ""))) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_voltage));
                sv_main.requestChildFocus(sp_voltage, sp_voltage);
                return false;
            }
            if (Utility.isValueNullOrEmpty(edt_length.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_length));
                sv_main.requestChildFocus(edt_length, edt_length);
                return false;
            }
            if (Utility.isValueNullOrEmpty(sp_pole_type.getSelectedItem().toString().replace("--Select--", ""))) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_pole_type));
                sv_main.requestChildFocus(sp_pole_type, sp_pole_type);
                return false;
            }
            if (Utility.isValueNullOrEmpty(sp_pole_length.getSelectedItem().toString().replace("--Select--", ""))) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_pole_length));
                sv_main.requestChildFocus(sp_pole_length, sp_pole_length);
                return false;
            }
        }

        return true;
    }

    /**
     * The rules checked, in order: the three name fields, the employee answer, the mobile number,
     * the optional email, the optional adjacent service number, circle, mandal and section, then
     * area and location.
     */
    private boolean validateConsumerDetails() {
        if (Utility.isValueNullOrEmpty(et_surname.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_sur_name));
            sv_main.requestChildFocus(et_surname, et_surname);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_name.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_name));
            sv_main.requestChildFocus(et_name, et_name);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_guardian_name.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_guardian_name));
            sv_main.requestChildFocus(et_guardian_name, et_guardian_name);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mGovtEmp)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_emp_type));
            sv_main.requestChildFocus(spn_employee_type, spn_employee_type);
            return false;
        }

        if (Utility.isValueNullOrEmpty(et_mobile_num.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_mobile_num));
            sv_main.requestChildFocus(et_mobile_num, et_mobile_num);
            return false;
        }
        // The length check comes before the first-digit test so that substring(0, 1) always has a
        // character to read.
        if (et_mobile_num.getText().toString().length() < 10) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_mobile_num));
            sv_main.requestChildFocus(et_mobile_num, et_mobile_num);
            return false;
        }

        // The number must start with 6, 7, 8 or 9. For example, "5123456789" has ten digits but is
        // rejected here.
        if (!et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("9") && !et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("8")
                && !et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("7") && !et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("6")) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_proper_mobile_num));
            sv_main.requestChildFocus(et_mobile_num, et_mobile_num);
            return false;
        }

        if ((et_email.getText().toString().length() != 0) && (!et_email.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z]+)*(\\.[A-Za-z]{2,4})$"))) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_email));
            sv_main.requestChildFocus(et_email, et_email);
            return false;
        }

        // The adjacent service number is optional, but a non-empty value needs at least 13
        // characters.
        if (et_adj_service_num.getText().toString().length() != 0) {
            if (et_adj_service_num.getText().toString().length() < 13) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_adj_service_no));
                sv_main.requestChildFocus(et_adj_service_num, et_adj_service_num);
                return false;
            }
        }
        // mCircle holds a name and mMandal and mSection hold ids, but all three are only tested
        // for emptiness here.
        if (Utility.isValueNullOrEmpty(mCircle)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_circle));
            sv_main.requestChildFocus(spn_circle, spn_circle);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mMandal)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_mandal));
            sv_main.requestChildFocus(spn_mandal, spn_mandal);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mSection)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_section));
            sv_main.requestChildFocus(spn_section, spn_section);
            return false;
        }

        if (Utility.isValueNullOrEmpty(et_area.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_area));
            sv_main.requestChildFocus(et_area, et_area);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mLocation)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_location));
            sv_main.requestChildFocus(spn_location, spn_location);
            return false;
        }

        return true;
    }

    /**
     * The permanent address is always required. The connection address is checked separately only
     * when the same-address box is unticked, since otherwise it was copied.
     */
    private boolean validateAddressFields() {
        if (Utility.isValueNullOrEmpty(et_door_no.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_door_no));
            sv_main.requestChildFocus(et_door_no, et_door_no);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_street.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_street));
            sv_main.requestChildFocus(et_street, et_street);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_city.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_city));
            sv_main.requestChildFocus(et_city, et_city);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_mandal.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_mandal));
            sv_main.requestChildFocus(et_mandal, et_mandal);
            return false;
        }
        if (Utility.isValueNullOrEmpty(et_pincode.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_pincode));
            sv_main.requestChildFocus(et_pincode, et_pincode);
            return false;
        }
        // A pincode needs at least six characters. The upper length is not checked here.
        if (et_pincode.getText().toString().length() < 6) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_pincode));
            sv_main.requestChildFocus(et_pincode, et_pincode);
            return false;
        }

        if (!sameAddress) {
            if (Utility.isValueNullOrEmpty(et_con_door_no.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_door_no));
                sv_main.requestChildFocus(et_con_door_no, et_con_door_no);
                return false;
            }
            if (Utility.isValueNullOrEmpty(et_com_street.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_street));
                sv_main.requestChildFocus(et_com_street, et_com_street);
                return false;
            }
            if (Utility.isValueNullOrEmpty(et_com_city.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_city));
                sv_main.requestChildFocus(et_com_city, et_com_city);
                return false;
            }
            if (Utility.isValueNullOrEmpty(et_com_mandal.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_mandal));
                sv_main.requestChildFocus(et_com_mandal, et_com_mandal);
                return false;
            }
            if (Utility.isValueNullOrEmpty(et_com_pincode.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_pincode));
                sv_main.requestChildFocus(et_com_pincode, et_com_pincode);
                return false;
            }
            if (et_com_pincode.getText().toString().length() < 6) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_pincode));
                sv_main.requestChildFocus(et_com_pincode, et_com_pincode);
                return false;
            }

        }
        return true;
    }

    /**
     * Checks category, scheme, social group, consumer type, contracted load, service type,
     * purpose, ownership, phase and the three department levels. It then checks the Aadhaar number
     * through the cached server check and its length, and the TIN for LT2.
     */
    private boolean validateServiceDetails() {
        if (Utility.isValueNullOrEmpty(mCategory)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_category));
            sv_main.requestChildFocus(spn_category, spn_category);
            return false;
        }
        // For categories other than LT5 the category listener sets "Normal", so this can only fail
        // for LT5 or before any category is chosen.
        if (Utility.isValueNullOrEmpty(mSchemeType)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_scheme));
            sv_main.requestChildFocus(spn_scheme, spn_scheme);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mSocialGroup)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_social));
            sv_main.requestChildFocus(spn_social, spn_social);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mConsumer)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_consumer));
            sv_main.requestChildFocus(spn_consumer_type, spn_consumer_type);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mConsumer)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_consumer));
            sv_main.requestChildFocus(spn_consumer_type, spn_consumer_type);
            return false;
        }

        if (Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_contract_load));
            sv_main.requestChildFocus(et_contract_load, et_contract_load);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mServiceType)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_service_type));
            sv_main.requestChildFocus(spn_service_type, spn_service_type);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mPurpose)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_purpose_of_supply));
            sv_main.requestChildFocus(spn_supply, spn_supply);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mOwned)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_owned_leased));
            sv_main.requestChildFocus(spn_own_leased, spn_own_leased);
            return false;
        }
        // mPhase is empty whenever the phase spinner was reset by a load conflict, so a
        // conflicting phase surfaces here as a missing phase.
        if (Utility.isValueNullOrEmpty(mPhase)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_owned_phase));
            sv_main.requestChildFocus(spn_phase, spn_phase);
            return false;
        }
        // Each department level is stored only after its own response arrives, so a slow or failed
        // request leaves the next level empty here.
        if (Utility.isValueNullOrEmpty(mdepttype)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_owned_depttype));
            sv_main.requestChildFocus(spn_depttype, spn_depttype);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mdeptname)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_owned_deptname));
            sv_main.requestChildFocus(spn_deptname, spn_deptname);
            return false;
        }
        if (Utility.isValueNullOrEmpty(msubdeptname)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_owned_subdeptname));
            sv_main.requestChildFocus(spn_subdeptname, spn_subdeptname);
            return false;
        }

        if (Utility.isValueNullOrEmpty(et_aadhar.getText().toString())) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_aadhar_no));
            sv_main.requestChildFocus(et_aadhar, et_aadhar);
            return false;
        }

        // Submission goes on only if the last completed response returned "true" for the number
        // now entered. The call also starts a new server check and shows the progress dialog
        // again; a number not checked yet is confirmed again once its check answers "true".
        String aadharNumber = et_aadhar.getText().toString();
        // For example, a first tap with a new number sets the flag to true and returns false right
        // away. When the server answers "true", the handler clicks confirm again. The second pass
        // finds the number equal to mAadharCheckedNumber, leaves the flag false, reads the cached
        // "true" and goes on. It also sends one more request, which only refreshes the cache.
        mConfirmAfterAadharCheck = !aadharNumber.equals(mAadharCheckedNumber);
        if (!"true".equalsIgnoreCase(verifyValidAadhar(aadharNumber)) || mConfirmAfterAadharCheck) {
            sv_main.requestChildFocus(et_aadhar, et_aadhar);
            return false;
        }
        // The length rule runs only after the server check, so a short number first costs a
        // request.
        if (et_aadhar.getText().toString().length() < 12) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_aadhar_num));
            sv_main.requestChildFocus(et_aadhar, et_aadhar);
            return false;
        }

        // An LT2 category requires a TIN of at least 15 characters, the same TIN that postData
        // then sends.
        if (mCategory.contains("LT2")) {
            if (Utility.isValueNullOrEmpty(et_tin.getText().toString())) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_tin_no));
                sv_main.requestChildFocus(et_tin, et_tin);
                return false;
            }
            if (et_tin.getText().toString().length() < 15) {
                Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_tin_num));
                sv_main.requestChildFocus(et_tin, et_tin);
                return false;
            }
        }
        return true;
    }

    /**
     * Every estimate choice is required, including DTR capacity and quantity, whatever the
     * DTR-required answer is.
     */
    private boolean validateEstimateDetails() {
        if (Utility.isValueNullOrEmpty(mSeaCoast)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_sea_coast));
            sv_main.requestChildFocus(spn_seacoast, spn_seacoast);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mExecution)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_execution));
            sv_main.requestChildFocus(spn_execution, spn_execution);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mDTRReq)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_dtr_required));
            sv_main.requestChildFocus(spn_dtr_req, spn_dtr_req);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mDTRCapacity)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_dtr_capacity));
            sv_main.requestChildFocus(spn_dtr_capacity, spn_dtr_capacity);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mDTRQuantity)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_dtr_quantity));
            sv_main.requestChildFocus(spn_dtr_quantity, spn_dtr_quantity);
            return false;
        }
        if (Utility.isValueNullOrEmpty(mDedicatedDTRReq)) {
            Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_select_dedicated_dtr_required));
            sv_main.requestChildFocus(spn_dedicated_dtr, spn_dedicated_dtr);
            return false;
        }
        return true;
    }

    /**
     * These sixteen fields are checked as they lose focus. The remaining fields are checked only
     * on submit.
     */
    private void inLineValidations() {

        et_surname.setOnFocusChangeListener(this);
        et_name.setOnFocusChangeListener(this);
        et_guardian_name.setOnFocusChangeListener(this);
        et_mobile_num.setOnFocusChangeListener(this);
        et_email.setOnFocusChangeListener(this);
        et_adj_service_num.setOnFocusChangeListener(this);
        et_area.setOnFocusChangeListener(this);
        et_door_no.setOnFocusChangeListener(this);
        et_street.setOnFocusChangeListener(this);
        et_city.setOnFocusChangeListener(this);
        et_mandal.setOnFocusChangeListener(this);
        et_pincode.setOnFocusChangeListener(this);
        et_connect_load.setOnFocusChangeListener(this);
        et_contract_load.setOnFocusChangeListener(this);
        et_aadhar.setOnFocusChangeListener(this);
        et_tin.setOnFocusChangeListener(this);
    }

    /**
     * The parameters shadow the fields of the same names, so the same method can wire either the
     * built-in row or an added row. A voltage choice rebuilds that row's pole-type spinner with
     * the chosen voltage.
     */
    private void setVoltageDataToSpinner(final Spinner spn_voltage, final Spinner spn_pole_type, final Spinner sp_pole_length, final EditText et_length) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("--Select--");
        list.add("LT-SQ-3Wire");
        list.add("LT-3Q-5Wire");
        list.add("11KV");
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        spn_voltage.setAdapter(adapter);
        spn_voltage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    // Choosing the placeholder again keeps the pole-type list built for the
                    // previous voltage.
                    setPoleTypeDataToSpinner(list.get(i), spn_pole_type, sp_pole_length, et_length);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * PSCC is always offered, and SPUN is offered unless the voltage is LT-SQ-3Wire. An empty
     * voltage, as used at setup, therefore shows both.
     */
    private void setPoleTypeDataToSpinner(final String selectedVoltage, Spinner spn_pole_type, final Spinner sp_pole_length, final EditText et_length) {
        final ArrayList<String> _list = new ArrayList<>();
        _list.add("--Select--");
        _list.add("PSCC");
        if (!selectedVoltage.equalsIgnoreCase("LT-SQ-3Wire")) {
            _list.add("SPUN");
        }
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, _list);
        spn_pole_type.setAdapter(adapter);
        spn_pole_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The pole-length list is chosen by index, so index 1 is PSCC and any higher index
                // is SPUN.
                ArrayList<String> _list = new ArrayList<>();
                if (i == 0) {
                    _list.add("--Select--");
                    _list.add("8");
                    _list.add("9.1");
                    _list.add("11");
                    _list.add("12.5");
                } else if (i == 1) {
                    _list.add("--Select--");
                    // For PSCC, 8 is offered for LT-SQ-3Wire, or for LT-3Q-5Wire when mSeaCoast is
                    // ">10KM", and 9.1 is always offered. SPUN always offers 11 and adds 12.5 only
                    // for 11KV. For example, 11KV with SPUN gives "--Select--", "11", "12.5".
                    if (selectedVoltage.equalsIgnoreCase("LT-SQ-3Wire") || (selectedVoltage.equalsIgnoreCase("LT-3Q-5Wire") && mSeaCoast.equalsIgnoreCase(">10KM"))) {
                        _list.add("8");
                    }
                    _list.add("9.1");
                } else {
                    _list.add("--Select--");
                    _list.add("11");
                    if (selectedVoltage.equalsIgnoreCase("11KV")) {
                        _list.add("12.5");
                    }
                }
                // Each pole-type change replaces the length adapter, which drops any length chosen
                // before.
                setPoleLengthDataToSpinner(_list, sp_pole_length, et_length);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Only installs the length choices. The chosen value is read later through getSelectedItem in
     * validateVoltageDetails, not stored in a field.
     */
    private void setPoleLengthDataToSpinner(final ArrayList<String> list, Spinner sp_pole_length, final EditText et_length) {
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, list);
        sp_pole_length.setAdapter(adapter);
        sp_pole_length.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs only when a field loses focus (b false). It repeats the submit checks for that single
     * field and shows the same messages, but blocks nothing.
     */
    @Override
    public void onFocusChange(View v, boolean b) {
        if (!b) {
            if (v.getId() == R.id.et_surname) {
                if (Utility.isValueNullOrEmpty(et_surname.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_sur_name));
                    sv_main.requestChildFocus(et_surname, et_surname);
                }
            }
            if (v.getId() == R.id.et_name) {
                if (Utility.isValueNullOrEmpty(et_name.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_name));
                    sv_main.requestChildFocus(et_name, et_name);
                }
            }
            if (v.getId() == R.id.et_guardian_name) {
                if (Utility.isValueNullOrEmpty(et_guardian_name.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_guardian_name));
                    sv_main.requestChildFocus(et_guardian_name, et_guardian_name);
                }
            }
            if (v.getId() == R.id.et_mobile_num) {
                if (Utility.isValueNullOrEmpty(et_mobile_num.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_mobile_num));
                    sv_main.requestChildFocus(et_mobile_num, et_mobile_num);
                } else if (et_mobile_num.getText().toString().length() < 10) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_mobile_num));
                    sv_main.requestChildFocus(et_mobile_num, et_mobile_num);
                } else if ((!et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("9"))
                        && (!et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("8"))
                        && (!et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("7"))
                        && (!et_mobile_num.getText().toString().substring(0, 1).equalsIgnoreCase("6"))) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_proper_mobile_num));
                    sv_main.requestChildFocus(et_mobile_num, et_mobile_num);
                }
            }
            if (v.getId() == R.id.et_email) {
                if ((et_email.getText().toString().length() != 0) && (!et_email.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z]+)*(\\.[A-Za-z]{2,4})$"))) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_email));
                    sv_main.requestChildFocus(et_email, et_email);
                }
            }
            if (v.getId() == R.id.et_adj_service_num) {
                if (et_adj_service_num.getText().toString().length() != 0) {
                    if (et_adj_service_num.getText().toString().length() < 13) {
                        Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_adj_service_no));
                        sv_main.requestChildFocus(et_adj_service_num, et_adj_service_num);
                    }
                }
            }
            if (v.getId() == R.id.et_area) {
                if (Utility.isValueNullOrEmpty(et_area.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_area));
                    sv_main.requestChildFocus(et_area, et_area);
                }
            }
            if (v.getId() == R.id.et_door_no) {
                if (Utility.isValueNullOrEmpty(et_door_no.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_door_no));
                    sv_main.requestChildFocus(et_door_no, et_door_no);
                }
            }
            if (v.getId() == R.id.et_street) {
                if (Utility.isValueNullOrEmpty(et_street.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_street));
                    sv_main.requestChildFocus(et_street, et_street);
                }
            }
            if (v.getId() == R.id.et_city) {
                if (Utility.isValueNullOrEmpty(et_city.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_city));
                    sv_main.requestChildFocus(et_city, et_city);
                }
            }
            if (v.getId() == R.id.et_mandal) {
                if (Utility.isValueNullOrEmpty(et_mandal.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_mandal));
                    sv_main.requestChildFocus(et_mandal, et_mandal);
                }
            }
            if (v.getId() == R.id.et_pincode) {
                if (Utility.isValueNullOrEmpty(et_pincode.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_pincode));
                    sv_main.requestChildFocus(et_pincode, et_pincode);
                } else if (et_pincode.getText().toString().length() < 6) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_pincode));
                    sv_main.requestChildFocus(et_pincode, et_pincode);
                }
            }
            if (v.getId() == R.id.et_connect_load) {
                if (Utility.isValueNullOrEmpty(et_connect_load.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_connected_load));
                    sv_main.requestChildFocus(et_connect_load, et_connect_load);
                }
            }
            // Leaving the contracted-load field checks that it is not below the connected load.
            // For example, contract 3 with connect 5 clears the field and shows a dialog.
            if (v.getId() == R.id.et_contract_load) {
                if (Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_contract_load));
                    sv_main.requestChildFocus(et_contract_load, et_contract_load);
                } else if (!Utility.isValueNullOrEmpty(et_connect_load.getText().toString())) {
                    // Both fields are parsed as integers, so each must hold only digits when both
                    // are filled.
                    if (Integer.parseInt(et_contract_load.getText().toString()) < Integer.parseInt(et_connect_load.getText().toString())) {
                        et_contract_load.setText("");
                        Utility.showCustomOKOnlyDialog(getActivity(), "Contracted Load Should not be less than Connected Load");
                    }
                }
                // Once the field is cleared above, these phase checks see an empty value and do
                // nothing.
                if ((!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) && (Integer.parseInt(et_contract_load.getText().toString()) < 5) && mPhase.equalsIgnoreCase("3")) {
                    Utility.showCustomOKOnlyDialog(getActivity(), "3 phase will be applicable only for contracted load >5");
                    spn_phase.setSelection(0);
                } else if ((!Utility.isValueNullOrEmpty(et_contract_load.getText().toString())) && (Integer.parseInt(et_contract_load.getText().toString()) > 5) && mPhase.equalsIgnoreCase("1")) {
                    Utility.showCustomOKOnlyDialog(getActivity(), "1 phase will be applicable only for contracted load <5");
                    spn_phase.setSelection(0);
                }
            }
            if (v.getId() == R.id.et_aadhar) {
                if (Utility.isValueNullOrEmpty(et_aadhar.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_aadhar_no));
                    sv_main.requestChildFocus(et_aadhar, et_aadhar);

                } else if ("false".equalsIgnoreCase(verifyValidAadhar(et_aadhar.getText().toString()))) {
                    sv_main.requestChildFocus(et_aadhar, et_aadhar);
                } else if (et_aadhar.getText().toString().length() < 12) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_aadhar_num));
                    sv_main.requestChildFocus(et_aadhar, et_aadhar);
                }
            }
            if (v.getId() == R.id.et_tin) {
                if (Utility.isValueNullOrEmpty(et_tin.getText().toString())) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_tin_no));
                    sv_main.requestChildFocus(et_tin, et_tin);
                } else if (et_tin.getText().toString().length() < 15) {
                    Utility.showCustomOKOnlyDialog(getActivity(), Utility.getResourcesString(getActivity(), R.string.err_enter_valid_tin_num));
                    sv_main.requestChildFocus(et_tin, et_tin);
                }
            }
        }
    }

    /**
     * Handles every image picker result. It decodes the image at reduced size, re-encodes it as
     * JPEG, stores it as Base64 in the field for its request code, and shows the file's display
     * name in the matching text field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker or missing data leaves all stored images unchanged.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();
            if (uri == null) {
                return;
            }

            // The stream is closed by try-with-resources. Any failure up to the switch, including
            // a null bitmap from undecodable data, reaches the catch and shows a toast.
            try (InputStream inputStream = requireActivity().getContentResolver().openInputStream(uri)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves both dimensions while decoding, so a 4000×3000 image
                // decodes as 2000×1500, using a quarter of the memory.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG at quality 50 shrinks the Base64 text that goes into the JSON request body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                // NO_WRAP leaves out line breaks, so the Base64 text can be sent as a plain JSON
                // string value.
                String base64Image = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                String fileName = getFileName(uri);
                switch (requestCode) {
                    case 21:
                        mIDProofPath = base64Image;
                        et_poi.setText(fileName);
                        strIdProofImage=base64Image;
                        break;
                    // The address proof only updates its text field. Its image is not stored, so
                    // postData sends none.
                    case 22:
                        et_poa.setText(fileName);
                        break;
                    case 23:
                        mPhotoPath = base64Image;
                        et_photo.setText(fileName);
                        strPhotoUpload=base64Image;
                        break;
                    // The caste document is stored only in strCasteDocUpload, which postData
                    // includes only when the caste rule holds.
                    case 24:
                        et_caste.setText(fileName);
                        strCasteDocUpload=base64Image;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Image selection failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the document's display name from its content provider. Without a cursor, a row or a
     * DISPLAY_NAME column, it falls back to "image.jpg".
     */
    private String getFileName(Uri uri) {
        Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
        String result = "image.jpg";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex != -1) {
                    result = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Builds the registration JSON from the stored spinner codes and the text fields as they read
     * now, then hands it to saveRegisterData. Several keys are always sent as "".
     */
    private void postData() {

        JSONObject jsonParams = new JSONObject();


        try {
            jsonParams.put("SECTION", mSection);
            jsonParams.put("CUSTNAME", et_name.getText().toString());
            jsonParams.put("FATHERNAME", et_guardian_name.getText().toString());
            jsonParams.put("STREET", et_street.getText().toString());
            jsonParams.put("DOORNO", et_door_no.getText().toString());
            jsonParams.put("TOWN", et_city.getText().toString());
            jsonParams.put("LANDMARK", et_street.getText().toString());
            jsonParams.put("PINCODE", et_pincode.getText().toString());
            jsonParams.put("MOBILE", et_mobile_num.getText().toString());
            jsonParams.put("EMAIL", et_email.getText().toString());
            jsonParams.put("NSCNO", et_adj_service_num.getText().toString());
            jsonParams.put("DOCUMENTS", str_upload);
            jsonParams.put("DDUGJYFLAG", "");
            jsonParams.put("CASTE", mSocialGroup);
            jsonParams.put("CATEGORY", mCategory);
            jsonParams.put("LOCALETYPE", mLocation);
            jsonParams.put("PURPOSE", mPurpose);
            jsonParams.put("CONN_LOAD", et_connect_load.getText().toString());
            jsonParams.put("CONTR_LOAD", et_contract_load.getText().toString());
            jsonParams.put("PHASE", mPhase);
            jsonParams.put("SUBCATEGORY", "");

            // HOSTNAME carries whatever Utility.getIMEI_NO returns for this device.
            jsonParams.put("HOSTNAME", Utility.getIMEI_NO(getActivity()));

            jsonParams.put("DEPT_TYPE", mdepttype);
            jsonParams.put("DEPTNAME", mdeptname);
            jsonParams.put("SUBDEPTNAME", msubdeptname);
            jsonParams.put("AADHAR", et_aadhar.getText().toString());
            jsonParams.put("SPSFLAG", "");
            // TINNUMBER follows the same LT2 rule as the TIN field's visibility and validation, so
            // other categories always send "".
            if (mCategory.contains("LT2")) {
                jsonParams.put("TINNUMBER", et_tin.getText().toString());
            } else {
                jsonParams.put("TINNUMBER", "");
            }
            jsonParams.put("RENTAL", mOwned);
            jsonParams.put("NTRFLAG", "");
            // The connection address as its fields read at submit, typed or copied by the same-address box,
            // e.g. "12,Main Road,Town,Mandal,515001".
            str_ConnectionAddress = et_con_door_no.getText().toString() + "," + et_com_street.getText().toString() + ","
                    + et_com_city.getText().toString() + "," + et_com_mandal.getText().toString() + "," + et_com_pincode.getText().toString();
            jsonParams.put("ADDRESS", str_ConnectionAddress);
            jsonParams.put("SERVICE_TYPE", mServiceType);
            jsonParams.put("CONSUMER_STATUS", mConsumer);
            jsonParams.put("PHOTO", strPhotoUpload);
            jsonParams.put("IDPROOF", strIdProofImage);

            // CASTEDOC repeats the caste-box rule. strCasteDocUpload is null if no caste image was
            // picked.
            if ((mSocialGroup.equalsIgnoreCase("1") || mSocialGroup.equalsIgnoreCase("2")) && (mCategory.contains("LT1") || mCategory.contains("LT2"))) {
                jsonParams.put("CASTEDOC", strCasteDocUpload);
            } else {
                jsonParams.put("CASTEDOC", "");
            }
            // Reached only if every put succeeded. A JSONException stops the submit and is only
            // logged.
            saveRegisterData(jsonParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the registration JSON and shows the progress dialog until the response. A "true"
     * status opens RegisterSuccesDetails with the whole response as the "SuccessDetails" argument.
     */
    private void saveRegisterData(JSONObject jsonParams) {
        prgDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        // A 50-second timeout, longer than the library default, for the request carrying the
        // Base64 images.
        client.setTimeout(50000);

        try {
            StringEntity entity = new StringEntity(jsonParams.toString());
            // Sent as application/json, unlike the text/plain used for the department and Aadhaar
            // requests.
            client.post(getActivity(), "https://services.example:8443/ServiceConnection/service/getSrcDetails1/NewLTConn", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Utility.showLog("onSuccess", response);
                    try {
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        JSONObject jObj = new JSONObject(response);
                        Log.e("Error", jObj.toString());

                        // getString throws if "Status" is missing, and the catch shows a message. A
                        // value other than "true" or "false" leaves the user on the form with no
                        // message.
                        str_status = jObj.getString("Status");
                        if (str_status.equalsIgnoreCase("true")) {
                            str_msg = jObj.getString("Message");
                            Toast.makeText(getActivity(), str_msg, Toast.LENGTH_LONG).show();
                            // The success screen replaces this fragment without a back-stack entry
                            // and receives the response JSON as a string.
                            Fragment fragment = new RegisterSuccesDetails();
                            Bundle args = new Bundle();
                            args.putString("SuccessDetails", jObj.toString());
                            fragment.setArguments(args);
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_body, fragment).commit();

                        } else if (str_status.equalsIgnoreCase("false")) {
                            str_msg = jObj.getString("Message");
                            Toast.makeText(getActivity(), str_msg, Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showCustomOKOnlyDialog(getActivity(), "Unable to read the server response. Please check your registration status before submitting again.");
                    }
                }

                @Override
                public void onFailure(int i, Throwable throwable, String s) {
                    Utility.showLog("error", throwable.toString());
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                    // Shows the raw throwable message, which can be null when the library gives no
                    // detail.
                    Utility.showCustomOKOnlyDialog(getActivity(), throwable.getMessage());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    // The request runs asynchronously; this returns the result of the last completed check.
    public String verifyValidAadhar(String aadhaarNumber) {
        // Every call sends a new check and then returns straight away with the stored result of an
        // earlier check. That is null before any check completes, so the first call always gives
        // callers a non-"true" answer.
        JSONObject jsonParams;
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            jsonParams = new JSONObject();

            try {
                jsonParams.put("aadhaar", aadhaarNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shows the shared dialog. If another request closes it first, the check goes on
            // without a visible dialog.
            prgDialog.show();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);

            try {
                StringEntity entity = new StringEntity(jsonParams.toString());
                client.post(getContext(), "https://mobile.example:8443/MobileAppServices/rest/verhoeffalgorithm", entity, "text/plain", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        // The flag is read and cleared before parsing, so only the response to
                        // this round of checks can trigger the follow-up confirm click. Later
                        // checks keep the flag false.
                        boolean confirm = mConfirmAfterAadharCheck;
                        mConfirmAfterAadharCheck = false;
                        try {
                            JSONObject jObj = new JSONObject(s);
                            if (jObj.has("valid") && jObj.optString("valid").equalsIgnoreCase("true")) {
                                isAadharValid = "true";
                                mAadharCheckedNumber = aadhaarNumber;
                                // performClick runs validateFields again on the main thread. This
                                // is the second pass that submits once the cached answer is "true"
                                // for the entered number.
                                if (confirm) {
                                    btn_confirm.performClick();
                                }
                            } else if (jObj.has("valid") && jObj.optString("valid").equalsIgnoreCase("false")) {
                                Utility.showCustomOKOnlyDialog(getContext(), jObj.optString("message"));
                                isAadharValid = "false";
                                mAadharCheckedNumber = aadhaarNumber;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        // Clearing the flag means a failed request never auto-submits. The user
                        // has to tap confirm again, which starts a new check.
                        mConfirmAfterAadharCheck = false;
                        switch (i) {
                            case 404:
                                Toast.makeText(getContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                                break;
                            case 500:
                                Toast.makeText(getContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(getContext(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                                break;
                        }
                        Log.e("error", throwable.toString());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // The inner catches handle the JSON and request setup, so this outer catch only sees
            // other exceptions and rethrows them unchecked.
            throw new RuntimeException(e);
        }
        // Until a response arrives, this is the answer from the previous check.
        return isAadharValid;
    }
}
