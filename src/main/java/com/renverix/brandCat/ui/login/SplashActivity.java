/*
 * Runs the launch screen. On create it stores a random UUID if none is saved yet, then after 1.5
 * seconds posts message 200 or 201 to SplashHandler depending on whether "first_install" is set.
 * Message 200 shows the agreement and policy popup. Accepting it writes the consent flags, starts
 * analytics and push, and opens login. Message 201 routes by the stored token and "questionFlag".
 * The popup's links open a web page for result, and a RESULT_OK return rebuilds the popup.
 * onDestroy clears pending handler work so nothing fires after the activity is gone.
 */
package com.renverix.brandCat.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.helper.PushHelper;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {


    /**
     * Holds the activity only through a WeakReference, so a message delivered after the activity
     * is collected is dropped instead of reaching it. What 200 opens the popup, 201 routes onward,
     * and any other code is ignored.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> splashActivityWeakReference;

        public SplashHandler(SplashActivity splashActivity) {
            this.splashActivityWeakReference = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (splashActivityWeakReference != null) {
                SplashActivity splashActivity = splashActivityWeakReference.get();
                if (splashActivity != null) {
                    if (msg.what == 200) {
                        splashActivity.showAgreementAndPolicy();
                    } else if (msg.what == 201) {
                        splashActivity.jumpActivity();
                    }
                }

            }

        }
    }

    private SplashHandler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        // The handler must exist before init(), which posts on it.
        splashHandler = new SplashHandler(this);

        // A UUID is written under "APP_UUID" only when none is stored, so once saved the same
        // value survives later launches.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("APP_UUID"))) {
            String uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().put("APP_UUID", uuid);
        }
        init();
    }

    public void init() {
        // After 1500 ms, an empty "first_install" selects message 200 and anything else selects
        // 201. "first_install" is written only when the agreement is accepted. The preference is
        // read when the runnable runs, not when it is posted.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("first_install"))) {
                    splashHandler.sendEmptyMessage(200);
                } else {
                    splashHandler.sendEmptyMessage(201);
                }
            }
        }, 1500);

    }

    /**
     * @return void
     * @description 跳转页面
     */
    private void jumpActivity() {

        // A non-empty "user_token" with a nonzero "questionFlag" opens MineActivity. A token with
        // "questionFlag" 0 opens CompleteInformationActivity, and no token opens LoginActivity.
        // Both keys are written by the view models' saveLoginResBean.
        if (SPUtils.getInstance().getString("user_token").length() != 0) {
            if (SPUtils.getInstance().getInt("questionFlag") != 0) {
                ARouter.getInstance().build("/mine/MineActivity").navigation(mContext);
            } else {
                ARouter.getInstance().build("/login/CompleteInformationActivity").navigation(mContext);
            }
            } else {
            ARouter.getInstance().build("/login/LoginActivity").navigation(mContext);
        }
        // Finishing after navigation keeps the splash screen off the back stack.
        finish();

    }

    private CommonPopuWindow mPopupWindow;

    /**
     * 展示弹窗
     */
    private void showAgreementAndPolicy() {
        // Shown again after the agreement page returns, so the window still open is closed first.
        closePopupWindow();
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popview_layout_agreement_policy, null);
        AppCompatButton btnConfirm = popView.findViewById(R.id.btn_confirm);
        TextView tvDisagreeExit = popView.findViewById(R.id.tv_disagree_exit);
        TextView tvGuide = popView.findViewById(R.id.tv_guide);
        // Attaches the two clickable spans; the LinkMovementMethod set next is what lets taps
        // reach ClickableSpan.onClick.
        tvGuide.setText(getSpannableString());
        tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopupWindow();
                // Because "first_install" is written only here, a user who declines sees this
                // popup on every launch. "is_user_agreed" must be stored before initUMSdk, which
                // checks it.
                SPUtils.getInstance().put("first_install", "install");
                SPUtils.getInstance().put("is_user_agreed", true);
                initUMSdk();
                ARouter.getInstance().build("/login/LoginActivity").navigation(mContext);
                finish();
            }
        });

        tvDisagreeExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the screen without writing any flag.
                closePopupWindow();
                finish();
            }
        });
        // Width is 295 dp converted to pixels and height wraps the content. The window is shown
        // centred on the decor view, offset 10 px down.
        mPopupWindow = new CommonPopuWindow.Builder(mContext)
                .setView(popView)
                .setWidthAndHeight(AndroidUtil.dip2px(mContext, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation)//设置加载的动画
                .setOutsideTouchable(false)
                .create();
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);


    }

    /**
     * @return android.text.SpannableString
     * @description 设置文本
     */
    private SpannableString getSpannableString() {
        String text = mContext.getString(R.string.agreement_policy_guide);
        SpannableString spannable = new SpannableString(text);
        // Covers characters 9 to 14 of agreement_policy_guide (the end index is exclusive).
        // Rewording that string must keep the link text at these offsets, and a string shorter
        // than 22 characters makes setSpan throw. The tap opens WebActivity with request code 0,
        // and onActivityResult reacts to its return.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ARouter.getInstance().build("/mine/WebActivity")
                        .withString("webTitle", mContext.getResources().getString(R.string.user_agreement))
                        .withString("webUrl", AppConstants.getUser_agreement_url())
                        .navigation(SplashActivity.this, 0);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link with edit_color and removes the underline, overriding the
                // default link look applied by super.
                ds.setColor(ContextCompat.getColor(mContext, R.color.edit_color));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second span, over characters 16 to 21, opens the privacy policy page in the same way.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ARouter.getInstance().build("/mine/WebActivity")
                        .withString("webTitle", mContext.getResources().getString(R.string.jump_privacy_policy))
                        .withString("webUrl", AppConstants.getPrivacy_policy_url())
                        .navigation(SplashActivity.this, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.edit_color));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * Dismisses only a window that is showing, then drops the reference so a repeated call does
     * nothing.
     */
    public void closePopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and the delayed runnable from init(), so
        // neither routing nor the popup runs after destroy.
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a page opened by the spans rebuilds the popup; other result codes
        // leave things as they are.
        if (resultCode == RESULT_OK) {
            showAgreementAndPolicy();
        }

    }


    /**
     * 初始化友盟SDK
     */
    private void initUMSdk() {
        // Analytics and push start only once "is_user_agreed" is true; in this class the flag is
        // written just before the only call.
        if (SPUtils.getInstance().getBoolean("is_user_agreed")) {
            UMConfigure.setLogEnabled(true);
            //预初始化
            PushHelper.preInit(this);
            initPushSDK();
            //标准页面为自动统计模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }

    private void initPushSDK() {
        // Push init runs only in the main process, on a new background thread, and with the
        // application context rather than this activity.
        if (PushHelper.isMainProcess(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 推送sdk初始化
                    PushHelper.init(getApplicationContext());
                }
            }).start();
        }
    }


}
