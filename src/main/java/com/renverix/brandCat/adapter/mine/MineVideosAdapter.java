/*
 * Shows a paged list of WorksItemBean task cards and reports taps on them. The Paging library
 * fills it through PagedListAdapter using DIFF_CALLBACK. onBindViewHolder reads only the first
 * entry of each item's getItems() to show the title, description, completed and uncompleted
 * counts, date range and cover frame. Every row view shares this adapter as its click listener,
 * and onClick maps the tapped view back to a position and item for the registered
 * ViewOnClickListener.
 */
package com.renverix.brandCat.adapter.mine;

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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.WorksItemBean;
import com.renverix.brandCat.utils.DateUtils;

/**
 * 我的投同列表
 */
public class MineVideosAdapter extends PagedListAdapter<WorksItemBean, BaseRecyclerHolder>
        implements View.OnClickListener {

    /**
     * Two rows count as the same item when their hash codes match, and keep their content when
     * equals holds. Both checks therefore depend on WorksItemBean's hashCode and equals.
     */
    public static final DiffUtil.ItemCallback<WorksItemBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<WorksItemBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull WorksItemBean oldItem, @NonNull WorksItemBean newItem) {
            return oldItem.hashCode() == newItem.hashCode();
        }

        @Override
        public boolean areContentsTheSame(@NonNull WorksItemBean oldItem, @NonNull WorksItemBean newItem) {
            return newItem.equals(oldItem);
        }
    };
    /**
     * The listener is read at click time, so it can be set after rows exist. While it is null,
     * taps do nothing.
     */
    public ViewOnClickListener viewOnClickListener;

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public MineVideosAdapter() {
        super(DIFF_CALLBACK);
    }


    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row view gets this adapter as its click listener once, and the tapped position comes
        // from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_works, parent, false);
        BaseRecyclerHolder holder = new BaseRecyclerHolder(view);

        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder baseRecyclerHolder, int position) {
        WorksItemBean item = getItem(position);
        // Placeholders that are not yet loaded come back as null, and their row is left unchanged.
        if (item == null) {
            return;
        }

        ImageView imageView = baseRecyclerHolder.getView(R.id.iv_video_cover);

        // Every field below comes from getItems() index 0, so each item needs at least one entry.
        baseRecyclerHolder.setText(R.id.tv_video_title,item.getItems().get(0).getTaskName());
        baseRecyclerHolder.setText(R.id.tv_video_desc,item.getItems().get(0).getDescription());

        //设置已完成人数
        String finishedNumStr = item.getItems().get(0).getCompleteNum()+"人完成";

        // The span runs from the start of the number to the first 人, so only the digits are
        // enlarged to 50 pixels. For a count of 12, the text is 12人完成 and the span covers indices
        // 0 to 2.
        SpannableString finishedNumSpannable = new SpannableString(finishedNumStr);
        finishedNumSpannable.setSpan(new AbsoluteSizeSpan(50),
                finishedNumStr.indexOf(item.getItems().get(0).getCompleteNum()+""),
                finishedNumStr.indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView finishedNum = baseRecyclerHolder.getView(R.id.tv_finished_num);
        finishedNum.setText(finishedNumSpannable);

        //设置未完成人数
        String unfinishedNumStr = item.getItems().get(0).getUnCompleteTaskNum()+"人未完成";
        SpannableString unfinishedNumSpanable = new SpannableString(unfinishedNumStr);
        // For an uncompleted count of 3, the text is 3人未完成 and the span covers index 0 to 1.
        unfinishedNumSpanable.setSpan(new AbsoluteSizeSpan(50),
                unfinishedNumStr.indexOf(item.getItems().get(0).getUnCompleteTaskNum()+""),
                unfinishedNumStr.indexOf("人"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView unfinishedNum = baseRecyclerHolder.getView(R.id.tv_unfinished_num);
        unfinishedNum.setText(unfinishedNumSpanable);

        //设置起止时间
        baseRecyclerHolder.setText(R.id.tv_date,
                DateUtils.formatDateTime(item.getItems().get(0).getBeginDate(), "yyyy-MM-dd")+"-"
        +DateUtils.formatDateTime(item.getItems().get(0).getEndDate(),"yyyy-MM-dd"));

        Glide.with(imageView.getContext())
                .load(item.getItems().get(0).getFullUserVideoFirstFrameUrl())
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        if (viewOnClickListener != null) {
            // The position is read from the RecyclerView at click time, so it matches the current
            // list, also for a row that was bound while its item was a placeholder.
            int position = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            // A view with no adapter position, such as a row being removed, gives NO_POSITION, and
            // the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // For a placeholder, getItem returns null, and that null is passed to the listener.
            WorksItemBean bean = getItem(position);

            viewOnClickListener.onItemClick(bean, position);
        }
    }

    public interface ViewOnClickListener {
        void onItemClick(WorksItemBean bean,int position);
    }
}
