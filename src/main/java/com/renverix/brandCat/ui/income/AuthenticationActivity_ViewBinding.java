/*
 * Fills AuthenticationActivity's view fields and click handling from a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root. Each
 * required lookup throws when its id is absent or its view has the wrong type. The submit,
 * send-code and back views get debounced listeners that all call the activity's single onClick,
 * and these views are kept so unbind can remove the listeners.
 */
package com.renverix.brandCat.ui.income;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the binding as cleared.
     */
    private AuthenticationActivity target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View viewSubmit;
    private View viewSendCode;
    private View viewBack;

    @UiThread
    public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
        this.target = target;

        target.etRealName = Utils.findRequiredViewAsType(source, R.id.edit_your_real_name, "field 'etRealName'", EditText.class);
        target.etId = Utils.findRequiredViewAsType(source, R.id.edit_your_id, "field 'etId'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.edit_your_phone, "field 'etPhone'", EditText.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.mAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mAgree'", CheckBox.class);
        // Submit is both a field and a click target, so it is looked up once and then cast.
        View view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
        target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
        viewSubmit = view;
        // Debouncing suppresses rapid repeat clicks before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_edit_code, "field 'etPhoneCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tvSendCode' and method 'onClick'");
        target.tvSendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tvSendCode'", TextView.class);
        viewSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view has no field on the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AuthenticationActivity target = this.target;
        // A second unbind throws here instead of failing on views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etRealName = null;
        target.etId = null;
        target.etPhone = null;
        target.tvGuide = null;
        target.mAgree = null;
        target.btSubmit = null;
        target.etPhoneCode = null;
        target.tvSendCode = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewSendCode.setOnClickListener(null);
        viewSendCode = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
