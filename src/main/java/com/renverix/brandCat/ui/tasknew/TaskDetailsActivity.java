/*
 * Shows one task loaded by the view model and lets the member claim it, with every result arriving
 * through LiveData observers. Task data fills the views. A successful claim opens the mode dialog,
 * which forwards to the task description page. Three specific error strings open the binding
 * dialog instead of a toast. Binding runs as a chain: the SDK authorize call, a broadcast carrying
 * the auth code, channelBind, then checkBindChannel, whose result map may repeat the check with
 * the force flag. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.renverix.brandCat.ui.tasknew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.ui.tasknew.dialog.BindDyDialog;
import com.renverix.brandCat.ui.tasknew.dialog.SelectTastModeDialog;
import com.renverix.brandCat.ui.tasknew.viewmodel.TaskDetailsBean;
import com.renverix.brandCat.ui.tasknew.viewmodel.TaskDetailsViewModel;
import com.renverix.brandCat.utils.DateUtils;

/**
 * 任务详情：展示任务，领取任务；未绑定或绑定过期的抖音渠道先去授权绑定，领取后选择做任务的方式进入任务拍摄页。
 */
@Route(path = "/task/TaskDetailsActivity")
public class TaskDetailsActivity extends BaseActivity<TaskDetailsViewModel> {

    /**
     * Read from the intent, 0 when absent; the same id loads the details and is sent with the
     * claim.
     */
    private int taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(TaskDetailsViewModel.class);
        viewModel.injectLifecycleProvider(this);
        taskId = getIntent().getIntExtra("taskId", 0);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_receive).setOnClickListener(v -> viewModel.receiveTask(taskId));

        viewModel.getTaskMutableLiveData().observe(this, this::bindData);
        viewModel.getReceiveTaskLiveData().observe(this, data -> {
            showToast("领取成功");
            SelectTastModeDialog dialog = new SelectTastModeDialog(mContext);
            // Both choices in the mode dialog go to the same page with the same extras; which one
            // was picked is not passed on.
            dialog.setOnClick(new SelectTastModeDialog.OnDialogClick() {
                @Override
                public void onOfficialClick() {
                    goTaskDescription(data);
                }

                @Override
                public void onselfieClick() {
                    goTaskDescription(data);
                }
            });
            dialog.show();
        });
        viewModel.getErrToastsg().observe(this, msg -> {
            // These three strings are handled as a missing or lapsed channel binding and passed
            // into the dialog; any other message is only toasted.
            if ("10202201".equals(msg) || "10202202".equals(msg) || "-1".equals(msg)) {
                BindDyDialog bindDyDialog = new BindDyDialog(mContext, msg);
                bindDyDialog.setOnBindClick(this::authorizeDouyin);
                bindDyDialog.show();
            } else {
                showToast(msg);
            }
        });
        // 抖音授权码 -> 绑定抖音渠道 -> 检查绑定
        viewModel.getThirdPartyAuthResBeanLiveData().observe(this, bean -> viewModel.checkBindChannel(2, "false"));
        // Keys act as status codes: 500 repeats the check with the force flag "true", 200 ends
        // quietly, and any other key toasts the map's first value.
        viewModel.getForceBindChannel().observe(this, map -> {
            if (map.containsKey("500")) {
                viewModel.checkBindChannel(2, "true");
            } else if (!map.containsKey("200")) {
                showToast(map.values().iterator().next());
            }
        });
        // Not exported, so only broadcasts from inside this app reach the receiver that handles
        // the auth response.
        ContextCompat.registerReceiver(this, douYinAuthReceiver, new IntentFilter("com.renverix.brandCat.OnDouYinAuthResp"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Requested only after every observer is attached.
        viewModel.getTaskDetail(taskId);
    }

    private void bindData(TaskDetailsBean data) {
        ((TextView) findViewById(R.id.tv_task_name)).setText(data.getTaskName());
        ((TextView) findViewById(R.id.tv_scene_type)).setText(data.getSceneTypeName());
        ((TextView) findViewById(R.id.tv_classify_name)).setText(data.getClassifyName());
        ((TextView) findViewById(R.id.tv_reward)).setText("预估收益：" + data.getEstimateAmount() + "元");
        ((TextView) findViewById(R.id.tv_complete)).setText(data.getCompleteQty() + "人已完成");
        ((TextView) findViewById(R.id.tv_surplus)).setText("剩余名额：" + data.getSurplusReceiveQty());
        ((TextView) findViewById(R.id.tv_fans_limit)).setText("粉丝要求：" + data.getReceiveFansLimitQty());
        ((TextView) findViewById(R.id.tv_deadline)).setText("截止日期：" + DateUtils.todayMmDd(data.getEndTime()));
        ((TextView) findViewById(R.id.tv_descriptions)).setText(data.getDescriptions());
        // Cover loaded by Glide into the header image; the other fields are plain text with fixed
        // Chinese prefixes.
        Glide.with(this).load(data.getVideoCover()).into((ImageView) findViewById(R.id.iv_cover));
    }

    private void goTaskDescription(TaskDetailsBean received) {
        ARouter.getInstance().build("/task/TaskDescriptionActivity")
                .withInt("memberTaskId", received.getMemberTaskId())
                .withInt("taskId", received.getTaskId())
                .withString("taskName", received.getTaskName())
                .navigation(mContext);
        // This page closes after navigating, so going back from the description page skips it.
        finish();
    }

    private void authorizeDouyin() {
        // Only starts authorization with the scopes below; the result comes back later through
        // douYinAuthReceiver, not as a return value.
        DouYinOpenApi openApi = DouYinOpenApiFactory.create(this);
        Authorization.Request request = new Authorization.Request();
        request.scope = "fans.data,data.external.fans_source,data.external.fans_favourite,renew_refresh_token,user_info,video.list,video.data,aweme.share,data.external.item,data.external.user";
        openApi.authorize(request);
    }

    private final BroadcastReceiver douYinAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("douyinAuthCode");
            // Binds the channel named trill using the view model's bind parameters and the code
            // from the broadcast extra.
            viewModel.channelBind("trill", viewModel.getAppBindParameters(), code, false);
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate so the registered receiver does not outlive the
        // activity.
        unregisterReceiver(douYinAuthReceiver);
        super.onDestroy();
    }
}
