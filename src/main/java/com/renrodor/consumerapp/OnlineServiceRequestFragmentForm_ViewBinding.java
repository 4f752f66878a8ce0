/*
 * Binds the seventeen views of the OnlineServiceRequestFragmentForm layout to the fragment's
 * fields and clears them in unbind(). These are two buttons, five labels, four spinners, one text
 * field, two containers and a radio group with two buttons. No click or selection listener is set
 * here, so unbind() only nulls references. The constructor must run before unbind(), and unbind()
 * may run only once.
 */
package com.renrodor.consumerapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class OnlineServiceRequestFragmentForm_ViewBinding implements Unbinder {
    private OnlineServiceRequestFragmentForm target;

    /**
     * Each lookup throws if the ID is missing under source or the view is not the requested class,
     * and any fields assigned before that point stay set. The fragment's fields must be
     * non-private for these direct writes.
     */
    public OnlineServiceRequestFragmentForm_ViewBinding(OnlineServiceRequestFragmentForm target, View source) {
        this.target = target;

        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
        target.btn_get_details = Utils.findRequiredViewAsType(source, R.id.btn_get_details, "field 'btn_get_details'", Button.class);
        target.tv_service_type = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tv_service_type'", TextView.class);
        target.tv_service_no = Utils.findRequiredViewAsType(source, R.id.tv_service_no, "field 'tv_service_no'", TextView.class);
        target.tv_circle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tv_circle'", TextView.class);
        target.tv_mandal = Utils.findRequiredViewAsType(source, R.id.tv_mandal, "field 'tv_mandal'", TextView.class);
        target.tv_section = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tv_section'", TextView.class);
        target.spn_service_type = Utils.findRequiredViewAsType(source, R.id.spn_service_type, "field 'spn_service_type'", Spinner.class);
        target.et_service_number = Utils.findRequiredViewAsType(source, R.id.et_service_number, "field 'et_service_number'", EditText.class);
        target.spn_circle = Utils.findRequiredViewAsType(source, R.id.spn_circle, "field 'spn_circle'", Spinner.class);
        target.spn_mandal = Utils.findRequiredViewAsType(source, R.id.spn_mandal, "field 'spn_mandal'", Spinner.class);
        target.spn_section = Utils.findRequiredViewAsType(source, R.id.spn_section, "field 'spn_section'", Spinner.class);
        target.ll_spinners = Utils.findRequiredViewAsType(source, R.id.ll_spinners, "field 'll_spinners'", LinearLayout.class);
        target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
        // rg_status and its two RadioButtons are bound separately. No checked state is read or set
        // here.
        target.rg_status = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'rg_status'", RadioGroup.class);
        target.rb_lt = Utils.findRequiredViewAsType(source, R.id.rb_lt, "field 'rb_lt'", RadioButton.class);
        target.rb_ht = Utils.findRequiredViewAsType(source, R.id.rb_ht, "field 'rb_ht'", RadioButton.class);
    }

    /**
     * Throws on a second call because this.target is cleared first. Afterwards the fragment holds
     * no views from this binding.
     */
    @Override
    public void unbind() {
        OnlineServiceRequestFragmentForm target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.btn_get_details = null;
        target.tv_service_type = null;
        target.tv_service_no = null;
        target.tv_circle = null;
        target.tv_mandal = null;
        target.tv_section = null;
        target.spn_service_type = null;
        target.et_service_number = null;
        target.spn_circle = null;
        target.spn_mandal = null;
        target.spn_section = null;
        target.ll_spinners = null;
        target.ll_service = null;
        target.rg_status = null;
        target.rb_lt = null;
        target.rb_ht = null;
    }
}
