/*
 * Shows a one-line reward notice that highlights the amount passed in as text. onCreate wires
 * close and acknowledge to dismiss and sets the styled sentence.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.renverix.brandCat.R;

public class RewardDialog extends Dialog {
    private String reward;
    private Context context;

    public RewardDialog(Context context, String reward) {
        super(context);
        this.reward=reward;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose=findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v->dismiss());


        TextView tvKnow=findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(v->dismiss());

        TextView tvContent=findViewById(R.id.tvContent);
        tvContent.setText(getRewardSpannable());
    }

    /**
     * The fixed prefix is six characters plus a tab, so the currency sign sits at index 7, and the
     * span covers the sign plus the reward string. For reward "12.5", i1 is 5 and the span is
     * 7..12, exactly the sign and amount, drawn at 20dp in the accent color.
     */
    private SpannableString getRewardSpannable(){
        String content="本次任务奖励\t¥"+reward+"\t已到账";
        SpannableString spannableString = new SpannableString(content);
        int i1=reward.length()+1;
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 20)), 7, 7+i1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")) ,7, 7+i1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
