/*
 * RecyclerView adapter listing video platforms with a bind or unbind button per row. convert sets
 * every view for both bound and unbound states. It also attaches a fresh button listener that
 * passes the row's item and position to the outside OnBtnClickListener. Rows themselves have no
 * click handling; only the button reports clicks.
 */
package com.renverix.brandCat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerAdapter;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.BindChannelBean;

public class VideoAccountAdapter extends BaseRecyclerAdapter<BindChannelBean> {
    protected OnBtnClickListener onBtnClickListener;
    @Override
    public void convert(BaseRecyclerHolder holder, final BindChannelBean item, final int position) {

        ImageView iconView = holder.getView(R.id.iv_channel_icon);
        TextView nameView = holder.getView(R.id.tv_channel_name);
        TextView nameView1 = holder.getView(R.id.tv_nickname);

        AppCompatButton btnBind = holder.getView(R.id.btn_bind);
        ImageView isbind = holder.getView(R.id.iv_isbind);
        Glide.with(iconView.getContext()).load(item.getChannelCover()).into(iconView);
        nameView.setText(item.getChannelName());

        // Unbound rows hide the bound icon and clear the nickname. Bound rows show the icon,
        // nickname and unbind label. Both branches also set the button background, so recycled
        // holders are fully reset.
        if (!item.isBind()) {
            btnBind.setText(R.string.bind);
            btnBind.setBackground(ContextCompat.getDrawable(btnBind.getContext(), R.drawable.unbind_btn_bg));
            nameView1.setText("");
            isbind.setVisibility(View.INVISIBLE);
        } else {
            isbind.setVisibility(View.VISIBLE);
            isbind.setImageResource(R.mipmap.icon_selected1);
            nameView1.setText(item.getNickname());
            btnBind.setText(R.string.unbind);
            btnBind.setBackground(ContextCompat.getDrawable(btnBind.getContext(), R.drawable.task_details_copy_shape));
        }

        // A new listener is made on each bind and keeps the item and position of that bind. The
        // outer listener is read at click time, so setting it later still takes effect.
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClick(v, item, position);
                }
            }
        });
    }


    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_platform_layout, parent, false);
        return new BaseRecyclerHolder(view);
    }

    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }


    public interface OnBtnClickListener {
        void onClick(View v, BindChannelBean item, int position);
    }
}
