/*
 * RecyclerView adapter that lists channels to publish to, showing a bind or publish button per row
 * and letting rows be toggled as selected. It is its own click listener for both the row view and
 * the button, and both carry the row position as their tag. onClick reads that tag to find the
 * item, then branches on the clicked view's id. Selection changes are written into the
 * BindChannelBean itself and reported through OnBtnClickListener.
 */
package com.renverix.brandCat.adapter;

import android.content.Context;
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
import com.renverix.brandCat.model.task.UnPublishedChannelBean;
import com.renverix.brandCat.utils.ToastUtils;

import java.util.ArrayList;

public class PublishAccountAdapter extends BaseRecyclerAdapter<BindChannelBean> implements View.OnClickListener {
    protected OnBtnClickListener onBtnClickListener;
    /**
     * Starts at -1, meaning no row chosen; set from outside or by the last toggled row.
     */
    private int selectedIndex = -1;
    private ArrayList<UnPublishedChannelBean> unPublishedChannelBeanLists;
    private Context mContext;

    public void setSelectedIndex(int index, ArrayList<UnPublishedChannelBean> unPublishedChannelBeanLists, Context context) {
        this.selectedIndex = index;
        this.unPublishedChannelBeanLists = unPublishedChannelBeanLists;
        mContext = context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final BindChannelBean item, final int position) {

        // onClick casts this tag back to an int to find the item, so every clickable view must
        // carry the position tag.
        holder.itemView.setTag(position);

        ImageView iconView = holder.getView(R.id.iv_channel_icon);
        TextView nameView = holder.getView(R.id.tv_channel_name);
        TextView nameView1 = holder.getView(R.id.tv_nickname);
        AppCompatButton btnBind = holder.getView(R.id.btn_bind);

        Glide.with(iconView.getContext()).load(item.getChannelCover()).into(iconView);


        nameView.setText(item.getChannelName());

        // Unbound rows show the bind label and a hint in brand colour. Bound rows show the publish
        // label and the nickname in white. Each branch sets the text and colour so a recycled
        // holder does not keep another row's state.
        if (!item.isBind()) {
            btnBind.setText(R.string.bind);
            btnBind.setVisibility(View.VISIBLE);
            btnBind.setTag(position);
            nameView1.setText(R.string.tip_nobind);
            nameView1.setTextColor(ContextCompat.getColor(nameView1.getContext(), R.color.text_brand));
        } else {
            btnBind.setText(R.string.publish);
            btnBind.setTag(position);
            nameView1.setText(item.getNickname());
            nameView1.setTextColor(ContextCompat.getColor(nameView1.getContext(), R.color.white));
        }
        // The adapter handles the button click itself and tells it apart from a row click by view
        // id.
        btnBind.setOnClickListener(this);
    }


    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_item, parent, false);
        final BaseRecyclerHolder holder = new BaseRecyclerHolder(view);
        // One listener is shared by all rows. The row's position comes from the tag that convert
        // sets, not from the holder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        BindChannelBean item = null;
        // Unboxing the tag throws if a view reaches here without an Integer tag.
        int position = (int) v.getTag();
        item = getItem(position);
        int id = v.getId();
        if (id == R.id.rl_wraper) {
            // Items flagged isRequired == 1 cannot be toggled. A toast is shown and no listener is
            // called.
            if (item.isRequired == 1) {
                ToastUtils.showLong("默认发布渠道无法取消！");
            } else {

                if (position >= 0) {
                    selectedIndex = position;
                    // Flips the item's own selected flag. notifyDataSetChanged then rebinds every
                    // row to show the new state.
                    if (item.isSelected()) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }
                    notifyDataSetChanged();
                }
                // Runs after the toggle, so the listener sees the item's new selected state.
                if (onBtnClickListener != null) {
                    onBtnClickListener.onSelectedItem(item, position);
                }
            }
        } else if (id == R.id.btn_bind) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(v, item, position);
            }
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }


    public interface OnBtnClickListener {
        void onClick(View v, BindChannelBean item, int position);
        void onSelectedItem(BindChannelBean item, int position);
    }
}
