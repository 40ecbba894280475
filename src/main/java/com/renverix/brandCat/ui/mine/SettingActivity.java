/*
 * Resolves the three page addresses once in onCreate and wires seven views to the single onClick
 * switch. Page entries go through openWeb to the router's WebActivity. Check update builds a
 * signed request for SettingViewModel, whose update LiveData feeds showUpdate. Logout calls
 * loginOut, and the logout LiveData then runs clearUserCache.
 */
package com.renverix.brandCat.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.broadcastreceiver.UpdateAppService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.AppUpdateInfo;
import com.renverix.brandCat.ui.mine.viewmodel.SettingViewModel;
import com.renverix.brandCat.ui.minenew.CancelAccountActivity;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.MyAlertDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置：关于我们、用户协议、隐私政策、检查更新、注销账号、退出登录。
 * 三个页面地址由 extras aboutUrl、userAgreementUrl、privacyUrl 带来；资料未加载时没有 extras，改用 app 配置里存下的地址。
 */
@Route(path = "/mine/SettingActivity")
public class SettingActivity extends BaseActivity<SettingViewModel> implements View.OnClickListener {

    /**
     * Resolved once in onCreate and only read afterwards, by onClick.
     */
    private String aboutUrl;
    private String userAgreementUrl;
    private String privacyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(SettingViewModel.class);
        viewModel.injectLifecycleProvider(this);

        aboutUrl = getIntent().getStringExtra("aboutUrl");
        userAgreementUrl = getIntent().getStringExtra("userAgreementUrl");
        privacyUrl = getIntent().getStringExtra("privacyUrl");
        // isEmpty treats both a missing extra and an empty string as absent; only aboutUrl falls
        // back to preferences, while the other two fall back to AppConstants.
        if (TextUtils.isEmpty(aboutUrl)) {
            aboutUrl = SPUtils.getInstance().getString("aboutUrl");
        }
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = AppConstants.getUser_agreement_url();
        }
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = AppConstants.getPrivacy_policy_url();
        }

        ((TextView) findViewById(R.id.tv_version)).setText("v" + AndroidUtil.getVersionName());
        // Every id here needs a case in onClick and a view in the layout, or findViewById returns
        // null and the loop throws.
        int[] ids = {R.id.iv_back, R.id.tv_about, R.id.tv_user_agreement, R.id.tv_privacy,
                R.id.ll_check_update, R.id.tv_cancel_account, R.id.btn_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Runs for each update reply; showUpdate picks between the up-to-date toast and the
        // dialog.
        viewModel.getUpdateInfoMutableLiveData().observe(this, this::showUpdate);
        // 无论服务端结果如何都退出：清除本地用户信息并回到登录页
        viewModel.getLogoutLiveData().observe(this, done -> clearUserCache());
    }

    @Override
    public void onClick(View v) {
        // A view id that is not listed in the switch is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_about:
                openWeb(getString(R.string.setting_about), aboutUrl);
                break;
            case R.id.tv_user_agreement:
                openWeb(getString(R.string.setting_user_agreement), userAgreementUrl);
                break;
            case R.id.tv_privacy:
                openWeb(getString(R.string.setting_privacy), privacyUrl);
                break;
            case R.id.ll_check_update:
                checkUpdate();
                break;
            case R.id.tv_cancel_account:
                // Opened with a plain Intent, not through the router.
                startActivity(new Intent(mContext, CancelAccountActivity.class));
                break;
            case R.id.btn_logout:
                // Only starts the request; leaving the screen happens in the logout observer.
                viewModel.loginOut();
                break;
        }
    }

    /**
     * If the resolved address is null, WebActivity receives null and loads nothing.
     */
    private void openWeb(String title, String url) {
        ARouter.getInstance().build("/mine/WebActivity")
                .withString("webTitle", title)
                .withString("webUrl", url)
                .navigation(mContext);
    }

    /** 与 UpdateAppService 相同的签名参数 */
    private void checkUpdate() {
        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("brand", SPUtils.getInstance().getString("brandId"));
        reqParams.put("appType", 2);
        // The versionCode key carries the version name string, the same value that showUpdate
        // compares against.
        reqParams.put("versionCode", AndroidUtil.getVersionName());
        reqParams.put("appid", AppConstants.getAppid());
        // Milliseconds since the epoch.
        reqParams.put("timestamp", System.currentTimeMillis());
        // The sign is computed before it is put in the map, so it covers only the five other
        // entries.
        reqParams.put("sign", SignUtil.signParams(reqParams));
        // The whole map, sign included, goes to the view model as one JSON string; HashMap gives
        // no fixed key order.
        viewModel.requireUpdateInfo(new Gson().toJson(reqParams));
    }

    private void showUpdate(AppUpdateInfo updateInfo) {
        // When judgIfUpdate reports no newer version, only a toast is shown and no dialog opens.
        if (!AndroidUtil.judgIfUpdate(AndroidUtil.getVersionName(), updateInfo)) {
            showToast(getString(R.string.setting_up_to_date));
            return;
        }
        // upgradeType 1 为强制更新，弹窗不能取消
        MyAlertDialog.with(mContext)
                .setTitle("新版本:" + updateInfo.getVersionCode())
                .setContent(updateInfo.getUpgradePoint())
                .setPositiveButton(getString(R.string.setting_update_now),
                        v -> UpdateAppService.startActionDownApk(getApplicationContext(), updateInfo))
                .setCancelable(updateInfo.getUpgradeType() != 1)
                .show();
    }
}
