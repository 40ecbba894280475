/*
 * A plain Dialog that asks the user to confirm that sharing on channelName succeeded. The title
 * and body are built from channelName, and a tip row is shown only when times is above zero.
 * Cancel just closes the dialog. The shared button closes it and then calls the OnSharedClick
 * callback set through setOnShared.
 */
package com.renverix.brandCat.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverix.brandCat.R;

public class ConfirmSharedDialog extends Dialog {
    private Context context;
    private String channelName;
    private int times;
    private TextView tv_title,tv_content;
    private LinearLayout ll_tip;
    private OnSharedClick sharedClick;
    public ConfirmSharedDialog(Context context, String channelName, int times) {
        super(context);
        this.context=context;
        this.channelName=channelName;
        this.times=times;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirmshared);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvCancel=findViewById(R.id.tv_cancel);
        TextView tvShared=findViewById(R.id.tv_shared);
        tv_title=findViewById(R.id.tv_title);
        tv_content=findViewById(R.id.tv_content);
        ll_tip=findViewById(R.id.ll_tip);
        // Only a positive count shows the tip; a count of zero or below removes it from the
        // layout.
        if (times>0){
            ll_tip.setVisibility(View.VISIBLE);
        }else {
            ll_tip.setVisibility(View.GONE);
        }
        // Plain string concatenation, so a null channelName appears as the text "null".
        tv_title.setText("请确认"+channelName+"是否分享成功");
        tv_content.setText("如果您确认"+channelName+"已经分享成功，请点击“我已分享”，系统将检查您的分享状态。");
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvShared.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback can open other UI
            // without this dialog on top.
            dismiss();
            if (sharedClick!=null){
                sharedClick.sharedClick();
            }
        });
    }

    /**
     * Must be called before the user taps the shared button; otherwise the tap only closes the
     * dialog.
     */
    public void setOnShared(OnSharedClick sharedClick){
        this.sharedClick=sharedClick;
    }
    public interface OnSharedClick{
        public void sharedClick();
    }
}
