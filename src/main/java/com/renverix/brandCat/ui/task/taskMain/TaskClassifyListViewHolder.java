/*
 * Holds the views of one task list row, looked up by id once when the row is created, so the
 * adapter can fill them on every bind without searching the view tree again.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.pageAdapter.BaseRecViewHolder;

public class TaskClassifyListViewHolder extends BaseRecViewHolder {

    public View rootView;
    public TextView mTaskTitle;
    public TextView mGoodsCommission;
    public TextView mTaskRewards;
    public TextView mTaskCompleted;
    public TextView mTaskDeadline;
    /**
     * mImageview is the scene badge that the adapter shows or hides by scene type; ivCover
     * receives the video cover image.
     */
    public ImageView mImageview, ivCover;
    public Button mDoTask;
    /**
     * Wrapper blocks whose visibility the adapter toggles, so a value is hidden together with its
     * whole block.
     */
    public LinearLayout mGoodsCommissionLl, mTaskRewardsLl;

    public TaskClassifyListViewHolder(View view) {
        super(view);
        rootView = view;
        mTaskTitle = view.findViewById(R.id.task_title);
        mGoodsCommission = view.findViewById(R.id.goods_commission);
        mTaskRewards = view.findViewById(R.id.task_rewards);
        mGoodsCommissionLl = view.findViewById(R.id.goods_commission_ll);
        mTaskRewardsLl = view.findViewById(R.id.task_rewards_ll);
        mTaskCompleted = view.findViewById(R.id.task_completed);
        mTaskDeadline = view.findViewById(R.id.task_deadline);
        mImageview = view.findViewById(R.id.seeding_sell_goods);
        ivCover = view.findViewById(R.id.ivCover);
        mDoTask = view.findViewById(R.id.do_task);
    }
}
