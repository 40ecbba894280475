/*
 * Shows a paged list of works still being published as cards and passes taps to a registered
 * listener. It compares pages with DIFF_CALLBACK the same way the finished list does. Each bind
 * stores the holder as the row's tag. The shared onClick reads that tag to find the current
 * position and item. Cards carry the same title, counts, cover and channel icons, plus the publish
 * begin time, a coloured tip line and a republish button. The tip line and button are shown or
 * hidden according to the item's publish progress. PublishingChannelAdapter renders the channel
 * icons inside each card's horizontal RecyclerView.
 */
package com.renverix.brandCat.adapter.works;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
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

public class PublishingWorksAdapter extends PagedListAdapter<WorksItemBean, BaseRecyclerHolder> implements View.OnClickListener {

    /**
     * Used for the nested layout manager, the tip colors, and the channel adapter's inflation and
     * Glide loads.
     */
    public Context mContext;
    /**
     * Stays null until a listener is set; onClick ignores taps before then.
     */
    public ViewOnClickListener viewOnClickListener;

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public PublishingWorksAdapter(Context context) {
        super(DIFF_CALLBACK);
        mContext =context;
    }

    /**
     * Row identity rests on matching hashCode and unchanged content on equals, both as
     * WorksItemBean defines them.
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
        // Inflates the publishing card layout; the parent is passed for layout params only, and
        // RecyclerView attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publising_works, parent, false);
        BaseRecyclerHolder holder =  new BaseRecyclerHolder(view);
        // One listener, the adapter, serves every row; the row's tag set in onBindViewHolder tells
        // onClick which item was tapped.
        view.setOnClickListener(this);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        final WorksItemBean item = getItem(position);
        if(item == null){
            return;
        }
        // The holder is kept as the row tag so the shared onClick can map the tapped view back
        // to its current item.
        holder.itemView.setTag(holder);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_video_cover);
        // Title, description, counts, date and cover all come from the first entry of getItems(),
        // which must therefore hold at least one entry.
        holder.setText(R.id.tv_video_title,item.getItems().get(0).getTaskName());
        holder.setText(R.id.tv_video_desc,item.getItems().get(0).getDescription());
        // The span covers the count's digits, from their start up to the first "人". A count of 7
        // gives span indexes 0 to 1, so just "7" is enlarged to 50 px.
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


        // A fresh horizontal layout manager and channel adapter are set on each bind, so a
        // recycled card never shows the channels of its earlier item.
        RecyclerView publishToChannelListView=(RecyclerView) holder.getView(R.id.publish_to_channel);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        publishToChannelListView.setLayoutManager(mLayoutManager);
        PublishingChannelAdapter publishingChannelAdapter=new PublishingChannelAdapter(item.getPublishProcess());
        publishToChannelListView.setAdapter(publishingChannelAdapter);

        // The publishing list shows the begin time, while the finished list shows the end time.
        holder.setText(R.id.tv_date, DateUtils.formatDateTime(item.getItems().get(0).getPublishBeginTime(),"yyyy.MM.dd HH:mm"));
        Glide.with(imageView.getContext()).load(item.getItems().get(0).getFullUserVideoFirstFrameUrl()).into(imageView);


        TextView showTips  = (TextView) holder.getView(R.id.show_tips);
        Button toRe  = (Button) holder.getView(R.id.to_re_publish);
        // A non-null tip must come with a non-null tip type, because getTipType() is compared with
        // equals and not null-checked.
        if(item.getPublishProcess().getTip()!=null){
            // "error" tips turn red and "info" tips grey; any other type leaves the text color as
            // it was before this bind.
            if(item.getPublishProcess().getTipType().equals("error")){
                showTips.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            }
            if(item.getPublishProcess().getTipType().equals("info")){
                showTips.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            }
            showTips.setText(item.getPublishProcess().getTip());
            // Visibility is set to VISIBLE here and cleared below for an item without a tip.
            showTips.setVisibility(View.VISIBLE);
        }else {
            showTips.setVisibility(View.GONE);
        }

        // The button label comes from the relocate tip; without one the button is hidden.
        if(item.getPublishProcess().getRelocateBtnTip()!=null){
            // The button text is taken from getRelocateBtnTip().
            toRe.setText(item.getPublishProcess().getRelocateBtnTip());
            toRe.setVisibility(View.VISIBLE);
        }else {
            toRe.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        if(viewOnClickListener!=null){
            // The tag is read back as the holder; rows without a bound item or position are ignored.
            Object holderTag = v.getTag();
            if(!(holderTag instanceof BaseRecyclerHolder)){
                return;
            }
            // getAdapterPosition reflects any moves or removals since the bind, and returns
            // NO_POSITION while the holder has no position.
            int tag  = ((BaseRecyclerHolder) holderTag).getAdapterPosition();
            if(tag == RecyclerView.NO_POSITION){
                return;
            }
            // getItem returns null for a placeholder that has not loaded yet; the listener only
            // ever gets a non-null item.
            WorksItemBean item = getItem(tag);
            if(item == null){
                return;
            }
            viewOnClickListener.onItemClick(item,tag);
        }
    }

    /**
     * The item and its position at click time are handed to the caller.
     */
    public interface  ViewOnClickListener{
        void onItemClick(WorksItemBean item, int tag);
    }


    /**
     * An inner class so the channel adapter can use the outer adapter's scope; it keeps the icon
     * view found once per holder.
     */
    class  PublishingChannelViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mChannelView;

        public PublishingChannelViewHolder(View itemView) {
            super(itemView);
            mChannelView = itemView.findViewById(R.id.iv_channel_icon);
        }

    }
    /**
     * Holds one card's publish progress; getItemCount and each bind both read its channel list,
     * which must be non-null.
     */
    class PublishingChannelAdapter extends RecyclerView.Adapter<PublishingChannelViewHolder>{
        private  PublishProgressBean publishProgressBean;

        public PublishingChannelAdapter(PublishProgressBean publishProgressBean) {
            this.publishProgressBean = publishProgressBean;
        }

        @NonNull
        @Override
        public PublishingChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.works_channel_item, parent, false);
            return new PublishingChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PublishingChannelViewHolder holder, int position) {
            // Unchosen channels become INVISIBLE, keeping their slot, while chosen ones are shown
            // with their cover loaded by Glide.
            if (publishProgressBean.getChannels().get(position).isChoose()){
                holder.mChannelView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(publishProgressBean.getChannels().get(position).getChannelCover()).into(holder.mChannelView);
                // Status 1 shows the icon fully opaque; every other status dims it to 20%, and the
                // alpha is set on each bind so recycled icons do not keep an old value.
                if(publishProgressBean.getChannels().get(position).getPublishStatus()!=1){
                    holder.mChannelView.setAlpha(0.2f);
                }else {
                    holder.mChannelView.setAlpha(1f);
                }
            }else {
                holder.mChannelView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // One icon slot for each channel, chosen or not.
            return publishProgressBean.getChannels().size();
        }
    }
}
