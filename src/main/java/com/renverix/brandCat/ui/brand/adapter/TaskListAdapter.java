/*
 * Shows ranked tasks in a RecyclerView. Each row shows the task name, the cover image, and the
 * partake, play and like counts shortened by TransNum, and the first three positions get a rank
 * badge image. The adapter owns its list: setNewData replaces its contents and add appends to it,
 * and both then redraw every row.
 */
package com.renverix.brandCat.ui.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseViewHolder;
import com.renverix.brandCat.model.list.TaskListRankBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * This field is never reassigned, so the null check in getItemCount always passes. getData
     * hands out this live list, not a copy.
     */
    private List<TaskListRankBean> dataList = new ArrayList<>();

    private Context context;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is refreshed on every view creation, and the holders' Glide loads in setData
        // rely on it.
        context = parent.getContext();
        return new TaskListViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_task_list, parent, false));
    }

    private class TaskListViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView mTaskName;
        private TextView mFans;
        private TextView mPlay;
        private TextView mGetLikes;
        private RoundedImageView mCover;
        private ImageView mLeftBg;

        public TaskListViewHolder(View itemView) {
            super(itemView);
            mTaskName = itemView.findViewById(R.id.tv_Name);
            mFans = itemView.findViewById(R.id.tv_fans);
            mPlay = itemView.findViewById(R.id.tv_play);
            mGetLikes = itemView.findViewById(R.id.tv_get_likes);
            mCover = itemView.findViewById(R.id.iv_Cover);
            mLeftBg = itemView.findViewById(R.id.iv_left_bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void setData(Object data, int position) {
            // The cast holds because onBindViewHolder only passes entries taken from dataList,
            // which holds TaskListRankBean items.
            TaskListRankBean bean = (TaskListRankBean) data;

            mTaskName.setText(bean.getTaskName());
            mFans.setText(TransNum(bean.getPartakeQty()));
            mPlay.setText(TransNum(bean.getTotalPlayCount()));
            mGetLikes.setText(TransNum(bean.getTotalLikeCount()));

            Glide.with(context).load(bean.getTaskCover()).into(mCover);
            //根据排行改变显示
            switch (position) {
                case 0: {
                    Glide.with(context).load(R.mipmap.top_left_1).into(mLeftBg);
                    mLeftBg.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    Glide.with(context).load(R.mipmap.top_left_2).into(mLeftBg);
                    mLeftBg.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    Glide.with(context).load(R.mipmap.top_left_3).into(mLeftBg);
                    mLeftBg.setVisibility(View.VISIBLE);
                    break;
                }
                // Holders are recycled, so rows past the top three must hide the badge or a reused
                // row would keep an earlier rank image. INVISIBLE still keeps the badge's space.
                default:
                    mLeftBg.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    //数字格式化
    private String TransNum(int num) {
        // Shortens a count with one decimal digit. Values under 1000 stay as they are; larger
        // values are divided by 1000 (K), 10000 (W) or 100000000 (亿). For example, 1234 gives
        // 1.2K, 56789 gives 5.7W and 250000000 gives 2.5亿. The decimal separator follows the
        // default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (num < 1000) {
            return String.valueOf(num);
        } else if (num < 10000) {
            String str = decimalFormat.format((float) num / 1000);
            return str + "K";
        } else if (num < 100000000) {
            String str = decimalFormat.format((float) num / 10000);
            return str + "W";
        } else {
            String str = decimalFormat.format((float) num / 100000000);
            return str + "亿";
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is passed along so the holder can choose the rank badge.
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    //设置数据
    public void setNewData(List<TaskListRankBean> dataList) {

        // The list is cleared first, so a null or empty argument leaves the adapter showing no
        // rows.
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    //更新数据
    public void add(List<TaskListRankBean> dataList) {
        // A null argument here makes addAll throw a NullPointerException, and every row is redrawn
        // afterwards.
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    //拿到数据
    public List<TaskListRankBean> getData() {
        // Callers get the adapter's own list, so changing it without notifying leaves the display
        // out of step.
        return dataList;
    }
}
