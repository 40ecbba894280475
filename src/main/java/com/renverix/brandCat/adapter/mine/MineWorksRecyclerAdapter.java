/*
 * Shows a paged list of WorksItemBean cover images and reports taps on them. The Paging library
 * fills it through PagedListAdapter using DIFF_CALLBACK. Each bind stores the row's position in
 * the view tag and loads the cover frame of the item's first entry. onClick reads that tag back to
 * fetch the item for the registered ViewOnClickListener.
 */
package com.renverix.brandCat.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.WorksItemBean;

/**
 * 我的创作列表
 */
public class MineWorksRecyclerAdapter extends PagedListAdapter<WorksItemBean,BaseRecyclerHolder>
        implements View.OnClickListener {

    /**
     * Items match when their hash codes are equal, and their contents match when equals holds.
     * Both checks are taken from WorksItemBean.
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
     * The listener is read at click time, so it can be set or replaced after rows exist. While it
     * is null, taps are ignored.
     */
    public ViewOnClickListener viewOnClickListener;

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public MineWorksRecyclerAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_works,parent,false);
        BaseRecyclerHolder holder = new BaseRecyclerHolder(view);

        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder baseRecyclerHolder, int position) {
        WorksItemBean item = getItem(position);

        // The tag is set before the null check, so a placeholder row still carries a position for
        // onClick.
        baseRecyclerHolder.itemView.setTag(position);
        if (item != null) {
            RoundedImageView imageView = baseRecyclerHolder.getView(R.id.ivCover);
            Glide.with(baseRecyclerHolder.itemView.getContext())
                    .load(item.getItems().get(0).getFullUserVideoFirstFrameUrl())
                    .into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (viewOnClickListener != null) {
            // This is the position written by the last bind of this row. For example, a row bound
            // at index 5 reports 5.
            int position = (int) v.getTag();
            // For a placeholder, getItem returns null, and the listener receives that null.
            WorksItemBean bean = getItem(position);

            viewOnClickListener.onItemClick(bean, position);
        }
    }

    public interface ViewOnClickListener {
        void onItemClick(WorksItemBean bean,int position);
    }
}
