/*
 * Binds a member's task list into a RecyclerView. Each row shows the cover, title, scene tag,
 * status text, a countdown or cancel time, the reward, the play count and up to three action
 * buttons, whose labels and visibility depend on the numeric task status. OneViewHolder fills a
 * row in setData and routes its clicks in onClick, switching on the same status codes, so what a
 * button does follows what setData labelled it. Clicks open screens through ARouter routes, show
 * dialogs, or pass a status-derived request code to the registered MyItemClickListener. The shared
 * context field is captured in onCreateViewHolder and then read by the holder and both helpers, so
 * none of them can run before a holder exists.
 */
package com.renverix.brandCat.ui.minenew;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseViewHolder;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskItemBean;
import com.renverix.brandCat.ui.tasknew.dialog.AppealContentDialog;
import com.renverix.brandCat.ui.tasknew.dialog.ObjectionDialog;
import com.renverix.brandCat.ui.tasknew.dialog.RewardDialog;
import com.renverix.brandCat.ui.tasknew.dialog.TaskTimeOutDialog;
import com.renverix.brandCat.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the rows in dataList. setNewData replaces it and add appends to it, and
 * both then call a full notifyDataSetChanged.
 */
public class MineTaskListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    // 定义接口
    public interface MyItemClickListener {
        void onItemClick(int requestCode, int taskId, int position);

        /**
         * requestCode carries the task status behind the click: 1 for the cancel button of a
         * status-1 task and 4 for the refresh button. position is the holder's position at click
         * time.
         */
        void onItemButtonClick(int requestCode, int taskId, int position);

        /**
         * Raised only for status 5 or 6 when the member has no objection on record, so the host
         * can start an appeal for that task.
         */
        void onAppealClick(int taskId);
    }

    /**
     * Taken from the parent in onCreateViewHolder and null until the first holder is created.
     * Glide loads, drawable and colour lookups, dialogs and span sizes all read it.
     */
    private Context context;
    /**
     * Never null. Incoming lists are copied into it rather than kept, so later changes to the
     * caller's list are not seen.
     */
    private List<MineTaskItemBean> dataList = new ArrayList<>();
    /**
     * Optional. Each call site checks it for null, so the cancel, refresh and appeal clicks do
     * nothing when no listener is set.
     */
    private MineTaskListAdapter.MyItemClickListener mListener;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reassigned on every holder creation. All rows use one layout, so viewType is ignored.
        context = parent.getContext();
        return new OneViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_works, parent, false));
    }

    /**
     * Registers itself as the click listener of the row view and of its three buttons, so onClick
     * must tell them apart by view id.
     */
    private class OneViewHolder extends BaseViewHolder implements View.OnClickListener {
        private RoundedImageView ivCover;
        private TextView tvTitle;
        private TextView tvSceneType;
        private TextView tvTaskStatus;
        private TextView tvExpireTime;
        private TextView tvClassifyName;
        private TextView tvRewardMoneyNum;
        private TextView tvMemberTaskDescription;
        private TextView tvResultEndTimeText;
        private LinearLayout llRewardMoney;
        private RelativeLayout rlAdminObjection;
        private Button btnAdminObjection;
        private Button btnMemberObjection;
        private Button btnRewardMoney;
        private LinearLayout llPlayCount;
        private TextView tvPlayCount;


        @Override
        public void onClick(View v) {
            // Reads the bean at click time rather than keeping one from setData, so the click acts
            // on the row the holder is bound to now.
            MineTaskItemBean mineTaskItemBean = dataList.get(getPosition());
            switch (v.getId()) {
                case R.id.rlRoot:
                    // Status 1 goes through the expiry check in goTaskDescription. Statuses 2 to 8
                    // open the video screen for the task, 9 only shows a toast, and any other
                    // status does nothing.
                    switch (mineTaskItemBean.getTaskStatus()) {
                        case 1:
                            goTaskDescription(mineTaskItemBean.getMemberTaskStatus(), mineTaskItemBean.getMemberTaskId(), mineTaskItemBean.getTaskId(), mineTaskItemBean.getTaskName(), mineTaskItemBean.getExpireTime());
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            ARouter.getInstance().build("/mine/MineVideoActivity")
                                    .withInt("taskId",mineTaskItemBean.getTaskId())
                                    .navigation();
                            break;
                        case 9:
                            ToastUtils.showLong("该任务已取消");
                            break;
                    }
                    break;
                case R.id.btnRewardMoney:
                    // setData labelled this button from the same status: 1 cancel, 4 refresh data,
                    // 5 or 6 appeal or appeal content, 7 view reward. The default branch covers 7
                    // and any other status that still shows the button.
                    switch (mineTaskItemBean.getTaskStatus()) {
                        case 1://取消
                            if (mListener != null) {
                                mListener.onItemButtonClick(1, mineTaskItemBean.getTaskId(), getPosition());
                            }
                            break;
                        case 4://刷新数据
                            if (mListener != null) {
                                mListener.onItemButtonClick(4, mineTaskItemBean.getTaskId(), getPosition());
                            }
                            break;
                        case 5:
                        case 6:
                            if (mineTaskItemBean.getMemberObjection() == null) {//用户没申述显示申述
                                if (mListener != null) {
                                    mListener.onAppealClick(mineTaskItemBean.getTaskId());
                                }
                            } else {//显示申述内容
                                // Reached only when the member has already appealed. The dialog
                                // gets that appeal and the admin objection's result type.
                                AppealContentDialog appealContentDialog = new AppealContentDialog(context, mineTaskItemBean.getMemberObjection(), mineTaskItemBean.getAdminObjection().getObjectionResultType());
                                appealContentDialog.show();
                            }
                            break;
                        default:
                            // Shows the reward amount for status 7 and for any status not handled
                            // above.
                            RewardDialog rewardDialogT = new RewardDialog(context, mineTaskItemBean.getRewardMoney());
                            rewardDialogT.show();
                            break;
                    }
                    break;
                case R.id.btnAdminObjection://平台异议
                    // The last argument is true when the member has not appealed yet.
                    ObjectionDialog objectionDialog = new ObjectionDialog(context, mineTaskItemBean.getAdminObjection(), mineTaskItemBean.getMemberObjection() == null);
                    objectionDialog.show();
                    break;
                case R.id.btnMemberObjection://用户异议、通过

                    // Setup hides this button for status 4 and shows it for 7 only when a member
                    // objection exists. Without an admin objection the appeal is shown with no
                    // result type.
                    switch (mineTaskItemBean.getTaskStatus()) {
                        case 1://去完成
                            // Uses the same expiry-checked navigation as a row tap on a status-1
                            // task.
                            goTaskDescription(mineTaskItemBean.getMemberTaskStatus(), mineTaskItemBean.getMemberTaskId(), mineTaskItemBean.getTaskId(), mineTaskItemBean.getTaskName(), mineTaskItemBean.getExpireTime());
                            break;
                        case 5:
                        case 6:
                            // For 5 or 6 this button shows the admin objection, so the click does
                            // nothing without one.
                            if (mineTaskItemBean.getAdminObjection() != null) {
                                ObjectionDialog objectionDialogU = new ObjectionDialog(context, mineTaskItemBean.getAdminObjection(), mineTaskItemBean.getMemberObjection() == null);
                                objectionDialogU.show();
                            }
                            break;
                        default:
                            AppealContentDialog appealContentDialogT = new AppealContentDialog(context, mineTaskItemBean.getMemberObjection(),
                                    mineTaskItemBean.getAdminObjection() == null ? 0 : mineTaskItemBean.getAdminObjection().getObjectionResultType());
                            appealContentDialogT.show();
                            break;
                    }
                    break;
            }
        }

        /**
         * Looks up every child view once. setData later only changes text, images, backgrounds and
         * visibility.
         */
        public OneViewHolder(@NonNull View view) {
            super(view);
            ivCover = view.findViewById(R.id.ivCover);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSceneType = view.findViewById(R.id.tvSceneType);
            tvTaskStatus = view.findViewById(R.id.tvTaskStatus);
            tvExpireTime = view.findViewById(R.id.tvExpireTime);
            tvClassifyName = view.findViewById(R.id.tvClassifyName);
            tvRewardMoneyNum = view.findViewById(R.id.tvRewardMoneyNum);
            tvMemberTaskDescription = view.findViewById(R.id.tvMemberTaskDescription);
            tvResultEndTimeText = view.findViewById(R.id.tvResultEndTimeText);
            llRewardMoney = view.findViewById(R.id.llRewardMoney);
            rlAdminObjection = view.findViewById(R.id.rlAdminObjection);

            btnAdminObjection = view.findViewById(R.id.btnAdminObjection);
            btnMemberObjection = view.findViewById(R.id.btnMemberObjection);
            btnRewardMoney = view.findViewById(R.id.btnRewardMoney);

            llPlayCount = view.findViewById(R.id.ll_play_count);
            tvPlayCount = view.findViewById(R.id.tv_play_count);

            btnAdminObjection.setOnClickListener(this);
            btnMemberObjection.setOnClickListener(this);
            btnRewardMoney.setOnClickListener(this);
            // The root view is registered as well, so row taps reach onClick under the root's id.
            view.setOnClickListener(this);
        }

        @Override
        public void setData(Object object, int position) {
            MineTaskItemBean mineTaskItemBean = (MineTaskItemBean) object;
            Glide.with(context).load(mineTaskItemBean.getVideoCover()).into(ivCover);
            tvTitle.setText(mineTaskItemBean.getTaskName());
            // Scene type 1 and 2 get their own label. Every other value is shown as the combined
            // type and shares the goods background with type 2.
            if (mineTaskItemBean.getSceneType() == 1) {
                tvSceneType.setText("种草");

                tvSceneType.setBackground(context.getDrawable(R.drawable.type_task_shape));
            } else if (mineTaskItemBean.getSceneType() == 2) {
                tvSceneType.setText("带货");

                tvSceneType.setBackground(context.getDrawable(R.drawable.type_goods_shape));
            } else {
                tvSceneType.setText("综合");

                tvSceneType.setBackground(context.getDrawable(R.drawable.type_goods_shape));
            }
            tvTaskStatus.setText(mineTaskItemBean.getTaskStatusStr());
            tvClassifyName.setText(mineTaskItemBean.getClassifyName());

            // Status 9 takes priority: the cancellation reason, in red, replaces the member task
            // description. Otherwise the description is shown in white only when it is present.
            if (mineTaskItemBean.getTaskStatus() == 9) {
                tvMemberTaskDescription.setVisibility(View.VISIBLE);
                tvMemberTaskDescription.setTextColor(context.getColor(R.color.red));
                tvMemberTaskDescription.setText("取消原因：" + mineTaskItemBean.getRemark());
            } else if (null != mineTaskItemBean.getMemberTaskDescription()) {
                tvMemberTaskDescription.setVisibility(View.VISIBLE);
                tvMemberTaskDescription.setTextColor(context.getColor(R.color.white));
                tvMemberTaskDescription.setText(mineTaskItemBean.getMemberTaskDescription());
            } else {
                tvMemberTaskDescription.setVisibility(View.GONE);
            }

            // Status 1 shows a countdown only while the deadline is ahead. Once expireTime has
            // passed the field is hidden, which matches goTaskDescription showing the timeout
            // dialog at that point.
            if (mineTaskItemBean.getTaskStatus() == 1) {//进行中
                if (System.currentTimeMillis() >= mineTaskItemBean.getExpireTime()) {
                    tvExpireTime.setVisibility(View.GONE);
                } else {
                    tvExpireTime.setVisibility(View.VISIBLE);
                    tvExpireTime.setText(getDateSpannable(mineTaskItemBean.getExpireTime()));
                }

            } else if (mineTaskItemBean.getTaskStatus() == 9) {//取消
                tvExpireTime.setVisibility(View.VISIBLE);
                tvExpireTime.setText(getDateSpannable(mineTaskItemBean.getUpdateDate()));
                tvExpireTime.setText("取消时间: " + com.renverix.brandCat.utils.DateUtils.todayYyyyMmDdHhMmSs(mineTaskItemBean.getUpdateDate()));
            } else {
                tvExpireTime.setVisibility(View.GONE);
            }

            // Hidden for cancelled tasks and when no amount is set. Otherwise the amount is shown
            // after a yuan sign.
            if (mineTaskItemBean.getTaskStatus() == 9 || mineTaskItemBean.getRewardMoney() == null) {
                llRewardMoney.setVisibility(View.GONE);
            } else {
                llRewardMoney.setVisibility(View.VISIBLE);
                tvRewardMoneyNum.setText("¥" + mineTaskItemBean.getRewardMoney());
            }

            if (mineTaskItemBean.getResultEndTimeText() != null) {
                tvResultEndTimeText.setVisibility(View.VISIBLE);
                tvResultEndTimeText.setText(mineTaskItemBean.getResultEndTimeText());
            } else {
                tvResultEndTimeText.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the play-count space in the layout for status 1 and
            // 9 rows.
            if (mineTaskItemBean.getTaskStatus() == 1 || mineTaskItemBean.getTaskStatus() == 9) {
                llPlayCount.setVisibility(View.INVISIBLE);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String playQty;
                // Thresholds pick the unit, and the scaled value gets one decimal. For example,
                // 850 shows "850", 1500 shows "1.5K", 25000 shows "2.5W" and 150000000 shows
                // "1.5亿". Rounding can reach the next unit's boundary: 9999 shows "10.0K".
                if (mineTaskItemBean.getMemberPlayQty() < 1000) {
                    playQty = String.valueOf(mineTaskItemBean.getMemberPlayQty());
                } else if (mineTaskItemBean.getMemberPlayQty() < 10000) {
                    playQty = decimalFormat.format(mineTaskItemBean.getMemberPlayQty() / (float) 1000) + "K";
                } else if (mineTaskItemBean.getMemberPlayQty() < 100000000) {
                    playQty = decimalFormat.format(mineTaskItemBean.getMemberPlayQty() / (float) 10000) + "W";
                } else {
                    playQty = decimalFormat.format(mineTaskItemBean.getMemberPlayQty() / (float) 100000000) + "亿";
                }
                tvPlayCount.setText(playQty);
                llPlayCount.setVisibility(View.VISIBLE);
            }

            // Configures the action area per status. Status 4 has no member button, and any status
            // without a case hides the whole area.
            switch (mineTaskItemBean.getTaskStatus()) {
                case 1:
                    btnRewardMoney.setText("取消");
                    btnMemberObjection.setText("去完成");
                    rlAdminObjection.setVisibility(View.VISIBLE);
                    btnRewardMoney.setVisibility(View.VISIBLE);
                    btnMemberObjection.setVisibility(View.VISIBLE);
                    btnAdminObjection.setVisibility(View.GONE);
                    break;
                case 4:
                    btnRewardMoney.setText("刷新数据");
                    rlAdminObjection.setVisibility(View.VISIBLE);
                    btnRewardMoney.setVisibility(View.VISIBLE);
                    btnMemberObjection.setVisibility(View.GONE);
                    btnAdminObjection.setVisibility(View.GONE);
                    break;
                case 5:
                case 6:
                    // With no admin objection, statuses 5 and 6 hide the action area entirely.
                    if (mineTaskItemBean.getAdminObjection() == null) {
                        rlAdminObjection.setVisibility(View.GONE);
                    } else {
                        if (mineTaskItemBean.getMemberObjection() == null) {
                            btnRewardMoney.setText("申诉");
                        } else {
                            btnRewardMoney.setText("申诉内容");
                        }
                        btnMemberObjection.setText("异议内容");
                        btnAdminObjection.setVisibility(View.GONE);
                        btnRewardMoney.setVisibility(View.VISIBLE);
                        btnMemberObjection.setVisibility(View.VISIBLE);
                        rlAdminObjection.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 7 splits the records across two buttons. The admin button shows the
                // objection and the member button shows the appeal, each only when that record
                // exists.
                case 7:
                    btnRewardMoney.setText("查看奖励");
                    rlAdminObjection.setVisibility(View.VISIBLE);
                    btnRewardMoney.setVisibility(View.VISIBLE);
                    if (mineTaskItemBean.getAdminObjection() != null) {
                        btnAdminObjection.setText("异议内容");
                        btnAdminObjection.setVisibility(View.VISIBLE);
                    } else {
                        btnAdminObjection.setVisibility(View.GONE);
                    }

                    if (mineTaskItemBean.getMemberObjection() != null) {
                        btnMemberObjection.setText("申诉内容");
                        btnMemberObjection.setVisibility(View.VISIBLE);
                    } else {
                        btnMemberObjection.setVisibility(View.GONE);
                    }
                    break;
                default:
                    rlAdminObjection.setVisibility(View.GONE);
                    break;
            }
        }


    }

    // 定义方法
    public void setNewData(List<MineTaskItemBean> mData) {
        // A null or empty list leaves the adapter empty instead of failing.
        dataList.clear();
        if (mData != null && mData.size() > 0) {
            dataList.addAll(mData);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends for paging. Unlike setNewData, a null list is not accepted, because addAll throws on
     * null.
     */
    public void add(List<MineTaskItemBean> mData) {
        dataList.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list. Changes made through it are not announced to the
     * RecyclerView until one of the notify methods runs.
     */
    public List<MineTaskItemBean> getData() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Builds the remaining-time text and enlarges and colours the three numbers. Each span offset
     * is derived from the fixed text between the numbers.
     */
    private SpannableString getDateSpannable(long expireTime) {
        // diff is in milliseconds and is split into whole days, then hours and minutes from the
        // remainders. For example, 2 days 3 hours 5 minutes 40 seconds gives day 2, hour 3, minute
        // 5, and the seconds are dropped.
        long diff = expireTime - System.currentTimeMillis();
        long day = diff / (1000 * 60 * 60 * 24);//天
        long hour = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);//小时
        long minute = diff % (1000 * 60 * 60) / (1000 * 60);//分钟
        String expireTimeText = "剩余时间：\t" + day + "\t天\t" + hour + "\t小时\t" + minute + "\t分";
        SpannableString spannableString = new SpannableString(expireTimeText);

        // Digit counts drive the offsets. The prefix before the day is 6 chars (four characters, a
        // colon and a tab), "\t天\t" adds 3 and "\t小时\t" adds 4. For day 2, hour 3, minute 5 the
        // numbers sit at indices 6, 10 and 15.
        int dayLength = (day + "").length();
        int hourLength = (hour + "").length();
        int minuteLength = (minute + "").length();

        // Each number gets a 13dp size span and a pink colour span over the same range. The spans
        // are exclusive at both ends, so text inserted at their edges is not styled.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 13)), 6, dayLength + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")), 6, dayLength + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 13)), 6 + dayLength + 3, 6 + dayLength + 3 + hourLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")), 6 + dayLength + 3, 6 + dayLength + 3 + hourLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 13)), 6 + dayLength + 3 + hourLength + 4, 6 + dayLength + 3 + hourLength + 4 + minuteLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D64A8C")), 6 + dayLength + 3 + hourLength + 4, 6 + dayLength + 3 + hourLength + 4 + minuteLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Opens the right screen for a task that can still be worked on, or shows the timeout dialog
     * once expireTime is not later than now.
     */
    private void goTaskDescription(String memberTaskStatus, int memberTaskId, int taskId, String taskName, long expireTime) {
        if (expireTime > System.currentTimeMillis()) {
            // memberTaskStatus must not be null. A status containing publish_begin goes to the
            // publish screen, which also receives that status; any other status goes to the task
            // description screen.
            if (memberTaskStatus.contains("publish_begin")) {
                ARouter.getInstance().build("/task/VideoPublishActivity")
                        .withInt("taskId", taskId)
                        .withInt("memberTaskId", memberTaskId)
                        .withString("taskName", taskName)
                        .withString("taskStatus", memberTaskStatus)
                        .navigation();
            } else {
                ARouter.getInstance().build("/task/TaskDescriptionActivity")
                        .withInt("memberTaskId", memberTaskId)
                        .withInt("taskId", taskId)
                        .withString("taskName", taskName)
                        .navigation();
            }
        } else {
            TaskTimeOutDialog dialog = new TaskTimeOutDialog(context);
            dialog.show();
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off the listener-based clicks without
     * affecting dialogs or navigation.
     */
    public void setOnItemClickListener(MineTaskListAdapter.MyItemClickListener listener) {
        this.mListener = listener;
    }

}
