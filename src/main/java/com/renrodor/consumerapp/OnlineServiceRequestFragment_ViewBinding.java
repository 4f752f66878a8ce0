/*
 * Binds the views of an inflated layout to the fields of an OnlineServiceRequestFragment, and
 * wires click handling for the views that trigger its browseGalleryForPhoto and browseGalleryForID
 * methods. The constructor looks up every view by id under the given source root and assigns it
 * straight into the fragment's fields. It keeps the six clickable views in its own fields so that
 * unbind can later detach their listeners. unbind reverses the constructor: it clears the
 * fragment's fields and listeners, and it may run only once per binding instance.
 */
package com.renrodor.consumerapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the link between one fragment instance and one layout hierarchy, from construction until
 * unbind; the fragment's view fields are usable only between those two points.
 */
public class OnlineServiceRequestFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, which also serves as the "still bound" flag: it is non-null from
   * construction until unbind, and null afterwards.
   */
  private OnlineServiceRequestFragment target;

  /**
   * The same View instance that is stored in target.et_poi, kept here as a plain View because
   * unbind only needs it to remove the click listener.
   */
  private View etPoiView;

  private View etCasteView;

  /**
   * Has no matching field on the fragment; this view is looked up only so that it can carry a
   * click listener.
   */
  private View inputLayoutPoiView;

  private View ivPoiView;

  private View inputLayoutCasteView;

  private View ivCasteView;

  /**
   * Each lookup searches source by resource id and throws IllegalStateException, quoting its
   * description string, if the id is not found or the view is not of the requested type. Because
   * assignments happen one by one, a failure partway through leaves the earlier fragment fields
   * set and the later ones untouched.
   */
  public OnlineServiceRequestFragment_ViewBinding(final OnlineServiceRequestFragment target,
      View source) {
    this.target = target;

    // Reused local for each view that needs both a field (or nothing) and a listener, so the same
    // instance can be cast, stored and given a listener.
    View view;
    // Plain field bindings like this one need no listener and no stored copy; unbind only has to
    // null the fragment field again.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
    target.consumerdetails_layout = Utils.findRequiredViewAsType(source, R.id.consumerdetails_layout, "field 'consumerdetails_layout'", RelativeLayout.class);
    target.docs_layout = Utils.findRequiredViewAsType(source, R.id.docs_layout, "field 'docs_layout'", RelativeLayout.class);
    target.cat_change_layout = Utils.findRequiredViewAsType(source, R.id.cat_change_layout, "field 'cat_change_layout'", RelativeLayout.class);
    target.rl_execution_layout = Utils.findRequiredViewAsType(source, R.id.rl_execution_layout, "field 'rl_execution_layout'", RelativeLayout.class);
    target.rl_shifting_layout = Utils.findRequiredViewAsType(source, R.id.rl_shifting_layout, "field 'rl_shifting_layout'", RelativeLayout.class);
    target.rl_solar_layout = Utils.findRequiredViewAsType(source, R.id.rl_solar_layout, "field 'rl_solar_layout'", RelativeLayout.class);
    target.roof_top_layout = Utils.findRequiredViewAsType(source, R.id.roof_top_layout, "field 'roof_top_layout'", RelativeLayout.class);
    // ExpandableRelativeLayout comes from the aakira expandable-layout library, and the id must
    // resolve to that class or the cast check fails.
    target.consumerdetails_expandable = Utils.findRequiredViewAsType(source, R.id.consumerdetails_expandable, "field 'consumerdetails_expandable'", ExpandableRelativeLayout.class);
    target.docs_expandable = Utils.findRequiredViewAsType(source, R.id.docs_expandable, "field 'docs_expandable'", ExpandableRelativeLayout.class);
    target.cat_change_details_expandable = Utils.findRequiredViewAsType(source, R.id.cat_change_details_expandable, "field 'cat_change_details_expandable'", ExpandableRelativeLayout.class);
    target.execution_details_expandable = Utils.findRequiredViewAsType(source, R.id.execution_details_expandable, "field 'execution_details_expandable'", ExpandableRelativeLayout.class);
    target.shifting_details_expandable = Utils.findRequiredViewAsType(source, R.id.shifting_details_expandable, "field 'shifting_details_expandable'", ExpandableRelativeLayout.class);
    target.solar_details_expandable = Utils.findRequiredViewAsType(source, R.id.solar_details_expandable, "field 'solar_details_expandable'", ExpandableRelativeLayout.class);
    target.roof_top_expandable = Utils.findRequiredViewAsType(source, R.id.roof_top_expandable, "field 'roof_top_expandable'", ExpandableRelativeLayout.class);
    target.iv_consumer_details = Utils.findRequiredViewAsType(source, R.id.iv_consumer_details, "field 'iv_consumer_details'", ImageView.class);
    target.iv_docs = Utils.findRequiredViewAsType(source, R.id.iv_docs, "field 'iv_docs'", ImageView.class);
    target.iv_cat_change_details = Utils.findRequiredViewAsType(source, R.id.iv_cat_change_details, "field 'iv_cat_change_details'", ImageView.class);
    target.iv_execution_details = Utils.findRequiredViewAsType(source, R.id.iv_execution_details, "field 'iv_execution_details'", ImageView.class);
    target.iv_shifting_details = Utils.findRequiredViewAsType(source, R.id.iv_shifting_details, "field 'iv_shifting_details'", ImageView.class);
    target.iv_solar_details = Utils.findRequiredViewAsType(source, R.id.iv_solar_details, "field 'iv_solar_details'", ImageView.class);
    target.iv_roof_top_details = Utils.findRequiredViewAsType(source, R.id.iv_roof_top_details, "field 'iv_roof_top_details'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_guardian_name = Utils.findRequiredViewAsType(source, R.id.et_guardian_name, "field 'et_guardian_name'", EditText.class);
    target.et_mobile_num = Utils.findRequiredViewAsType(source, R.id.et_mobile_num, "field 'et_mobile_num'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_door_num = Utils.findRequiredViewAsType(source, R.id.et_door_num, "field 'et_door_num'", EditText.class);
    target.et_area = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'et_area'", EditText.class);
    target.et_landmark = Utils.findRequiredViewAsType(source, R.id.et_landmark, "field 'et_landmark'", EditText.class);
    target.et_city = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'et_city'", EditText.class);
    target.et_pincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'et_pincode'", EditText.class);
    target.et_load = Utils.findRequiredViewAsType(source, R.id.et_load, "field 'et_load'", EditText.class);
    target.et_phase_type = Utils.findRequiredViewAsType(source, R.id.et_phase_type, "field 'et_phase_type'", EditText.class);
    target.et_sc_type = Utils.findRequiredViewAsType(source, R.id.et_sc_type, "field 'et_sc_type'", EditText.class);
    target.et_category = Utils.findRequiredViewAsType(source, R.id.et_category, "field 'et_category'", EditText.class);
    target.et_remarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'et_remarks'", EditText.class);
    target.ll_load = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'll_load'", LinearLayout.class);
    target.spn_Upload = Utils.findRequiredViewAsType(source, R.id.spn_Upload, "field 'spn_Upload'", Spinner.class);
    // Done in two steps rather than with findRequiredViewAsType because the untyped View is also
    // needed for the listener and the stored reference. The description names both the field and
    // the method so that a lookup failure points at both uses.
    view = Utils.findRequiredView(source, R.id.et_poi, "field 'et_poi' and method 'browseGalleryForPhoto'");
    target.et_poi = Utils.castView(view, R.id.et_poi, "field 'et_poi'", EditText.class);
    // Stored so that unbind can remove this listener; the fragment's et_poi field is cleared
    // separately there.
    etPoiView = view;
    // Butter Knife's DebouncingOnClickListener calls doClick for the first click and ignores
    // further clicks posted within the same frame, so a quick double tap opens the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No argument is passed, so the fragment cannot tell whether et_poi, input_layout_poi or
        // iv_poi was tapped; all three end up in this same method.
        target.browseGalleryForPhoto();
      }
    });
    target.spn_id_doc = Utils.findRequiredViewAsType(source, R.id.spn_id_doc, "field 'spn_id_doc'", Spinner.class);
    target.et_id_number = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'et_id_number'", EditText.class);
    // Same two-step pattern as et_poi, but taps here go to browseGalleryForID; input_layout_caste
    // and iv_caste below share this handler.
    view = Utils.findRequiredView(source, R.id.et_caste, "field 'et_caste' and method 'browseGalleryForID'");
    target.et_caste = Utils.castView(view, R.id.et_caste, "field 'et_caste'", EditText.class);
    etCasteView = view;
    // This anonymous listener captures target, which is why unbind must clear it for the view to
    // stop referring to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.browseGalleryForID();
      }
    });
    // The remaining plain bindings follow the same rule, so adding a field needs only a matching
    // line here and a null assignment in unbind.
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    target.spn_category = Utils.findRequiredViewAsType(source, R.id.spn_category, "field 'spn_category'", Spinner.class);
    target.spn_load_capacity = Utils.findRequiredViewAsType(source, R.id.spn_load_capacity, "field 'spn_load_capacity'", Spinner.class);
    target.spn_phase_type = Utils.findRequiredViewAsType(source, R.id.spn_phase_type, "field 'spn_phase_type'", Spinner.class);
    target.spn_addl_load_in = Utils.findRequiredViewAsType(source, R.id.spn_addl_load_in, "field 'spn_addl_load_in'", Spinner.class);
    target.spn_contract_load_in = Utils.findRequiredViewAsType(source, R.id.spn_contract_load_in, "field 'spn_contract_load_in'", Spinner.class);
    target.spn_contract_load_type = Utils.findRequiredViewAsType(source, R.id.spn_contract_load_type, "field 'spn_contract_load_type'", Spinner.class);
    target.spn_roof_top_load_type = Utils.findRequiredViewAsType(source, R.id.spn_roof_top_load_type, "field 'spn_roof_top_load_type'", Spinner.class);
    target.et_addl_load = Utils.findRequiredViewAsType(source, R.id.et_addl_load, "field 'et_addl_load'", EditText.class);
    target.et_contract_load = Utils.findRequiredViewAsType(source, R.id.et_contract_load, "field 'et_contract_load'", EditText.class);
    target.et_roof_top = Utils.findRequiredViewAsType(source, R.id.et_roof_top, "field 'et_roof_top'", EditText.class);
    target.et_load_type = Utils.findRequiredViewAsType(source, R.id.et_load_type, "field 'et_load_type'", EditText.class);
    target.btn_show_demand = Utils.findRequiredViewAsType(source, R.id.btn_show_demand, "field 'btn_show_demand'", Button.class);
    target.txt_cat_changedetails = Utils.findRequiredViewAsType(source, R.id.txt_cat_changedetails, "field 'txt_cat_changedetails'", TextView.class);
    target.txt_solar_details = Utils.findRequiredViewAsType(source, R.id.txt_solar_details, "field 'txt_solar_details'", TextView.class);
    target.txt_shifting_details = Utils.findRequiredViewAsType(source, R.id.txt_shifting_details, "field 'txt_shifting_details'", TextView.class);
    target.txt_roof_top_details = Utils.findRequiredViewAsType(source, R.id.txt_roof_top_details, "field 'txt_roof_top_details'", TextView.class);
    target.tv_addl = Utils.findRequiredViewAsType(source, R.id.tv_addl, "field 'tv_addl'", TextView.class);
    target.tv_cont_load = Utils.findRequiredViewAsType(source, R.id.tv_cont_load, "field 'tv_cont_load'", TextView.class);
    target.tv_complaint = Utils.findRequiredViewAsType(source, R.id.tv_complaint, "field 'tv_complaint'", TextView.class);
    target.spn_meter_type = Utils.findRequiredViewAsType(source, R.id.spn_meter_type, "field 'spn_meter_type'", Spinner.class);
    target.et_meter_amount = Utils.findRequiredViewAsType(source, R.id.et_meter_amount, "field 'et_meter_amount'", EditText.class);
    target.et_new_door_no = Utils.findRequiredViewAsType(source, R.id.et_new_door_no, "field 'et_new_door_no'", EditText.class);
    target.et_new_street = Utils.findRequiredViewAsType(source, R.id.et_new_street, "field 'et_new_street'", EditText.class);
    target.et_new_Landmark = Utils.findRequiredViewAsType(source, R.id.et_new_Landmark, "field 'et_new_Landmark'", EditText.class);
    target.et_new_city = Utils.findRequiredViewAsType(source, R.id.et_new_city, "field 'et_new_city'", EditText.class);
    // RadioGroup and its RadioButton children are bound separately; the group and each button are
    // distinct views with their own ids.
    target.existed_type = Utils.findRequiredViewAsType(source, R.id.existed_type, "field 'existed_type'", RadioGroup.class);
    target.rb_dept = Utils.findRequiredViewAsType(source, R.id.rb_dept, "field 'rb_dept'", RadioButton.class);
    target.rb_turnkey = Utils.findRequiredViewAsType(source, R.id.rb_turnkey, "field 'rb_turnkey'", RadioButton.class);
    target.change_type = Utils.findRequiredViewAsType(source, R.id.change_type, "field 'change_type'", RadioGroup.class);
    target.rb_chng_dept = Utils.findRequiredViewAsType(source, R.id.rb_chng_dept, "field 'rb_chng_dept'", RadioButton.class);
    target.rb_chng_turnkey = Utils.findRequiredViewAsType(source, R.id.rb_chng_turnkey, "field 'rb_chng_turnkey'", RadioButton.class);
    target.ll_temp = Utils.findRequiredViewAsType(source, R.id.ll_temp, "field 'll_temp'", LinearLayout.class);
    target.et_contracted_load = Utils.findRequiredViewAsType(source, R.id.et_contracted_load, "field 'et_contracted_load'", EditText.class);
    target.spn_contracted_load_type = Utils.findRequiredViewAsType(source, R.id.spn_contracted_load_type, "field 'spn_contracted_load_type'", Spinner.class);
    target.ll_execution = Utils.findRequiredViewAsType(source, R.id.ll_execution, "field 'll_execution'", LinearLayout.class);
    target.ll_solar = Utils.findRequiredViewAsType(source, R.id.ll_solar, "field 'll_solar'", LinearLayout.class);
    target.ll_shift = Utils.findRequiredViewAsType(source, R.id.ll_shift, "field 'll_shift'", LinearLayout.class);
    target.ll_new_address = Utils.findRequiredViewAsType(source, R.id.ll_new_address, "field 'll_new_address'", LinearLayout.class);
    target.ll_changed_category = Utils.findRequiredViewAsType(source, R.id.ll_changed_category, "field 'll_changed_category'", LinearLayout.class);
    target.ll_roof_top = Utils.findRequiredViewAsType(source, R.id.ll_roof_top, "field 'll_roof_top'", LinearLayout.class);
    target.ll_execution_type_cons = Utils.findRequiredViewAsType(source, R.id.ll_execution_type_cons, "field 'll_execution_type_cons'", LinearLayout.class);
    target.rg_status = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'rg_status'", RadioGroup.class);
    target.rb_without = Utils.findRequiredViewAsType(source, R.id.rb_without, "field 'rb_without'", RadioButton.class);
    target.rb_with = Utils.findRequiredViewAsType(source, R.id.rb_with, "field 'rb_with'", RadioButton.class);
    target.rg_execution_type = Utils.findRequiredViewAsType(source, R.id.rg_execution_type, "field 'rg_execution_type'", RadioGroup.class);
    target.rb_department = Utils.findRequiredViewAsType(source, R.id.rb_department, "field 'rb_department'", RadioButton.class);
    target.rb_turnkey_cons = Utils.findRequiredViewAsType(source, R.id.rb_turnkey_cons, "field 'rb_turnkey_cons'", RadioButton.class);
    // This view only receives a listener and gets no fragment field, so findRequiredView is enough
    // and no cast is done; a missing id still throws.
    view = Utils.findRequiredView(source, R.id.input_layout_poi, "method 'browseGalleryForPhoto'");
    // Without this reference unbind could not reach the view to detach its listener.
    inputLayoutPoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.browseGalleryForPhoto();
      }
    });
    // Third of the three views routed to browseGalleryForPhoto, along with et_poi and
    // input_layout_poi.
    view = Utils.findRequiredView(source, R.id.iv_poi, "method 'browseGalleryForPhoto'");
    ivPoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.browseGalleryForPhoto();
      }
    });
    // Paired with iv_caste and et_caste, all routing to browseGalleryForID.
    view = Utils.findRequiredView(source, R.id.input_layout_caste, "method 'browseGalleryForID'");
    inputLayoutCasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.browseGalleryForID();
      }
    });
    // Last listener-only lookup; the constructor ends with six clickable views stored, which
    // unbind expects to be non-null.
    view = Utils.findRequiredView(source, R.id.iv_caste, "method 'browseGalleryForID'");
    ivCasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.browseGalleryForID();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared through it after this.target is set to
    // null.
    OnlineServiceRequestFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the binding counts as spent even if a later step
    // throws.
    this.target = null;

    // Every fragment field assigned in the constructor is set back to null, so the fragment stops
    // referencing the old views; any fragment code that reads these fields after unbind gets null.
    target.btn_back = null;
    target.consumerdetails_layout = null;
    target.docs_layout = null;
    target.cat_change_layout = null;
    target.rl_execution_layout = null;
    target.rl_shifting_layout = null;
    target.rl_solar_layout = null;
    target.roof_top_layout = null;
    target.consumerdetails_expandable = null;
    target.docs_expandable = null;
    target.cat_change_details_expandable = null;
    target.execution_details_expandable = null;
    target.shifting_details_expandable = null;
    target.solar_details_expandable = null;
    target.roof_top_expandable = null;
    target.iv_consumer_details = null;
    target.iv_docs = null;
    target.iv_cat_change_details = null;
    target.iv_execution_details = null;
    target.iv_shifting_details = null;
    target.iv_solar_details = null;
    target.iv_roof_top_details = null;
    target.et_name = null;
    target.et_guardian_name = null;
    target.et_mobile_num = null;
    target.et_email = null;
    target.et_door_num = null;
    target.et_area = null;
    target.et_landmark = null;
    target.et_city = null;
    target.et_pincode = null;
    target.et_load = null;
    target.et_phase_type = null;
    target.et_sc_type = null;
    target.et_category = null;
    target.et_remarks = null;
    target.ll_load = null;
    target.spn_Upload = null;
    target.et_poi = null;
    target.spn_id_doc = null;
    target.et_id_number = null;
    target.et_caste = null;
    target.ll_category = null;
    target.spn_category = null;
    target.spn_load_capacity = null;
    target.spn_phase_type = null;
    target.spn_addl_load_in = null;
    target.spn_contract_load_in = null;
    target.spn_contract_load_type = null;
    target.spn_roof_top_load_type = null;
    target.et_addl_load = null;
    target.et_contract_load = null;
    target.et_roof_top = null;
    target.et_load_type = null;
    target.btn_show_demand = null;
    target.txt_cat_changedetails = null;
    target.txt_solar_details = null;
    target.txt_shifting_details = null;
    target.txt_roof_top_details = null;
    target.tv_addl = null;
    target.tv_cont_load = null;
    target.tv_complaint = null;
    target.spn_meter_type = null;
    target.et_meter_amount = null;
    target.et_new_door_no = null;
    target.et_new_street = null;
    target.et_new_Landmark = null;
    target.et_new_city = null;
    target.existed_type = null;
    target.rb_dept = null;
    target.rb_turnkey = null;
    target.change_type = null;
    target.rb_chng_dept = null;
    target.rb_chng_turnkey = null;
    target.ll_temp = null;
    target.et_contracted_load = null;
    target.spn_contracted_load_type = null;
    target.ll_execution = null;
    target.ll_solar = null;
    target.ll_shift = null;
    target.ll_new_address = null;
    target.ll_changed_category = null;
    target.ll_roof_top = null;
    target.ll_execution_type_cons = null;
    target.rg_status = null;
    target.rb_without = null;
    target.rb_with = null;
    target.rg_execution_type = null;
    target.rb_department = null;
    target.rb_turnkey_cons = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the fragment; the stored view is then released too. These calls rely on the constructor
    // having finished, since a partial construction would leave some of these references null.
    etPoiView.setOnClickListener(null);
    etPoiView = null;
    etCasteView.setOnClickListener(null);
    etCasteView = null;
    inputLayoutPoiView.setOnClickListener(null);
    inputLayoutPoiView = null;
    ivPoiView.setOnClickListener(null);
    ivPoiView = null;
    // The same two steps are repeated for each of the six stored views, in the order they were
    // bound.
    inputLayoutCasteView.setOnClickListener(null);
    inputLayoutCasteView = null;
    ivCasteView.setOnClickListener(null);
    ivCasteView = null;
  }
}
