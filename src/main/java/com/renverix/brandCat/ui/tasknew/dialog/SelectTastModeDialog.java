/*
 * Lets the user pick one of two video modes for a task and reports the choice through
 * OnDialogClick. Each option row dismisses the dialog first and then calls its callback if one is
 * set; close only dismisses.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renverix.brandCat.R;

public class SelectTastModeDialog extends Dialog {

    private OnDialogClick onClick;

    public SelectTastModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_select_mode);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose = findViewById(R.id.iv_close);
        LinearLayout llOfficialVideo = findViewById(R.id.ll_official_video);
        LinearLayout llSelfieVideo = findViewById(R.id.ll_selfie_video);

        ivClose.setOnClickListener(v->dismiss());
        llOfficialVideo.setOnClickListener(v->{
            dismiss();
            if (onClick != null) {
                onClick.onOfficialClick();
            }
        });
        llSelfieVideo.setOnClickListener(v->{
            dismiss();
            if (onClick != null) {
                onClick.onselfieClick();
            }
        });
    }

    /**
     * One callback per option row. The host must set it through setOnClick before the user taps,
     * or the choice is dropped after the dismiss.
     */
    public interface OnDialogClick {
        void onOfficialClick();

        void onselfieClick();
    }

    public void setOnClick(OnDialogClick onClick) {
        this.onClick = onClick;
    }
}
