/*
 * Asks the user to bind or renew a linked account before taking an order, choosing its wording
 * from the result code passed in. The bind button dismisses the dialog and then calls the optional
 * OnBindClick callback. Close and cancel only dismiss.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverix.brandCat.R;

public class BindDyDialog extends Dialog {

    private String code;
    private OnBindClick bindClick;

    public BindDyDialog(Context context,String code) {
        super(context);
        this.code=code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binddy);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose=findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v->dismiss());
        TextView tvCancel=findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v->dismiss());
        TextView tvBind=findViewById(R.id.tvBind);
        // The dialog is dismissed before the callback runs, and the callback is skipped when none
        // was set.
        tvBind.setOnClickListener(v->{
            dismiss();
            if (bindClick!=null){
                bindClick.bindClick();
            }
        });

        TextView tvTitle=findViewById(R.id.tvTitle);
        TextView tvContent=findViewById(R.id.tvContent);

        // Only this exact code gets the first-time bind wording; every other code gets the renewal
        // wording. code must be non-null because equals is called on it.
        if (code.equals("10202201")){
            tvTitle.setText("请先绑定抖音渠道");
            tvContent.setText("您的账号尚未绑定抖音，无法抢单");
            tvBind.setText("立即绑定");
        }else {
            tvTitle.setText("请先更新抖音渠道");
            tvContent.setText("您的抖音账号绑定已过期，无法抢单");
            tvBind.setText("更新绑定");
        }
    }

    public void setOnBindClick(OnBindClick bindClick){
        this.bindClick=bindClick;
    }

    public interface OnBindClick{
        void bindClick();
    }
}
