/*
 * Binds finished-task rows. Each MgrFinishTaskBean is shown through the first entry of its item
 * list: the member's avatar, video cover, name, team rank, interaction counts and publish end
 * time. onCreateViewHolder makes the adapter itself the click listener of every row, and convert
 * stores the bound position in the row's tag. onClick reads that tag back, looks up the bean and
 * passes it with the position to the FinishedItemListener when one is set.
 */
package com.renverix.brandCat.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerAdapter;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.task.MgrFinishTaskBean;
import com.renverix.brandCat.utils.DateUtils;

public class FinishedTaskAdapter extends BaseRecyclerAdapter<MgrFinishTaskBean>
        implements View.OnClickListener {
    /**
     * Receives row clicks; while it is null, clicks are dropped in onClick.
     */
    private FinishedItemListener itemListener;


    public FinishedItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(FinishedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_manager_finished_item_layout, parent, false);
        BaseRecyclerHolder viewHolder = new BaseRecyclerHolder(itemView);
        // One listener instance serves every row and tells the rows apart by the position tag that
        // convert writes.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, MgrFinishTaskBean data, int position) {
        if (data == null) return;
        Context context = holder.itemView.getContext();
        // The tag is rewritten on every bind because a recycled view still carries the position of
        // the row it showed before; onClick casts this tag to int.
        holder.itemView.setTag(position);
        //member head
        RoundedImageView riv = holder.getView(R.id.iv_member_head);
        RoundedImageView riv_video_cover = holder.getView(R.id.iv_video_cover);
        //member info
        Glide.with(context).load(data.getItems().get(0).getAvatarUrl()).into(riv);
        Glide.with(context).load(data.getItems().get(0).getFullUserVideoFirstFrameUrl()).into(riv_video_cover);
        holder.setText(R.id.tv_member_name, data.getItems().get(0).getName());
        // team_ranking is a format string, and the rank is inserted into it through String.format.
        holder.setText(R.id.tv_ranking_title, String.format(context.getString(R.string.team_ranking), data.getItems().get(0).getTeamRank()));
        //interactive info
        holder.setText(R.id.tv_view_qty, context.getString(R.string.task_view_qty) + "  " + data.getItems().get(0).getPlanCount());
        holder.setText(R.id.tv_fav_qty, context.getString(R.string.fav) + "  " + data.getItems().get(0).getZanCount());
        holder.setText(R.id.tv_share_qty, context.getString(R.string.share) + "  " + data.getItems().get(0).getShareCount());
        holder.setText(R.id.tv_comment_qty, context.getString(R.string.comment) + "  " + data.getItems().get(0).getCommentCount());
        holder.setText(R.id.tv_total_fans_qty, context.getString(R.string.total_fans) + "  " + data.getItems().get(0).getFansCount());
        //time
        holder.setText(R.id.tv_issue_time, context.getString(R.string.issue_time) + "  " + DateUtils.formatDateTime(data.getItems().get(0).getPublishEndTime(), "yyyy-MM-dd HH:mm:ss"));

    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in convert.
        int position = (int) v.getTag();
        // Negative positions are rejected before the lookup.
        if (position < 0) return;
        // getItem can yield null, and the check below covers that along with a missing listener.
        MgrFinishTaskBean taskBean = getItem(position);
        if (taskBean != null && itemListener != null) {
            itemListener.onItemClick(taskBean, position);
        }
    }

    public interface FinishedItemListener {
        void onItemClick(MgrFinishTaskBean bean, int position);
    }
}
