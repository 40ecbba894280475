/*
 * Shows, read-only, a member's appeal: the reply text from the objection and its voucher images in
 * a grid, where each image opens a full-screen viewer. The constructor copies the reply and the
 * voucher list out of the objection. onCreate binds them to the layout, and the inner adapter
 * reads the same list through the outer instance. The time line stays visible only when resultType
 * is 1.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskMemberObjection;
import com.renverix.brandCat.ui.tasknew.ShowImgActivity;

import java.util.ArrayList;
import java.util.List;

public class AppealContentDialog extends Dialog {
    private Context context;
    private String reason;
    private List<String> imgUrl;
    private int resultType;


    public AppealContentDialog(Context context, MineTaskMemberObjection objection, int resultType) {
        super(context);
        this.context = context;
        this.reason=objection.getMemberReply();
        this.imgUrl=objection.getVoucher();
        this.resultType=resultType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appeal_content);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose=findViewById(R.id.ivClose);
        TextView tvTime=findViewById(R.id.tvTime);

        TextView tvKnow=findViewById(R.id.tvKnow);

        TextView tvContent=findViewById(R.id.tvContent);
        tvContent.setText(""+reason);

        GridView gvImg=findViewById(R.id.gvImg);

        ivClose.setOnClickListener(v -> dismiss());
        tvKnow.setOnClickListener(v -> dismiss());

        // Any result type other than 1 hides the time line with GONE, so it also takes no space in
        // the layout.
        if (resultType != 1) {
            tvTime.setVisibility(View.GONE);
        }

        // With a null or empty voucher list no adapter is set, so the grid stays blank and
        // getCount is never run against a null list.
        if (imgUrl != null && imgUrl.size() > 0) {
            ImgAdapter imgAdapter=new ImgAdapter();
            gvImg.setAdapter(imgAdapter);
        }
    }

    /**
     * Lists the outer imgUrl vouchers. It relies on that list being non-null, which onCreate
     * checks before creating the adapter.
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
            // Every row reports id 0, so nothing here may depend on stable item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as a tag, so findViewById runs once per
            // inflated row rather than once per bind.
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
                Intent intent = new Intent(context, ShowImgActivity.class);
                // Passes the whole list plus the tapped index so the viewer opens on that image.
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
