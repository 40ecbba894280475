/*
 * Fills the rows of a list of bound channel accounts. onCreateViewHolder inflates
 * mine_channel_item, and the base adapter passes each BindChannelBean to convert, which sets the
 * name text and its colour and loads the cover icon.
 */
package com.renverix.brandCat.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerAdapter;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.BindChannelBean;

/**
 * 绑定的账号列表
 */
public class MineChannelAdapter  extends BaseRecyclerAdapter<BindChannelBean> {
    @Override
    public void convert(BaseRecyclerHolder holder, BindChannelBean item, int position) {
        ImageView icon = holder.getView(R.id.iv_channel_icon);
        TextView name = holder.getView(R.id.iv_channel_name);

        // An unbound channel shows the fixed not-bound label in grey, and a bound one shows its
        // channel name in white. Both branches set the colour, so a recycled row never keeps the
        // colour of its earlier state.
        if(!item.isBind()){
            name.setTextColor(ContextCompat.getColor(name.getContext(),R.color.grey));
            name.setText("未绑定");
        }else {
            name.setTextColor(ContextCompat.getColor(name.getContext(),R.color.white));
            name.setText(item.getChannelName());
        }

        // The cover loads whether or not the channel is bound.
        Glide.with(icon.getContext()).load(item.getChannelCover()).into(icon);

    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_channel_item,parent,false);
        return new BaseRecyclerHolder(view);
    }
}
