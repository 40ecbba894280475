/*
 * Binds each TaskBean in the list to one row showing a cover image, title, completion count,
 * deadline, an optional reward, an optional goods commission and a badge chosen by scene type. The
 * row's task button opens the task details route with that task's id. BaseRecAdapter holds the
 * list and supplies context and getViewByRes; onCreateHolder builds an empty holder and onHolder
 * fills it. Holders are reused across items, so each visibility choice in onHolder sets both the
 * shown and the hidden state.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.model.task.TaskBean;
import com.renverix.brandCat.ui.pageAdapter.BaseRecAdapter;
import com.renverix.brandCat.utils.DateUtils;
import com.renverix.brandCat.utils.lazyViewPager.LazyFragmentPagerAdapter;

import java.util.List;

public class TaskClassifyListRecyclerViewAdapter extends BaseRecAdapter<TaskBean, TaskClassifyListViewHolder> implements LazyFragmentPagerAdapter.Laziable {
    public TaskClassifyListRecyclerViewAdapter(List<TaskBean> taskBeans) {
        super(taskBeans);
    }

    @Override
    public void onHolder(TaskClassifyListViewHolder holder, final TaskBean bean, int position) {
        // Edits the row's existing layout params in place so every row takes its parent's full
        // height and one item fills the visible area.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.mTaskTitle.setText(bean.getTaskName());
        holder.mTaskCompleted.setText(bean.getCompleteQty() + "人");
        // A reward string of exactly "0" hides the whole reward block; any other value, for
        // example "5", is shown as "5元".
        if (bean.getMemberRewardMoney().equals("0")) {
            holder.mTaskRewardsLl.setVisibility(View.GONE);
        } else {
            holder.mTaskRewardsLl.setVisibility(View.VISIBLE);
            holder.mTaskRewards.setText(bean.getMemberRewardMoney()+ "元");
        }
        // Rows without goods hide the commission views, so a recycled holder never shows the
        // commission of the last bound item.
        if (bean.getGoods() != null) {
            // Commission follows the same rule: "0" hides the block, while "12" is shown as "12%".
            if (bean.getGoods().getCommissionScale().equals("0")) {
                holder.mGoodsCommissionLl.setVisibility(View.GONE);
            } else {
                holder.mGoodsCommissionLl.setVisibility(View.VISIBLE);
                holder.mGoodsCommission.setText(bean.getGoods().getCommissionScale() + "%");
            }

        } else {
            holder.mGoodsCommissionLl.setVisibility(View.GONE);
        }
        holder.mTaskDeadline.setText(DateUtils.todayMmDd(bean.getEndTime()));
        Glide.with(context).load(bean.getVideoCover()).into(holder.ivCover);
        // Scene type 1 and 2 each load their own badge image; any other value hides the badge,
        // which also clears a badge left over from the item this holder showed before.
        switch (bean.getSceneType()) {
            case 1:
                Glide.with(context).load(R.mipmap.seeding).into(holder.mImageview);
                holder.mImageview.setVisibility(View.VISIBLE);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.sell_goods).into(holder.mImageview);
                holder.mImageview.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mImageview.setVisibility(View.GONE);
                break;
        }
        // A new listener is set on every bind and captures this call's final bean, so a reused
        // button opens the task it now shows, not the one it was first bound to.
        holder.mDoTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs only when AntiClickUtils.isFastClick() returns true, and passes
                // the task id as the int extra "taskId".
                if (AntiClickUtils.isFastClick()) {
                    ARouter.getInstance()
                            .build("/task/TaskDetailsActivity")
                            .withInt("taskId", bean.getTaskId())
                            .navigation();
                }
            }
        });
    }
    @Override
    public TaskClassifyListViewHolder onCreateHolder() {
        // Inflates item_task_classify_video for a new row; the holder resolves its child views
        // once here and onHolder fills them later.
        return new TaskClassifyListViewHolder(getViewByRes(R.layout.item_task_classify_video));
    }
}
