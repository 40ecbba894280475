/*
 * Shows a message with cancel and confirm buttons in a fixed-size, non-cancelable dialog. Confirm
 * casts the hosting activity to EnsureBindListener, calls onEnsureBindConfirm, and then dismisses.
 * Cancel only dismisses. The message is written to the saved state under "message" and read back
 * in onCreateDialog. onResume sizes the window to 300 by 350 dp, using mContext for the
 * conversion.
 */
package com.renverix.brandCat.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renverix.brandCat.R;
import com.renverix.brandCat.utils.AndroidUtil;

/**
 * Lint is suppressed because the fragment takes constructor arguments; after a recreation the
 * framework uses the no-arg constructor, and onCreateDialog takes message back from the saved
 * state and mContext from the activity.
 */
@SuppressLint("ValidFragment")
public class EnSureBindDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "EnSureBindDialog";

    /**
     * Read only in onResume for the dp-to-pixel conversion; the no-arg constructor leaves it null
     * until onCreateDialog restores it.
     */
    private Context mContext;
    private TextView mEnsureBindText,mEnsureBindCancel,mEnsureBindConfirm;
    private String message;

    public EnSureBindDialog(Context context, String strings){
        mContext = context;
        message = strings;
    }

    // The system re-creates the fragment through this constructor.
    public EnSureBindDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one read in onCreateDialog, or the message is lost when the
        // fragment is recreated.
        outState.putString("message", message);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // This is null on first creation, and the values passed to the constructor are used as
        // they are.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
            mContext = getActivity();
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.layout_ensure_bind, null);

        mEnsureBindText = dialogView.findViewById(R.id.ensure_bind_msg);
        mEnsureBindCancel = dialogView.findViewById(R.id.ensure_bind_cancel);
        mEnsureBindConfirm = dialogView.findViewById(R.id.ensure_bind_confirm);

        // The message is set before the builder creates the dialog, so the restored text is shown
        // after a recreation too.
        mEnsureBindText.setText(message);

        mEnsureBindCancel.setOnClickListener(this);
        mEnsureBindConfirm.setOnClickListener(this);
        dialogBuilder.setView(dialogView);


        AlertDialog pictureHintDialog = dialogBuilder.create();
        pictureHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pictureHintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return pictureHintDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure_bind_cancel:
                dismiss();
                break;
            case R.id.ensure_bind_confirm:
                // The host activity must implement EnsureBindListener; any other activity makes
                // this cast throw ClassCastException.
                EnsureBindListener listener = (EnsureBindListener) getActivity();
                // The listener runs while the dialog is still attached, and the dismissal follows.
                listener.onEnsureBindConfirm();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back-key and outside-touch cancelling are disabled, so only the two buttons close the
        // dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        //Set the width and height of Dialog
        Window window = getDialog().getWindow();
        // Sizing happens here because the dialog window exists by onResume. The dp values are
        // converted to pixels with the stored context.
        window.setLayout(AndroidUtil.dip2px(mContext, 300), AndroidUtil.dip2px(mContext,350));
    }

    public interface EnsureBindListener {
        void onEnsureBindConfirm();
    }
}
