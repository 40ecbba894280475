/*
 * A progress dialog that finds its views once in the constructor and then updates a bar and a
 * percentage label. setMax and setProgress go through runOnMain, which runs at once on the main
 * thread and otherwise posts to a main-looper Handler, so updates from a worker apply in call
 * order. The cancel button and the back key both go through the Dialog's cancel path into the
 * single listener held here.
 */
package com.renverix.brandCat.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renverix.brandCat.R;

/**
 * 带标题、说明、进度条和取消按钮的进度弹窗。
 * 取消按钮只有 setCancelText 给了文字才显示；点取消或返回键取消时回调 OnCancelListener。
 * setProgress 可以在任意线程调用。
 */
public class MyProgressDialog extends Dialog {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final ProgressBar progressBar;
    private final TextView tvProgress;
    private final TextView tvCancel;
    private OnCancelListener onCancelListener;

    public MyProgressDialog(Context context) {
        super(context);
        // The feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_progress);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.dialog_common_title);
        tvMessage = findViewById(R.id.dialog_common_content);
        progressBar = findViewById(R.id.dialog_progress_bar);
        tvProgress = findViewById(R.id.dialog_progress_text);
        tvCancel = findViewById(R.id.dialog_common_negative);
        // Calls cancel() and not dismiss() so the cancel callback below fires for the button as
        // well.
        tvCancel.setOnClickListener(v -> cancel());
        // 返回键取消和点取消按钮都走这里
        super.setOnCancelListener(dialog -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel(tvCancel);
            }
        });
        // Sets the percentage label from the start, before any progress arrives.
        setProgress(0);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    public void setCancelText(String cancelText) {
        tvCancel.setText(cancelText);
        tvCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
    }

    public void setMax(int max) {
        runOnMain(() -> {
            progressBar.setMax(max);
            updateProgressText();
        });
    }

    public void setProgress(int progress) {
        runOnMain(() -> {
            progressBar.setProgress(progress);
            updateProgressText();
        });
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    private void updateProgressText() {
        // Falls back to 100 when max is 0 to avoid dividing by zero. Example: progress 37 of max
        // 200 gives 37 * 100 / 200 = 18 with integer division, shown as "18%".
        int max = progressBar.getMax() > 0 ? progressBar.getMax() : 100;
        tvProgress.setText(progressBar.getProgress() * 100 / max + "%");
    }

    private void runOnMain(Runnable runnable) {
        // Views may only be changed on the main thread, so calls from other threads are posted
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface OnCancelListener {
        void onCancel(View v);
    }
}
