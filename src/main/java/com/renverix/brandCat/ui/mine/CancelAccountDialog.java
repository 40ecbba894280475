/*
 * Shows an account-cancellation confirmation as a DialogFragment whose layout has a close icon, a
 * cancel button and an agree button. The close icon and cancel button only dismiss. Agree first
 * reports the value 1 to the listener stored by CancelAccountClick and then dismisses. The
 * listener has to be registered before the user taps agree. onResume turns off back-key and
 * outside-touch cancelling, so the three views are the only way to close the dialog.
 */
package com.renverix.brandCat.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.renverix.brandCat.R;

public class CancelAccountDialog extends DialogFragment implements View.OnClickListener {

    private ImageView mCloseCancelAccountDialog;
    private AppCompatButton btnCancelAccountDismiss,btnCancelAccountAgree;

    private CancelAccountDialogListener cancelAccountDialogListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog this returns is discarded; the dialog shown is the one the builder
        // creates below.
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_cancel_account, null);
        mCloseCancelAccountDialog = dialogView.findViewById(R.id.close_cancel_account_dialog);

        btnCancelAccountDismiss=dialogView.findViewById(R.id.btn_cancel_account_cancel);
        btnCancelAccountAgree=dialogView.findViewById(R.id.btn_cancel_account_agree);

        mCloseCancelAccountDialog.setOnClickListener(this);
        btnCancelAccountDismiss.setOnClickListener(this);
        btnCancelAccountAgree.setOnClickListener(this);

        dialogBuilder.setView(dialogView);
        AlertDialog pictureHintDialog = dialogBuilder.create();
        // The title feature is requested before the dialog is shown, which is when the window
        // feature still takes effect.
        pictureHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        pictureHintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return pictureHintDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_cancel_account_dialog:
                dismiss();
                break;
            case R.id.btn_cancel_account_cancel:
                dismiss();
                break;
            case R.id.btn_cancel_account_agree:
                // With no listener registered, agree behaves like cancel and just closes the
                // dialog.
                if (cancelAccountDialogListener != null) {
                    cancelAccountDialogListener.onCancelAccountCompleted(1);
                }

                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is done here and not in onCreateDialog because the fragment applies its own
        // cancelable setting to the dialog while it is being set up.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Keeps only the last listener passed in; passing null stops the callback.
     */
    public void CancelAccountClick(CancelAccountDialogListener l) {
        cancelAccountDialogListener = l;
    }


    public interface CancelAccountDialogListener {
        void onCancelAccountCompleted(int i);
    }
}
