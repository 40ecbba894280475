/*
 * Simple dialog with no callback. onCreate sets its layout and makes the window background
 * transparent, and both the close icon and the acknowledge text only dismiss it.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverix.brandCat.R;

/**
 * 进行中的任务已过完成期限时的提示。
 */
public class TaskTimeOutDialog extends Dialog {

    public TaskTimeOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_timeout);
        // Color 0 is fully transparent, so only the layout's own shape shows instead of the
        // default dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismiss());
        TextView tvKnow = findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(v -> dismiss());
    }
}
