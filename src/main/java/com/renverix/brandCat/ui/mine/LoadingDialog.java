/*
 * Holds at most one loading Dialog at a time. show dismisses any dialog already held, stores the
 * context and message, builds a new dialog with a rotating icon and the message, and displays it.
 * dismiss closes and drops the held dialog, and does nothing when none is held.
 */
package com.renverix.brandCat.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverix.brandCat.R;

public class LoadingDialog {
    private Context context;
    private Dialog loadingDialog;
    private String msg;
    private TextView tv_title;

    public void show(Context context,String msg) {
        // Dismissing first means that calling show twice replaces the earlier dialog instead of
        // stacking two.
        dismiss();
        this.context = context;
        this.msg = msg;
        createLoadingDialog();
        loadingDialog.show();
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes later dismiss calls do nothing, until show creates a
            // new dialog.
            loadingDialog = null;
        }
    }

    /**
     * Depends on show having set context and msg first; it builds a new Dialog on every call.
     */
    private void createLoadingDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(view);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivLoad = view.findViewById(R.id.iv_load);
         tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(msg);
        // The animation from R.anim.dialog_load is started on the icon once, when the dialog is
        // built.
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.dialog_load);
        ivLoad.startAnimation(rotation);
    }
}
