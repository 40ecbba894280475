/*
 * Shows a paged list of finished works as cards and passes taps to a listener the caller
 * registers. PagedListAdapter compares pages with DIFF_CALLBACK. onCreateViewHolder inflates each
 * card and points its clicks at the adapter's own onClick, which turns the tapped view back into a
 * position and an item. onBindViewHolder fills the card from the first entry of the item's
 * getItems(): title, description, completed and uncompleted counts with enlarged digits, end time
 * and cover frame. It also sets up a horizontal RecyclerView, where FinishedChannelAdapter draws
 * one icon for each channel in the item's publish progress.
 */
package com.renverix.brandCat.adapter.works;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.PublishProgressBean;
import com.renverix.brandCat.model.WorksItemBean;
import com.renverix.brandCat.utils.DateUtils;

public class FinishedWorksAdapter extends PagedListAdapter<WorksItemBean, BaseRecyclerHolder> implements View.OnClickListener{

    /**
     * Used for the nested layout manager and for the channel adapter's inflation and Glide loads;
     * the inner classes read it from here.
     */
    public Context mContext;
    /**
     * Null until setViewOnClickListener is called, and while it is null onClick does nothing.
     */
    public ViewOnClickListener viewOnClickListener;
    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public FinishedWorksAdapter(Context context) {
        super(DIFF_CALLBACK);
        mContext =context;
    }

    /**
     * Two items count as the same row when their hashCode values match, and as unchanged when
     * equals holds, so both checks depend on WorksItemBean's own hashCode and equals.
     */
    public static final DiffUtil.ItemCallback<WorksItemBean> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<WorksItemBean>() {
                @Override
                public boolean areItemsTheSame(WorksItemBean oldItem, WorksItemBean newItem) {
                    return oldItem.hashCode() == newItem.hashCode();
                }

                @Override
                public boolean areContentsTheSame(WorksItemBean oldItem, WorksItemBean newItem) {
                    return newItem.equals(oldItem);
                }
            };

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_works, parent, false);
        BaseRecyclerHolder holder =  new BaseRecyclerHolder(view);
        // Every row shares this adapter as its click listener, so no position is captured here;
        // onClick works it out when the tap happens.
        view.setOnClickListener(this);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        final WorksItemBean item = getItem(position);
        // PagedList yields null for placeholders not yet loaded; the row is left as is.
        if(item == null){
            return;
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv_video_cover);
        // All text fields read the first entry of getItems(), so an item needs at least one entry
        // there.
        holder.setText(R.id.tv_video_title,item.getItems().get(0).getTaskName());
        holder.setText(R.id.tv_video_desc,item.getItems().get(0).getDescription());

        // The count is turned to text and a suffix is appended; the span runs from where the
        // count's digits start to the first "人". For example, a count of 12 gives span indexes 0
        // to 2, so only "12" is drawn at 50 px.
        String finishedRaw = item.getItems().get(0).getCompleteNum()+"人完成";
        SpannableString ssFinished = new SpannableString(finishedRaw);
        ssFinished.setSpan(new AbsoluteSizeSpan(50), finishedRaw.indexOf(""+item.getItems().get(0).getCompleteNum()), finishedRaw.indexOf("人"),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView finishedView  = (TextView) holder.getView(R.id.tv_finished_num);
        finishedView.setText(ssFinished);

        String unfinishedRaw = item.getItems().get(0).getUnCompleteTaskNum()+"人未完成";
        SpannableString ssUnfinished = new SpannableString(unfinishedRaw);
        ssUnfinished.setSpan(new AbsoluteSizeSpan(50), unfinishedRaw.indexOf(""+item.getItems().get(0).getUnCompleteTaskNum()), unfinishedRaw.indexOf("人"),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView unfinishedView  = (TextView) holder.getView(R.id.tv_unfinished_num);
        unfinishedView.setText(ssUnfinished);


        // A new layout manager and channel adapter are created on every bind, replacing the ones a
        // recycled row held for its earlier item.
        RecyclerView publishToChannelListView=(RecyclerView) holder.getView(R.id.publish_to_channel);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        publishToChannelListView.setLayoutManager(mLayoutManager);
        FinishedChannelAdapter finishedChannelAdapter=new FinishedChannelAdapter(item.getPublishProcess());
        publishToChannelListView.setAdapter(finishedChannelAdapter);


        // The finished list shows the publish end time in the pattern year.month.day hour:minute.
        holder.setText(R.id.tv_date, DateUtils.formatDateTime(item.getItems().get(0).getPublishEndTime(),"yyyy.MM.dd HH:mm"));

        // Glide is tied to the image view's context, and a new load into the same view replaces
        // the request left by a recycled row.
        Glide.with(imageView.getContext()).load(item.getItems().get(0).getFullUserVideoFirstFrameUrl()).into(imageView);

    }

    @Override
    public void onClick(View v) {
        if(viewOnClickListener!=null){
            // The position is read from the RecyclerView at click time, so it matches the current
            // list rather than the position at bind time.
            if (!(v.getParent() instanceof RecyclerView)) {
                return;
            }
            // NO_POSITION is returned for a view that is no longer bound to an adapter position,
            // for example one being removed.
            int tag  = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            if (tag == RecyclerView.NO_POSITION) {
                return;
            }
            WorksItemBean item = getItem(tag);
            viewOnClickListener.onItemClick(item,tag);
        }
    }

    /**
     * The tag passed with the item is the adapter position resolved at click time.
     */
    public interface  ViewOnClickListener{
        void onItemClick(WorksItemBean item, int tag);
    }

    /**
     * An inner class rather than a static one, sharing the outer adapter's scope; it caches the
     * icon view so binds skip findViewById.
     */
    class  FinishedChannelViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mChannelView;

        public FinishedChannelViewHolder(View itemView) {
            super(itemView);
            mChannelView = itemView.findViewById(R.id.iv_channel_icon);
        }

    }
    /**
     * Draws one icon for each entry in the bean's channel list, and getItemCount uses the size of
     * that same list, so the bean and its channels must be non-null.
     */
    class FinishedChannelAdapter extends RecyclerView.Adapter<FinishedChannelViewHolder>{
        private  PublishProgressBean publishProgressBean;

        public FinishedChannelAdapter(PublishProgressBean publishProgressBean) {
            this.publishProgressBean = publishProgressBean;
        }

        @NonNull
        @Override
        public FinishedChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.works_channel_item, parent, false);
            return new FinishedChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FinishedChannelViewHolder holder, int position) {
            // A channel that is not chosen is set INVISIBLE, not GONE, so it still takes its slot
            // and the remaining icons keep their spacing.
            if (publishProgressBean.getChannels().get(position).isChoose()){
                holder.mChannelView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(publishProgressBean.getChannels().get(position).getChannelCover()).into(holder.mChannelView);
                // Any publish status other than 1 draws the icon at 20% opacity; status 1 draws it
                // fully opaque.
                if(publishProgressBean.getChannels().get(position).getPublishStatus()!=1){
                    // Alpha and visibility are set on every bind, so a recycled icon holder
                    // does not keep the dimmed or hidden state from an earlier position.
                    holder.mChannelView.setAlpha(0.2f);
                } else {
                    holder.mChannelView.setAlpha(1f);
                }
            }else {
                holder.mChannelView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return publishProgressBean.getChannels().size();
        }
    }
}
