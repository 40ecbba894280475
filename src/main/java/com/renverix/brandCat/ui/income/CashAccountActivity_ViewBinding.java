/*
 * Fills CashAccountActivity's four view fields from a root view, by default the window's decor
 * view, and sends debounced back-button clicks to the activity's onClick. The account button gets
 * no listener here because the activity sets its own. unbind may run only once: it sets the fields
 * to null and removes the back listener.
 */
package com.renverix.brandCat.ui.income;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class CashAccountActivity_ViewBinding implements Unbinder {
    private CashAccountActivity target;

    /**
     * Kept so unbind can remove its listener.
     */
    private View viewBack;

    @UiThread
    public CashAccountActivity_ViewBinding(CashAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashAccountActivity_ViewBinding(final CashAccountActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.cash_account_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.cash_name, "field 'tvName'", TextView.class);
        target.etCashAccount = Utils.findRequiredViewAsType(source, R.id.edit_cash_account, "field 'etCashAccount'", EditText.class);
        target.btnCashAccount = Utils.findRequiredViewAsType(source, R.id.btn_cash_account, "field 'btnCashAccount'", Button.class);
        View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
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
        CashAccountActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvName = null;
        target.etCashAccount = null;
        target.btnCashAccount = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
