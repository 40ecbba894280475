/*
 * Lists the user's video channels with their bind state and lets each one be bound or unbound. The
 * view model's channel list fills the adapter and a notice naming required channels that are still
 * unbound. Tapping an item records channelId, starts authorization through the view model and
 * sends a tracking event. Results come back through several routes: three LiveData observers, a
 * broadcast carrying an auth code, and onActivityResult for request code REQUIRE_H5_FOR_AUTH. Each
 * route ends in checkBindChannel, channelBind or queryChannels. checkBindChannel and channelBind
 * go back to the view model, and queryChannels refreshes the list. channelId is the shared state,
 * so it must hold the tapped channel before any of those callbacks fire.
 */
package com.renverix.brandCat.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.SpacesItemDecoration;
import com.renverix.brandCat.adapter.VideoAccountAdapter;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.ui.mine.viewmodel.VideoAccountViewModel;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.util.List;
import java.util.Map;

@Route(path = "/mine/ManagerVideoAccountActivity")
public class ManagerVideoAccountActivity extends BaseActivity<VideoAccountViewModel>
        implements VideoAccountAdapter.OnBtnClickListener , EnSureBindDialog.EnsureBindListener {

    /**
     * Also sent as an argument of the tracking event in onClick.
     */
    private static final String TAG = "ManagerVideoAccountActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rcy_account)
    RecyclerView rcyAccount;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    VideoAccountAdapter videoAccountAdapter;

    /**
     * Holds the channel of the last tapped item; it stays 0 until the first tap and is read by
     * every later checkBindChannel call.
     */
    public int channelId;
    public static final int REQUIRE_H5_FOR_AUTH = 0x23; //All of the channel authorization

    /**
     * Static and built once when the class is first initialized, so it keeps the userId stored at
     * that moment. The format is "V,0,userId,<id>,appId,<appid>".
     */
    public static String appbindParamters = "V,0,"
            + "userId," + SPUtils.getInstance().getString("userId") + ","
            + "appId," + AppConstants.getAppid();


    /**
     * Read once when the activity instance is created and passed as an argument of the tracking
     * call.
     */
    private String authToken = SPUtils.getInstance().getString("user_token");

    private String externalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_video_account);

        viewModel = AppViewModelFactory.getInstance(getApplication()).create(VideoAccountViewModel.class);
        // The lifecycle provider is injected before any request is made in the init methods below.
        viewModel.injectLifecycleProvider(this);

        // initRecyclerView registers the broadcast receiver and triggers the first channel query.
        // initObserve then attaches the auth, unbind and force-bind observers.
        initRecyclerView();
        initClickEvent();
        initObserve();
    }

    private void initRecyclerView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renverix.brandCat.OnDouYinAuthResp");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The registration is
        // paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(this, douYinAuthoReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        videoAccountAdapter = new VideoAccountAdapter();
        videoAccountAdapter.setOnBtnClickListener(this);
        rcyAccount.setLayoutManager(new LinearLayoutManager(mContext));
        rcyAccount.setAdapter(videoAccountAdapter);
        rcyAccount.addItemDecoration(new SpacesItemDecoration(AndroidUtil.dip2px(mContext, 15)));
        // Querying before observing is fine because a LiveData observer receives the latest value
        // when it becomes active.
        viewModel.queryChannels();
        viewModel.getBindChannelBeansMutableLiveData().observe(this, new Observer<List<BindChannelBean>>() {
            @Override
            public void onChanged(List<BindChannelBean> beanList) {
                // A null or empty list leaves both the adapter and the notice as they were.
                if (beanList != null && !beanList.isEmpty()) {
                    String content = "";
                    for (BindChannelBean bindChannelBean : beanList) {
                        // Only required and unbound channels are named. For example, with required
                        // channels A (unbound), B (bound) and C (unbound), content becomes "【A】
                        // 【C】".
                        if (bindChannelBean.getIsRequired() == 1) {
                            if (!bindChannelBean.isBind()) {

                                if (TextUtils.isEmpty(content)) {
                                    content = content + "【" +bindChannelBean.getChannelName() +"】";
                                } else {
                                    content = content +" "+ "【" + bindChannelBean.getChannelName() +"】";
                                }

                            }
                        }
                    }

                    if (!TextUtils.isEmpty(content)) {
                        tvNotice.setVisibility(View.VISIBLE);
                        // The joined names are formatted into the R.string.notice resource.
                        tvNotice.setText(String.format(getResources().getString(R.string.notice), content));
                    } else {
                        // INVISIBLE, unlike GONE, keeps the notice's space in the layout, so the
                        // list does not shift.
                        tvNotice.setVisibility(View.INVISIBLE);
                    }

                    // The adapter's contents are replaced wholesale on each update, not merged.
                    videoAccountAdapter.clear();
                    videoAccountAdapter.addAll(beanList);
                    videoAccountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initObserve() {
        viewModel.getThirdPartyAuthResBeanLiveData().observe(this, new Observer<ThirdPartyAuthResBean>() {
            @Override
            public void onChanged(ThirdPartyAuthResBean thirdPartyAuthResBean) {
                // Any emitted auth result counts as success here. It is followed by a bind check
                // for the stored channelId with "false".
                ToastUtils.showLong("授权成功");
                viewModel.checkBindChannel(channelId, "false");
            }
        });
        viewModel.getOnUnbindLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value refreshes the list; false does nothing.
                if (aBoolean) {
                    viewModel.queryChannels();
                }
            }
        });

        viewModel.getForceBindChannel().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> booleanStringMap) {
                // The keys are checked in order. "500" re-runs the check with "true" straight
                // away. "2001" asks the user first, using that entry's value as the dialog text.
                // Any other map refreshes the list.
                if (booleanStringMap.containsKey("500")) {
                    viewModel.checkBindChannel(channelId, "true");
                } else if (booleanStringMap.containsKey("2001")) {
                    // On confirm, the dialog calls onEnsureBindConfirm on this activity, which
                    // re-runs the check with "true".
                    EnSureBindDialog ensureDialog = new EnSureBindDialog(mContext, booleanStringMap.get("2001"));
                    ensureDialog.show(getSupportFragmentManager(), "EnSureBindDialog");
                } else {
                    viewModel.queryChannels();
                }
            }
        });
    }

    private void initClickEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon always returns RESULT_OK to the caller before finishing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view, BindChannelBean item, int position) {
        if (item != null) {
            // channelId is recorded before authorization starts, so later LiveData and dialog
            // callbacks act on this channel.
            channelId = item.getChannelId();
            viewModel.ThirdPartAuthBind(ManagerVideoAccountActivity.this, item);
            if (item.isBind()) {
                // The tracking label is the channel name plus a suffix chosen by the item's
                // current bind state, so a bound item is logged with the unbind suffix.
                externalId = item.getChannelName()+"_解绑";
            } else {
                externalId = item.getChannelName()+"_绑定";
            }
            TrackingEvent.tracking(mContext, Trakings.app_my_account_click.getEventId(), Trakings.app_my_account_click.getEventName(), authToken, TAG, externalId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUIRE_H5_FOR_AUTH:
                // Both OK and CANCELED reload the channel list; other result codes are only
                // logged.
                if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                    viewModel.queryChannels();//刷新页面数据
                } else {
                    Log.e("=======================", "resultCode="+resultCode+"=");
                }
                break;
            // Any other request code is only logged.
            default:
                Log.e("=======================", "resultCode="+resultCode+"=");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initRecyclerView.
        unregisterReceiver(douYinAuthoReceiver);
    }


    /**
     * DouYin auth result
     */
    BroadcastReceiver douYinAuthoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.renverix.brandCat.OnDouYinAuthResp")) {

                Bundle bundle = intent.getExtras();

                // The code under "douyinAuthCode" is passed to channelBind with the channel key
                // "trill", the view model's bind parameters and false.
                String authCode = bundle.getString("douyinAuthCode");

                viewModel.channelBind("trill", viewModel.getAppBindParameters(), authCode, false);
                Log.e("===============","授权码auth_code已收到");
            }
        }
    };

    @Override
    public void onEnsureBindConfirm() {
        // Called by EnSureBindDialog's confirm button; re-runs the bind check for the stored
        // channelId with "true".
        viewModel.checkBindChannel(channelId, "true");
    }
}
