/*
 * Collects content, button texts, listeners and cancelability through chained setters, then builds
 * and shows a new Dialog from dialog_common_tip each time show is called. The setters only store
 * values, so they must run before show; changing them later does not touch a dialog already shown.
 * Each button dismisses the dialog first and only then calls its listener, if one was set.
 */
package com.renverix.brandCat.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renverix.brandCat.R;

/**
 * 确认弹窗 (内容、取消和确定两个按钮)，用法：
 * CommonTipDialog.with(context).setContent(..).setNegativeButton(.., l).setPositiveButton(.., l).show();
 * 点任一按钮先关闭弹窗，再回调对应 listener。
 */
public class CommonTipDialog {

    private final Context context;
    private String content;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private String positiveText;
    private View.OnClickListener positiveListener;
    /**
     * Defaults to true, so both the back key and a tap outside close the dialog until
     * setCancelable(false) is called.
     */
    private boolean cancelable = true;

    private CommonTipDialog(Context context) {
        this.context = context;
    }

    public static CommonTipDialog with(Context context) {
        return new CommonTipDialog(context);
    }

    public CommonTipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonTipDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public CommonTipDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public CommonTipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context);
        // Window features must be requested before content is added, so removing the title has to
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_tip);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible,
            // without the default dialog background around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView tvContent = dialog.findViewById(R.id.dialog_common_content);
        TextView tvNegative = dialog.findViewById(R.id.dialog_common_negative);
        TextView tvPositive = dialog.findViewById(R.id.dialog_common_positive);
        tvContent.setText(content);
        // A null or empty text keeps whatever text the layout already gives the button.
        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText);
        }
        // Dismissing first means a listener that opens another dialog or leaves the screen does so
        // after this one is gone; with no listener the tap just closes.
        tvNegative.setOnClickListener(v -> {
            dialog.dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        });
        tvPositive.setOnClickListener(v -> {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        dialog.show();
        // Returned so the caller can dismiss it or check it later.
        return dialog;
    }
}
