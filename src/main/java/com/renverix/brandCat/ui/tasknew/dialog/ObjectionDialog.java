/*
 * Shows an objection raised against the member: its reason, its voucher images and a status line
 * chosen by the objection's result type. For type 1, isAppeal chooses between a countdown to the
 * member's expire time and an under-review message. Types 2 and 3 show the passed or not-passed
 * texts. Images open the shared viewer at the tapped index through the inner adapter, which reads
 * the outer voucher list.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskAdminObjection;
import com.renverix.brandCat.ui.tasknew.ShowImgActivity;

import java.util.ArrayList;
import java.util.List;

public class ObjectionDialog extends Dialog{
    private Context context;
    private List<String> imgUrl;
    private MineTaskAdminObjection objection;
    private boolean isAppeal;

    public ObjectionDialog(Context context, MineTaskAdminObjection objection, boolean isAppeal) {
        super(context);
        this.context=context;
        this.imgUrl=objection.getVoucher();
        this.objection=objection;
        this.isAppeal=isAppeal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_objection);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ImageView ivClose=findViewById(R.id.ivClose);
        TextView tvKnow=findViewById(R.id.tvKnow);
        TextView tvTime=findViewById(R.id.tvTime);
        TextView tvContent=findViewById(R.id.tvContent);
        tvContent.setText(""+objection.getReason());
        GridView gvImg=findViewById(R.id.gvImg);

        // The adapter is created only for a non-empty list, so a null voucher list never reaches
        // getCount.
        if (imgUrl!=null&&imgUrl.size()>0){
            ImgAdapter imgAdapter=new ImgAdapter();
            gvImg.setAdapter(imgAdapter);
        }

        ivClose.setOnClickListener(v->dismiss());
        tvKnow.setOnClickListener(v->dismiss());
        // Any result type other than 1, 2 or 3 leaves tvTime with whatever text the layout gives
        // it.
        if (objection.getObjectionResultType()==1){
            if (this.isAppeal) {
                tvTime.setText(getDateSpannable());
            }else{
                tvTime.setText("工作人员正在审核您的申诉");
            }
        }else if (objection.getObjectionResultType()==2){
            tvTime.setText("您提出的申诉已通过");
        }else if (objection.getObjectionResultType()==3){
            tvTime.setText("您提出的申诉未通过");
        }
    }

    /**
     * Splits the milliseconds between now and the member's expire time into whole days, leftover
     * hours and leftover minutes, then builds the sentence and styles each number. For 1 day 2
     * hours 30 minutes left, days is 1, hours is 2 and minute is 30.
     */
    private SpannableString getDateSpannable(){
        long result=(objection.getMemberExpireTime()-System.currentTimeMillis());
        long days=result/(1000*60*60*24);
        long hours=(result%(1000*60*60*24)/(1000*60*60));
        long minute=(result%(1000*60*60)/(1000*60));
        String content="还剩\t"+
                days+"天"+hours+"小时"+minute+"分\t可以发起申诉，逾期未申诉，异议将自动成立";
        SpannableString spannableString = new SpannableString(content);
        // Span offsets come from digit counts. The prefix is three characters, so days start at 3;
        // one day-unit character puts hours at 4+i1; two hour-unit characters put minutes at
        // 6+i1+i2. With 1, 2 and 30 the spans are 3..4, 5..6 and 8..10.
        int i1=("" + days).length();
        int i2=("" + hours).length();
        int i3=("" + minute).length();

        // Each number gets a 14dp size converted to pixels and the accent color.
        // Exclusive-exclusive spans do not grow when text is inserted at their edges.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 14)), 3, 3+i1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")) ,3, 3+i1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 14)), 4+i1, 4+i1+i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")) ,4+i1, 4+i1+i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 14)), 6+i1+i2, 6+i2+i1+i3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")) ,6+i2+i1, 6+i2+i1+i3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Lists the outer voucher list. It relies on that list being non-null, which onCreate checks
     * before creating the adapter.
     */
    public class ImgAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public ImgAdapter(){
            layoutInflater= LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return imgUrl.size();
        }

        @Override
        public Object getItem(int position) {
            return imgUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                 convertView = layoutInflater.inflate(R.layout.item_dialog_img, null);
                holder = new ViewHolder();
                holder.ivImg = convertView.findViewById(R.id.ivImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Glide.with(context).load(imgUrl.get(position)).into(holder.ivImg);
            holder.ivImg.setOnClickListener(v -> {
                Intent intent=new Intent(context, ShowImgActivity.class);
                // Passes the whole list and the tapped position so the viewer opens on that image.
                // The cast requires the voucher list to be an ArrayList at runtime.
                intent.putStringArrayListExtra("url", (ArrayList<String>) imgUrl);
                intent.putExtra("pos",position);
                context.startActivity(intent);
            });

            return convertView;
        }

        class ViewHolder {
            ImageView ivImg;
        }
    }
}
