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
 * 提示弹窗 (标题、内容、一个按钮)，用法：
 * CommonDialog.with(context).setTitle(..).setContent(..).setPositiveButton(.., listener).show();
 * 点按钮先关闭弹窗，再回调 listener。
 */
public class CommonDialog {

    private final Context context;
    private String title;
    private String content;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private boolean cancelable = true;

    private CommonDialog(Context context) {
        this.context = context;
    }

    public static CommonDialog with(Context context) {
        return new CommonDialog(context);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView tvTitle = dialog.findViewById(R.id.dialog_common_title);
        TextView tvContent = dialog.findViewById(R.id.dialog_common_content);
        TextView tvPositive = dialog.findViewById(R.id.dialog_common_positive);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText);
        }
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
