/*
 * Asks for a reason before cancelling a task and hands the trimmed reason, plus the task id given
 * at construction, to an OnCancelTask callback. Confirm proceeds only with non-empty text, while
 * close and cancel dismiss without calling back. Tapping the reason area focuses the field and
 * opens the soft keyboard.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.utils.ToastUtils;

public class CancelTaskDialog extends Dialog {
    /**
     * This field is public and mutable, so a caller can change which task id the confirm reports
     * at any time before the tap.
     */
    public int taskId;
    private OnCancelTask cancelTask;

    public CancelTaskDialog(Context context, int taskId) {
        super(context);
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_task);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismiss());

        EditText etReason = findViewById(R.id.etReason);

        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> dismiss());

        TextView tvConfirm = findViewById(R.id.tvConfirm);
        // Whitespace-only input is empty after trim, so it shows a toast and keeps the dialog
        // open. Otherwise the callback runs, if set, and then the dialog closes.
        tvConfirm.setOnClickListener(v -> {
            String reason = etReason.getText().toString().trim();
            if (reason.length() > 0) {
                if (cancelTask != null) {
                    cancelTask.cancelTask(reason, taskId);
                }
                dismiss();
            } else {
                ToastUtils.showLong("理由不能为空");
            }
        });

        LinearLayout llReason=findViewById(R.id.llReason);
        llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputTips(etReason);
            }
        });
    }

    /**
     * Sets both focusable flags, requests focus, then asks the system input method service to show
     * the keyboard for this field.
     */
    private void showInputTips(EditText et_text) {
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_text, 0);
    }

    public interface OnCancelTask {
        void cancelTask(String reason, int taskId);
    }

    public void setOnCancelTask(OnCancelTask cancelTask) {
        this.cancelTask = cancelTask;
    }
}
