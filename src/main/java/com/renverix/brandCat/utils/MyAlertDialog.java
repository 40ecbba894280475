/*
 * Builds a single-button message dialog. The setters store text, a listener and cancelability on
 * the builder, and show inflates the layout into a new Dialog and applies them. Each show call
 * creates a fresh Dialog, so one builder can display the same content more than once.
 */
package com.renverix.brandCat.utils;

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
 * 提示弹窗 (标题、内容、一个按钮)，用法：
 * MyAlertDialog.with(context).setTitle(..).setContent(..).setPositiveButton(.., listener).show();
 * 点按钮先关闭弹窗，再回调 listener。
 */
public class MyAlertDialog {

    private final Context context;
    private String title;
    private String content;
    private String positiveText;
    private View.OnClickListener positiveListener;
    /**
     * Defaults to true, so the back key and outside taps close the dialog unless it is set to
     * false.
     */
    private boolean cancelable = true;

    protected MyAlertDialog(Context context) {
        this.context = context;
    }

    public static MyAlertDialog with(Context context) {
        return new MyAlertDialog(context);
    }

    public MyAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyAlertDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_my_alert);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView tvTitle = dialog.findViewById(R.id.dialog_common_title);
        TextView tvContent = dialog.findViewById(R.id.dialog_common_content);
        TextView tvPositive = dialog.findViewById(R.id.dialog_common_positive);
        tvTitle.setText(title);
        // The title row is hidden when the title is empty; the content text is set even when it is
        // null.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        // Without text, the button keeps the label defined in the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText);
        }
        // Dismisses before calling back, and reads positiveListener at click time, so the listener
        // set last on the builder is the one used.
        tvPositive.setOnClickListener(v -> {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        dialog.show();
        return dialog;
    }
}
