/*
 * Looks up every view the NewConnectionLTActivity form needs under a given root view with
 * ButterKnife, stores each in the matching field of the activity, and hooks seventeen of them to
 * the activity's click handlers. The constructor does all the binding in one pass and stops with
 * an exception as soon as an ID is missing or has the wrong type. unbind() reverses the work: it
 * nulls the activity's fields, then detaches the listeners through the views saved here. The
 * target reference and the seventeen saved views are the only state the two methods share. The
 * constructor must run first, and unbind() may run only once.
 */
package com.renrodor.consumerapp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewConnectionLTActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it; unbind() clears it, and its null check
     * uses this to detect a second call.
     */
    private NewConnectionLTActivity target;

    /**
     * Each view* field keeps the exact view a click listener was set on, so unbind() can detach
     * that listener later. The activity's own field for the same view is nulled earlier in
     * unbind(), so that field cannot be used for this step.
     */
    private View viewTvNewRow;

    private View viewFlyProofId;

    private View viewInputLayoutPoi;

    private View viewEtPoi;

    private View viewIvPoi;

    private View viewFlyCaste;

    private View viewInputLayoutCaste;

    private View viewEtCaste;

    private View viewIvCaste;

    private View viewFlyPhoto;

    private View viewInputLayoutPhoto;

    private View viewEtPhoto;

    private View viewIvPhoto;

    private View viewFlyProofAddress;

    private View viewInputLayoutPoa;

    private View viewEtPoa;

    private View viewIvPoa;

    /**
     * 'source' is the root searched for every ID, and 'target' receives the results. The parameter
     * is final because the anonymous listeners below capture it. Any failed lookup throws out of
     * the constructor. When that happens, the fields assigned before the failing line stay set on
     * the activity and no binding object is returned.
     */
    public NewConnectionLTActivity_ViewBinding(final NewConnectionLTActivity target, View source) {
        this.target = target;

        // One holder, reused for each view that needs both a field and a listener. It is
        // reassigned before every use.
        View view;
        // findRequiredViewAsType finds the ID under source and casts the view to the given class.
        // The quoted text only names the field in the exception thrown when the ID is missing or
        // the view is another type. The activity's fields must stay non-private and keep these
        // names and compatible types, or these direct assignments will not compile.
        target.iv_consumer_details = Utils.findRequiredViewAsType(source, R.id.iv_consumer_details, "field 'iv_consumer_details'", ImageView.class);
        target.iv_docs = Utils.findRequiredViewAsType(source, R.id.iv_docs, "field 'iv_docs'", ImageView.class);
        target.iv_address_details = Utils.findRequiredViewAsType(source, R.id.iv_address_details, "field 'iv_address_details'", ImageView.class);
        target.iv_service_details = Utils.findRequiredViewAsType(source, R.id.iv_service_details, "field 'iv_service_details'", ImageView.class);
        target.ll_rows = Utils.findRequiredViewAsType(source, R.id.ll_rows, "field 'll_rows'", LinearLayout.class);
        target.consumerdetails_layout = Utils.findRequiredViewAsType(source, R.id.consumerdetails_layout, "field 'consumerdetails_layout'", RelativeLayout.class);
        target.servicedetails_layout = Utils.findRequiredViewAsType(source, R.id.servicedetails_layout, "field 'servicedetails_layout'", RelativeLayout.class);
        target.estimatedetails_layout = Utils.findRequiredViewAsType(source, R.id.estimatedetails_layout, "field 'estimatedetails_layout'", RelativeLayout.class);
        target.docs_layout = Utils.findRequiredViewAsType(source, R.id.docs_layout, "field 'docs_layout'", RelativeLayout.class);
        target.iv_estimate_details = Utils.findRequiredViewAsType(source, R.id.iv_estimate_details, "field 'iv_estimate_details'", ImageView.class);
        target.address_layout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'address_layout'", RelativeLayout.class);
        target.sv_main = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'sv_main'", ScrollView.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_adj_service_num = Utils.findRequiredViewAsType(source, R.id.et_adj_service_num, "field 'et_adj_service_num'", EditText.class);
        target.et_door_no = Utils.findRequiredViewAsType(source, R.id.et_door_no, "field 'et_door_no'", EditText.class);
        target.et_street = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'et_street'", EditText.class);
        target.et_city = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'et_city'", EditText.class);
        target.et_mandal = Utils.findRequiredViewAsType(source, R.id.et_mandal, "field 'et_mandal'", EditText.class);
        target.et_pincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'et_pincode'", EditText.class);
        target.et_con_door_no = Utils.findRequiredViewAsType(source, R.id.et_con_door_no, "field 'et_con_door_no'", EditText.class);
        target.et_com_street = Utils.findRequiredViewAsType(source, R.id.et_com_street, "field 'et_com_street'", EditText.class);
        target.et_com_city = Utils.findRequiredViewAsType(source, R.id.et_com_city, "field 'et_com_city'", EditText.class);
        target.et_com_mandal = Utils.findRequiredViewAsType(source, R.id.et_com_mandal, "field 'et_com_mandal'", EditText.class);
        target.et_com_pincode = Utils.findRequiredViewAsType(source, R.id.et_com_pincode, "field 'et_com_pincode'", EditText.class);
        target.cb_same_address = Utils.findRequiredViewAsType(source, R.id.cb_same_address, "field 'cb_same_address'", CheckBox.class);
        target.et_contract_load = Utils.findRequiredViewAsType(source, R.id.et_contract_load, "field 'et_contract_load'", EditText.class);
        target.et_connect_load = Utils.findRequiredViewAsType(source, R.id.et_connect_load, "field 'et_connect_load'", EditText.class);
        target.et_contract_load_in = Utils.findRequiredViewAsType(source, R.id.et_contract_load_in, "field 'et_contract_load_in'", EditText.class);
        target.et_connect_load_in = Utils.findRequiredViewAsType(source, R.id.et_connect_load_in, "field 'et_connect_load_in'", EditText.class);
        target.et_surname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'et_surname'", EditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_length = Utils.findRequiredViewAsType(source, R.id.et_length, "field 'et_length'", EditText.class);
        target.et_scheme = Utils.findRequiredViewAsType(source, R.id.et_scheme, "field 'et_scheme'", EditText.class);
        target.et_aadhar = Utils.findRequiredViewAsType(source, R.id.et_aadhar, "field 'et_aadhar'", EditText.class);
        target.et_tin = Utils.findRequiredViewAsType(source, R.id.et_tin, "field 'et_tin'", EditText.class);
        target.et_guardian_name = Utils.findRequiredViewAsType(source, R.id.et_guardian_name, "field 'et_guardian_name'", EditText.class);
        target.et_mobile_num = Utils.findRequiredViewAsType(source, R.id.et_mobile_num, "field 'et_mobile_num'", EditText.class);
        target.et_area = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'et_area'", EditText.class);
        // The spinners are only stored as references. No adapter, selection listener or initial
        // selection is set on them here.
        target.spn_employee_type = Utils.findRequiredViewAsType(source, R.id.spn_employee_type, "field 'spn_employee_type'", Spinner.class);
        target.spn_circle = Utils.findRequiredViewAsType(source, R.id.spn_circle, "field 'spn_circle'", Spinner.class);
        target.spn_estimate = Utils.findRequiredViewAsType(source, R.id.spn_estimate, "field 'spn_estimate'", Spinner.class);
        target.spn_new_line = Utils.findRequiredViewAsType(source, R.id.spn_new_line, "field 'spn_new_line'", Spinner.class);
        target.spn_mandal = Utils.findRequiredViewAsType(source, R.id.spn_mandal, "field 'spn_mandal'", Spinner.class);
        target.spn_section = Utils.findRequiredViewAsType(source, R.id.spn_section, "field 'spn_section'", Spinner.class);
        target.spn_location = Utils.findRequiredViewAsType(source, R.id.spn_location, "field 'spn_location'", Spinner.class);
        target.spn_category = Utils.findRequiredViewAsType(source, R.id.spn_category, "field 'spn_category'", Spinner.class);
        target.spn_supply = Utils.findRequiredViewAsType(source, R.id.spn_supply, "field 'spn_supply'", Spinner.class);
        target.spn_own_leased = Utils.findRequiredViewAsType(source, R.id.spn_own_leased, "field 'spn_own_leased'", Spinner.class);
        target.spn_phase = Utils.findRequiredViewAsType(source, R.id.spn_phase, "field 'spn_phase'", Spinner.class);
        target.spn_dtr_req = Utils.findRequiredViewAsType(source, R.id.spn_dtr_req, "field 'spn_dtr_req'", Spinner.class);
        target.spn_voltage = Utils.findRequiredViewAsType(source, R.id.spn_voltage, "field 'spn_voltage'", Spinner.class);
        target.spn_pole_type = Utils.findRequiredViewAsType(source, R.id.spn_pole_type, "field 'spn_pole_type'", Spinner.class);
        target.spn_pole_length = Utils.findRequiredViewAsType(source, R.id.spn_pole_length, "field 'spn_pole_length'", Spinner.class);
        target.spn_service_type = Utils.findRequiredViewAsType(source, R.id.spn_service_type, "field 'spn_service_type'", Spinner.class);
        target.spn_consumer_type = Utils.findRequiredViewAsType(source, R.id.spn_consumer_type, "field 'spn_consumer_type'", Spinner.class);
        target.spn_social = Utils.findRequiredViewAsType(source, R.id.spn_social, "field 'spn_social'", Spinner.class);
        target.spn_scheme = Utils.findRequiredViewAsType(source, R.id.spn_scheme, "field 'spn_scheme'", Spinner.class);
        target.spn_seacoast = Utils.findRequiredViewAsType(source, R.id.spn_seacoast, "field 'spn_seacoast'", Spinner.class);
        target.spn_Upload = Utils.findRequiredViewAsType(source, R.id.spn_Upload, "field 'spn_Upload'", Spinner.class);
        target.spn_execution = Utils.findRequiredViewAsType(source, R.id.spn_execution, "field 'spn_execution'", Spinner.class);
        target.spn_dedicated_dtr = Utils.findRequiredViewAsType(source, R.id.spn_dedicated_dtr, "field 'spn_dedicated_dtr'", Spinner.class);
        target.spn_dtr_quantity = Utils.findRequiredViewAsType(source, R.id.spn_dtr_quantity, "field 'spn_dtr_quantity'", Spinner.class);
        target.spn_dtr_capacity = Utils.findRequiredViewAsType(source, R.id.spn_dtr_capacity, "field 'spn_dtr_capacity'", Spinner.class);
        // The five collapsible sections are cast to the expandablelayout library's
        // ExpandableRelativeLayout. The layout must use that class for each of these IDs, or the
        // cast throws while binding.
        target.consumerdetails_expandable = Utils.findRequiredViewAsType(source, R.id.consumerdetails_expandable, "field 'consumerdetails_expandable'", ExpandableRelativeLayout.class);
        target.address_expandable = Utils.findRequiredViewAsType(source, R.id.address_expandable, "field 'address_expandable'", ExpandableRelativeLayout.class);
        target.servicedetails_expandable = Utils.findRequiredViewAsType(source, R.id.servicedetails_expandable, "field 'servicedetails_expandable'", ExpandableRelativeLayout.class);
        target.estimatedetails_expandable = Utils.findRequiredViewAsType(source, R.id.estimatedetails_expandable, "field 'estimatedetails_expandable'", ExpandableRelativeLayout.class);
        target.docs_expandable = Utils.findRequiredViewAsType(source, R.id.docs_expandable, "field 'docs_expandable'", ExpandableRelativeLayout.class);
        // inc_row is bound as a plain View with no cast, so any view type carrying this ID is
        // accepted.
        target.inc_row = Utils.findRequiredView(source, R.id.inc_row, "field 'inc_row'");
        // For views with a listener, the lookup is done apart from the cast so that the untyped
        // View can also be kept in a view* field. The message names both the field and the handler
        // method, so a missing ID points to both.
        view = Utils.findRequiredView(source, R.id.tv_new_row, "field 'tv_new_row' and method 'addView'");
        // tv_new_row is stored without a cast, so the activity's field must be declared as View
        // (or a supertype) for this assignment to compile.
        target.tv_new_row = view;
        viewTvNewRow = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread post. A fast double tap therefore reaches addView() once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the captured constructor parameter, not this.target. The listener can
                // still reach the activity after unbind() clears this.target, which is why
                // unbind() must also remove every listener.
                target.addView();
            }
        });
        target.ll_dtr_details = Utils.findRequiredViewAsType(source, R.id.ll_dtr_details, "field 'll_dtr_details'", LinearLayout.class);
        // The ID-proof group is four views: this frame, a TextInputLayout, an EditText and an
        // ImageView. A tap on any of them calls browseGalleryForIDProof(), so the whole area acts
        // as one control. Each member follows the same steps: find, cast, save in a view* field,
        // attach a listener.
        view = Utils.findRequiredView(source, R.id.fly_proof_id, "field 'fly_proof_id' and method 'browseGalleryForIDProof'");
        // castView throws if the found view is not a FrameLayout. On success it returns the same
        // instance, so this field and viewFlyProofId refer to one object.
        target.fly_proof_id = Utils.castView(view, R.id.fly_proof_id, "field 'fly_proof_id'", FrameLayout.class);
        viewFlyProofId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForIDProof();
            }
        });
        // A view added to a group needs all four steps plus a matching pair of lines in unbind().
        // If one is left out there, its listener keeps calling into the activity after unbinding.
        view = Utils.findRequiredView(source, R.id.input_layout_poi, "field 'input_layout_poi' and method 'browseGalleryForIDProof'");
        target.input_layout_poi = Utils.castView(view, R.id.input_layout_poi, "field 'input_layout_poi'", TextInputLayout.class);
        viewInputLayoutPoi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForIDProof();
            }
        });
        // The binding only adds a click listener to this EditText and leaves its focus settings
        // alone. Whether a first tap fires the listener or just focuses the field depends on the
        // layout's attributes.
        view = Utils.findRequiredView(source, R.id.et_poi, "field 'et_poi' and method 'browseGalleryForIDProof'");
        target.et_poi = Utils.castView(view, R.id.et_poi, "field 'et_poi'", EditText.class);
        viewEtPoi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForIDProof();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poi, "field 'iv_poi' and method 'browseGalleryForIDProof'");
        target.iv_poi = Utils.castView(view, R.id.iv_poi, "field 'iv_poi'", ImageView.class);
        viewIvPoi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForIDProof();
            }
        });
        // The caste-certificate group repeats the same four-view pattern, all routed to
        // browseGalleryForCasteCertificate().
        view = Utils.findRequiredView(source, R.id.fly_caste, "field 'fly_caste' and method 'browseGalleryForCasteCertificate'");
        target.fly_caste = Utils.castView(view, R.id.fly_caste, "field 'fly_caste'", FrameLayout.class);
        viewFlyCaste = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForCasteCertificate();
            }
        });
        view = Utils.findRequiredView(source, R.id.input_layout_caste, "field 'input_layout_caste' and method 'browseGalleryForCasteCertificate'");
        target.input_layout_caste = Utils.castView(view, R.id.input_layout_caste, "field 'input_layout_caste'", TextInputLayout.class);
        viewInputLayoutCaste = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForCasteCertificate();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_caste, "field 'et_caste' and method 'browseGalleryForCasteCertificate'");
        target.et_caste = Utils.castView(view, R.id.et_caste, "field 'et_caste'", EditText.class);
        viewEtCaste = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForCasteCertificate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_caste, "field 'iv_caste' and method 'browseGalleryForCasteCertificate'");
        target.iv_caste = Utils.castView(view, R.id.iv_caste, "field 'iv_caste'", ImageView.class);
        viewIvCaste = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForCasteCertificate();
            }
        });
        // The photo group repeats the same four-view pattern, all routed to
        // browseGalleryForPhoto().
        view = Utils.findRequiredView(source, R.id.fly_photo, "field 'fly_photo' and method 'browseGalleryForPhoto'");
        target.fly_photo = Utils.castView(view, R.id.fly_photo, "field 'fly_photo'", FrameLayout.class);
        viewFlyPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.input_layout_photo, "field 'input_layout_photo' and method 'browseGalleryForPhoto'");
        target.input_layout_photo = Utils.castView(view, R.id.input_layout_photo, "field 'input_layout_photo'", TextInputLayout.class);
        viewInputLayoutPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_photo, "field 'et_photo' and method 'browseGalleryForPhoto'");
        target.et_photo = Utils.castView(view, R.id.et_photo, "field 'et_photo'", EditText.class);
        viewEtPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'browseGalleryForPhoto'");
        target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        viewIvPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForPhoto();
            }
        });
        // The address-proof group repeats the same four-view pattern, all routed to
        // browseGalleryForAddress().
        view = Utils.findRequiredView(source, R.id.fly_proof_address, "field 'fly_proof_address' and method 'browseGalleryForAddress'");
        target.fly_proof_address = Utils.castView(view, R.id.fly_proof_address, "field 'fly_proof_address'", FrameLayout.class);
        viewFlyProofAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.input_layout_poa, "field 'input_layout_poa' and method 'browseGalleryForAddress'");
        target.input_layout_poa = Utils.castView(view, R.id.input_layout_poa, "field 'input_layout_poa'", TextInputLayout.class);
        viewInputLayoutPoa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_poa, "field 'et_poa' and method 'browseGalleryForAddress'");
        target.et_poa = Utils.castView(view, R.id.et_poa, "field 'et_poa'", EditText.class);
        viewEtPoa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poa, "field 'iv_poa' and method 'browseGalleryForAddress'");
        target.iv_poa = Utils.castView(view, R.id.iv_poa, "field 'iv_poa'", ImageView.class);
        viewIvPoa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.browseGalleryForAddress();
            }
        });
        // btn_confirm is bound only as a field, unlike the document views. unbind() therefore does
        // not touch any listener set on it.
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        // The last lookup. If it throws, every field above has already been assigned to the
        // activity.
        target.tin_layout = Utils.findRequiredViewAsType(source, R.id.tin_layout, "field 'tin_layout'", LinearLayout.class);
    }

    /**
     * Releases the binding so that the activity holds no views from it and no view holds a
     * listener that points back at the activity. The order of the three phases matters: claim and
     * clear this.target, null the activity's fields, then detach and drop the saved views.
     */
    @Override
    public void unbind() {
        // Copied to a local because this.target is cleared before the activity's fields are nulled
        // through it.
        NewConnectionLTActivity target = this.target;
        // A second call finds null here and throws IllegalStateException instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call is rejected by the check above even if
        // a later step threw.
        this.target = null;

        // The order of these nulls does not matter. Every field set in the constructor needs a
        // line here, including the untyped inc_row and tv_new_row. After this the activity's view
        // fields are null, so reading them gives a NullPointerException.
        target.iv_consumer_details = null;
        target.iv_docs = null;
        target.iv_address_details = null;
        target.iv_service_details = null;
        target.ll_rows = null;
        target.consumerdetails_layout = null;
        target.servicedetails_layout = null;
        target.estimatedetails_layout = null;
        target.docs_layout = null;
        target.iv_estimate_details = null;
        target.address_layout = null;
        target.sv_main = null;
        target.et_email = null;
        target.et_adj_service_num = null;
        target.et_door_no = null;
        target.et_street = null;
        target.et_city = null;
        target.et_mandal = null;
        target.et_pincode = null;
        target.et_con_door_no = null;
        target.et_com_street = null;
        target.et_com_city = null;
        target.et_com_mandal = null;
        target.et_com_pincode = null;
        target.cb_same_address = null;
        target.et_contract_load = null;
        target.et_connect_load = null;
        target.et_contract_load_in = null;
        target.et_connect_load_in = null;
        target.et_surname = null;
        target.et_name = null;
        target.et_length = null;
        target.et_scheme = null;
        target.et_aadhar = null;
        target.et_tin = null;
        target.et_guardian_name = null;
        target.et_mobile_num = null;
        target.et_area = null;
        target.spn_employee_type = null;
        target.spn_circle = null;
        target.spn_estimate = null;
        target.spn_new_line = null;
        target.spn_mandal = null;
        target.spn_section = null;
        target.spn_location = null;
        target.spn_category = null;
        target.spn_supply = null;
        target.spn_own_leased = null;
        target.spn_phase = null;
        target.spn_dtr_req = null;
        target.spn_voltage = null;
        target.spn_pole_type = null;
        target.spn_pole_length = null;
        target.spn_service_type = null;
        target.spn_consumer_type = null;
        target.spn_social = null;
        target.spn_scheme = null;
        target.spn_seacoast = null;
        target.spn_Upload = null;
        target.spn_execution = null;
        target.spn_dedicated_dtr = null;
        target.spn_dtr_quantity = null;
        target.spn_dtr_capacity = null;
        target.consumerdetails_expandable = null;
        target.address_expandable = null;
        target.servicedetails_expandable = null;
        target.estimatedetails_expandable = null;
        target.docs_expandable = null;
        target.inc_row = null;
        target.tv_new_row = null;
        target.ll_dtr_details = null;
        target.fly_proof_id = null;
        target.input_layout_poi = null;
        target.et_poi = null;
        target.iv_poi = null;
        target.fly_caste = null;
        target.input_layout_caste = null;
        target.et_caste = null;
        target.iv_caste = null;
        target.fly_photo = null;
        target.input_layout_photo = null;
        target.et_photo = null;
        target.iv_photo = null;
        target.fly_proof_address = null;
        target.input_layout_poa = null;
        target.et_poa = null;
        target.iv_poa = null;
        target.btn_confirm = null;
        target.tin_layout = null;

        // Listeners are removed through the saved views, since the matching activity fields are
        // already null. Passing null leaves the view with no click listener.
        viewTvNewRow.setOnClickListener(null);
        // Dropping the saved reference after its listener is removed means the binding no longer
        // holds any view once all seventeen pairs have run.
        viewTvNewRow = null;
        viewFlyProofId.setOnClickListener(null);
        viewFlyProofId = null;
        viewInputLayoutPoi.setOnClickListener(null);
        viewInputLayoutPoi = null;
        viewEtPoi.setOnClickListener(null);
        viewEtPoi = null;
        viewIvPoi.setOnClickListener(null);
        viewIvPoi = null;
        viewFlyCaste.setOnClickListener(null);
        viewFlyCaste = null;
        viewInputLayoutCaste.setOnClickListener(null);
        viewInputLayoutCaste = null;
        viewEtCaste.setOnClickListener(null);
        viewEtCaste = null;
        viewIvCaste.setOnClickListener(null);
        viewIvCaste = null;
        viewFlyPhoto.setOnClickListener(null);
        viewFlyPhoto = null;
        viewInputLayoutPhoto.setOnClickListener(null);
        viewInputLayoutPhoto = null;
        viewEtPhoto.setOnClickListener(null);
        viewEtPhoto = null;
        viewIvPhoto.setOnClickListener(null);
        viewIvPhoto = null;
        viewFlyProofAddress.setOnClickListener(null);
        viewFlyProofAddress = null;
        viewInputLayoutPoa.setOnClickListener(null);
        viewInputLayoutPoa = null;
        viewEtPoa.setOnClickListener(null);
        viewEtPoa = null;
        viewIvPoa.setOnClickListener(null);
        viewIvPoa = null;
    }
}
