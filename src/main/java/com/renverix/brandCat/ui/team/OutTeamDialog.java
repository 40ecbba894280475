/*
 * Confirmation dialog for leaving a team: the close icon and cancel text only dismiss it, while
 * the confirm text dismisses it and then calls the callback given to setOnDetermineClick, if one
 * is set.
 */
package com.renverix.brandCat.ui.team;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverix.brandCat.R;

public class OutTeamDialog extends Dialog {

    private OnDetermineClick determineClick;

    public OutTeamDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_team);
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(v -> dismiss());
        ((TextView) findViewById(R.id.tvCancel)).setOnClickListener(v -> dismiss());
        ((TextView) findViewById(R.id.tvDetermine)).setOnClickListener(v -> {
            dismiss();
            // Without a callback, confirm still closes the dialog and nothing else happens.
            if (determineClick != null) {
                determineClick.determineClick();
            }
        });
    }

    public void setOnDetermineClick(OnDetermineClick determineClick) {
        this.determineClick = determineClick;
    }

    public interface OnDetermineClick {
        void determineClick();
    }
}
