/*
 * Dialog that shows the message given to its constructor and dismisses on its one button. The text
 * is set in onCreate, so it appears when the dialog is first shown.
 */
package com.renverix.brandCat.ui.team;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.renverix.brandCat.R;

/**
 * Shows a server message with one button that closes it.
 */
public class TipDialog extends Dialog {

    private final String message;

    public TipDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        // The transparent window background lets the layout's own shape replace the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tvTipMessage)).setText(message);
        ((TextView) findViewById(R.id.tvTipOk)).setOnClickListener(v -> dismiss());
    }
}
