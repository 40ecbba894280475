/*
 * Shows a list of cover template previews, one image per PreViewCoverBean, and marks one of them
 * as chosen. The chosen index is held in select. Each bind compares its position with that index
 * to swap the checked overlay and the plain background. setSelect refreshes every row, so only the
 * new index shows as checked. A tap on a preview image reports its position to the
 * OnItemClickListener.
 */
package com.renverix.brandCat.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;

import java.util.List;

public class TaskCoverTemplateAdapter extends RecyclerView.Adapter<TaskCoverTemplateAdapter.TaskCoverTemplateViewHolder> {

    private Context mContext;
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the checked cover; a value outside 0..size-1, such as -1, leaves every row
     * unchecked.
     */
    private int select;

    public TaskCoverTemplateAdapter(Context mContext, List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans, int select) {
        this.mContext = mContext;
        this.preViewCoverBeans = preViewCoverBeans;
        this.select = select;
    }

    public void setSelect(int select) {
        this.select = select;
        // A full refresh is used because both the previously checked row and the newly checked row
        // must redraw their overlays.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskCoverTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_cover_template_item,parent,false);
        return new TaskCoverTemplateViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull TaskCoverTemplateViewHolder holder, int position) {
        // The image URL goes through GlideToImage, which may rewrite the scheme before loading.
        GlideToImage(holder.mCoverRecyclerImg,preViewCoverBeans.get(position).getPreviewImgMaterialUrl());
        holder.mCoverRecyclerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not a position looked up
                // at tap time.
                onItemClickListener.onClick(position);
            }
        });
        // INVISIBLE rather than GONE keeps the hidden overlay's layout space, so toggling the
        // check does not shift the other views.
        if(position == select){
            holder.mCoverRecyclerBg.setVisibility(View.INVISIBLE);
            holder.mCoverRecyclerChecked.setVisibility(View.VISIBLE);
        }else {
            holder.mCoverRecyclerChecked.setVisibility(View.INVISIBLE);
            holder.mCoverRecyclerBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference from the constructor, so its size at the time of the call
        // decides the row count.
        return preViewCoverBeans.size();
    }

    public class TaskCoverTemplateViewHolder extends RecyclerView.ViewHolder{

        private ImageView mCoverRecyclerChecked,mCoverRecyclerBg,mCoverRecyclerImg;
        public TaskCoverTemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoverRecyclerImg = itemView.findViewById(R.id.cover_recycler_img);
            mCoverRecyclerBg = itemView.findViewById(R.id.cover_recycler_bg);
            mCoverRecyclerChecked = itemView.findViewById(R.id.cover_recycler_checked);
        }
    }


    private void GlideToImage(ImageView imageView,String Url){
        String replaceUrl= Url;
        if(Url!=null) {
            if (Url.startsWith("http://")) {
                replaceUrl=Url.replace("http://", "https://");
            }
            Glide.with(mContext).load(replaceUrl).into(imageView);
        }
    }

    /**
     * 设置条目点击监听者
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    /**
     * 条目点击监听者接口
     */
    public interface OnItemClickListener {
        void onClick(int pos);
    }
}
