/*
 * Binds a RegisterSuccesDetails object to thirteen TextViews, a ScrollView and two Buttons found
 * under a layout root, and routes button clicks to its payNow and saveScreen methods. The two
 * buttons are kept in this class's own fields so that unbind can detach their listeners. unbind
 * clears the target's fields and may be called only once.
 */
package com.renrodor.consumerapp;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Ties one RegisterSuccesDetails instance to one layout root, from construction until unbind.
 */
public class RegisterSuccesDetails_ViewBinding implements Unbinder {
  /**
   * Non-null while bound and null after unbind; unbind uses this to refuse a second call.
   */
  private RegisterSuccesDetails target;

  /**
   * Same View instance as target.btn_paynow, held so unbind can remove its listener.
   */
  private View btnPaynowView;

  private View btnSaveScreenshotView;

  /**
   * Each required lookup throws IllegalStateException, naming the field, if the id is absent or
   * the view has the wrong type; any fields assigned before the failure stay set.
   */
  public RegisterSuccesDetails_ViewBinding(final RegisterSuccesDetails target, View source) {
    this.target = target;

    View view;
    target.tv_regnum_txt = Utils.findRequiredViewAsType(source, R.id.tv_regnum_txt, "field 'tv_regnum_txt'", TextView.class);
    target.tv_cname_txt = Utils.findRequiredViewAsType(source, R.id.tv_cname_txt, "field 'tv_cname_txt'", TextView.class);
    target.tv_mobile_txt = Utils.findRequiredViewAsType(source, R.id.tv_mobile_txt, "field 'tv_mobile_txt'", TextView.class);
    target.tv_cat_txt = Utils.findRequiredViewAsType(source, R.id.tv_cat_txt, "field 'tv_cat_txt'", TextView.class);
    target.tv_cload_txt = Utils.findRequiredViewAsType(source, R.id.tv_cload_txt, "field 'tv_cload_txt'", TextView.class);
    target.tv_appfees_txt = Utils.findRequiredViewAsType(source, R.id.tv_appfees_txt, "field 'tv_appfees_txt'", TextView.class);
    target.tv_devcharges_txt = Utils.findRequiredViewAsType(source, R.id.tv_devcharges_txt, "field 'tv_devcharges_txt'", TextView.class);
    target.tv_security_txt = Utils.findRequiredViewAsType(source, R.id.tv_security_txt, "field 'tv_security_txt'", TextView.class);
    target.tv_addsec_txt = Utils.findRequiredViewAsType(source, R.id.tv_addsec_txt, "field 'tv_addsec_txt'", TextView.class);
    target.tv_supervision_txt = Utils.findRequiredViewAsType(source, R.id.tv_supervision_txt, "field 'tv_supervision_txt'", TextView.class);
    target.tv_sl_txt = Utils.findRequiredViewAsType(source, R.id.tv_sl_txt, "field 'tv_sl_txt'", TextView.class);
    target.tv_other_txt = Utils.findRequiredViewAsType(source, R.id.tv_other_txt, "field 'tv_other_txt'", TextView.class);
    target.tv_advcc_txt = Utils.findRequiredViewAsType(source, R.id.tv_advcc_txt, "field 'tv_advcc_txt'", TextView.class);
    target.success_Scrollview = Utils.findRequiredViewAsType(source, R.id.success_Scrollview, "field 'success_Scrollview'", ScrollView.class);
    // The button is needed both as a field and as a listener holder, so it is found untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.btn_paynow, "field 'btn_paynow' and method 'payNow'");
    target.btn_paynow = Utils.castView(view, R.id.btn_paynow, "field 'btn_paynow'", Button.class);
    btnPaynowView = view;
    // Butter Knife's debouncing listener ignores repeat clicks in the same frame, so a quick
    // double tap calls payNow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payNow();
      }
    });
    // Same two-step pattern as btn_paynow, with taps routed to saveScreen.
    view = Utils.findRequiredView(source, R.id.btn_save_screenshot, "field 'btn_save_screenshot' and method 'saveScreen'");
    target.btn_save_screenshot = Utils.castView(view, R.id.btn_save_screenshot, "field 'btn_save_screenshot'", Button.class);
    btnSaveScreenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy keeps access to the fields after this.target is nulled on the next lines.
    RegisterSuccesDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all sixteen fields set in the constructor, including the two buttons whose views are
    // also held below.
    target.tv_regnum_txt = null;
    target.tv_cname_txt = null;
    target.tv_mobile_txt = null;
    target.tv_cat_txt = null;
    target.tv_cload_txt = null;
    target.tv_appfees_txt = null;
    target.tv_devcharges_txt = null;
    target.tv_security_txt = null;
    target.tv_addsec_txt = null;
    target.tv_supervision_txt = null;
    target.tv_sl_txt = null;
    target.tv_other_txt = null;
    target.tv_advcc_txt = null;
    target.success_Scrollview = null;
    target.btn_paynow = null;
    target.btn_save_screenshot = null;

    // Detaching the listeners removes the buttons' references to the anonymous listeners that
    // capture the target.
    btnPaynowView.setOnClickListener(null);
    btnPaynowView = null;
    btnSaveScreenshotView.setOnClickListener(null);
    btnSaveScreenshotView = null;
  }
}
