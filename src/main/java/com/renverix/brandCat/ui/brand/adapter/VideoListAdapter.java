/*
 * Shows ranked videos as grid cells, each with the first-frame cover, a formatted play count and a
 * rank badge for the first three positions. Tapping a cell looks up its entry in the adapter's own
 * list and opens the /brand/VideoItemPlayActivity route, passing the video and cover URLs as the
 * url and cover extras. setNewData replaces the held list and add appends to it, and both redraw
 * all rows.
 */
package com.renverix.brandCat.ui.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseViewHolder;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.list.VideoListRankBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<VideoListRankBean> dataList = new ArrayList<>();

    private Context context;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and reused both for Glide loads and for ARouter navigation
        // in the holders.
        context = parent.getContext();
        return new VideoListViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
    }

    private class VideoListViewHolder extends BaseViewHolder implements View.OnClickListener {

        private RoundedImageView mImageView;
        private TextView mPlayCount;
        private ImageView mLeftBg;

        public VideoListViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_video_cover);
            mPlayCount = itemView.findViewById(R.id.tv_play_count);
            mLeftBg = itemView.findViewById(R.id.iv_left_bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //播放视频
            VideoListRankBean bean = dataList.get(getPosition());
            // The holder's position at click time indexes dataList, because setData receives the
            // items in the same order. The url and cover extras must match the keys the play
            // screen reads.
            ARouter.getInstance().build("/brand/VideoItemPlayActivity")
                    .withString("url", bean.getFullUserVideoUrl())
                    .withString("cover", bean.getFullUserVideoFirstFrameUrl())
                    .navigation(context);
        }

        @Override
        public void setData(Object data, int position) {
            VideoListRankBean bean = (VideoListRankBean) data;

            //播放次数格式化
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String str;
            // Uses the same one-decimal shortening as the task list before adding the play suffix.
            // For example, 850 shows as 850, 4321 as 4.3K and 12345 as 1.2W.
            if (bean.getTotalPlayCount() < 1000) {
                str = String.valueOf(bean.getTotalPlayCount());
            } else if (bean.getTotalPlayCount() < 10000) {
                String st = decimalFormat.format((float) bean.getTotalPlayCount() / 1000);
                str = st + "K";
            } else if (bean.getTotalPlayCount() < 100000000) {
                String st = decimalFormat.format((float) bean.getTotalPlayCount() / 10000);
                str = st + "W";
            } else {
                String st = decimalFormat.format((float) bean.getTotalPlayCount() / 100000000);
                str = st + "亿";
            }
            mPlayCount.setText(str + "次播放");

            // The cover uses the first-frame image URL, the same value sent as cover when the cell
            // is tapped.
            Glide.with(context).load(bean.getFullUserVideoFirstFrameUrl()).into(mImageView);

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
                // Recycled holders must hide the badge here, or a cell past the top three would
                // keep an earlier rank image.
                default:
                    mLeftBg.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is passed so that setData can pick the badge for the top three.
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    //设置数据
    public void setNewData(List<VideoListRankBean> dataList) {

        // The list is cleared first, so a null or empty argument leaves the grid empty.
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    //更新数据
    public void add(List<VideoListRankBean> dataList) {
        // A null argument makes addAll throw a NullPointerException, and every cell is redrawn
        // afterwards.
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    //拿到数据
    public List<VideoListRankBean> getData() {
        // Returns the live list that click handling also reads, not a copy.
        return dataList;
    }

    //按钮点击监听
    protected OnClickListener onBtnClickListener;

    public void setOnClickListener(OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, BindChannelBean object, int position);
    }
}
