/*
 * Runs the account-cancellation screen: the user must tick an agreement checkbox before the cancel
 * button opens a confirmation dialog, and on confirmation the view model's cancel request runs and
 * the user cache is cleared once its result arrives. An unticked tap instead shows a small hint
 * popup next to the checkbox, which a delayed message to the static handler dismisses three
 * seconds later. The guide text carries a tappable span that routes to a web page showing the
 * cancellation agreement.
 */
package com.renverix.brandCat.ui.minenew;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.ui.login.viewmodel.LoginViewModel;
import com.renverix.brandCat.ui.mine.CancelAccountDialog;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class CancelAccountActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener{
    @BindView(R.id.iv_back)
    ImageView      mBack;
    @BindView(R.id.cb_cancel_agree)
    CheckBox       mCancelAgree;
    @BindView(R.id.tv_cancel_guide)
    TextView       mTvCancelGuide;
    @BindView(R.id.btn_cancel_account)
    TextView       mBtnCancelAccount;

    /**
     * Message code the handler checks before dismissing the hint popup; any other code is ignored.
     */
    private static final     int              HIDE_POPUP_VIEW = 600;
    /**
     * Created in initView from onCreate, so the no-argument Handler constructor binds it to the
     * main thread's looper.
     */
    private                   FFHandler        mFFhandler;
    /**
     * Built lazily on the first unticked tap and reused on later ones.
     */
    private                   CommonPopuWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(LoginViewModel.class);
        viewModel.injectLifecycleProvider(this);
        // Runs last because it reads the bound view fields and the view model set up above.
        initView();
    }

    private void initView() {
        mFFhandler = new FFHandler(this);
        mBack.setOnClickListener(this);
        mBtnCancelAccount.setOnClickListener(this);
        mTvCancelGuide.setText(getCancelAccountSpannableString());
        mTvCancelGuide.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the button's background changes here; the button stays clickable, so onClick checks
        // the checkbox again.
        mCancelAgree.setOnCheckedChangeListener((buttonView, isChecked)->{
            if(isChecked){
                mBtnCancelAccount.setBackground(getDrawable(R.drawable.jointeam_bt_bg));
            }else{
                mBtnCancelAccount.setBackground(getDrawable(R.drawable.login_unable_bg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel_account:
                // An unticked box never opens the dialog; the user gets the hint popup instead.
                if (mCancelAgree.isChecked()){
                    showCancelAccountDialog();
                }else{
                    showPopupView(mCancelAgree);
                }
                break;
        }

    }

    private void showCancelAccountDialog() {
        CancelAccountDialog cancelAccountDialog = new CancelAccountDialog();
        cancelAccountDialog.show(getSupportFragmentManager(), "CancelAccountDialog");
        // Only a choice value of 1 starts the cancellation; any other value leaves the account
        // untouched.
        cancelAccountDialog.CancelAccountClick(choice->{
            if (choice==1){
                viewModel.cancelAccount();
                // The observer is tied to this activity's lifecycle, so the toast and cache
                // clearing run only while the activity is active.
                viewModel.getCancelAccountCode().observe(this, success->{
                    ToastUtils.showShort("注销成功！");
                    clearUserCache();
                });
            }
        });
    }

    private void showPopupView(View view) {
        if (mPopupWindow == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_cancel_account_agree, null);
            mPopupWindow = new CommonPopuWindow.Builder(mContext)
                                   .setView(popupView)
                                   .setWidthAndHeight(ScreenUtils.dp2px(mContext, 80), ScreenUtils.dp2px(mContext, 40))
                                   .setBackGroundLevel(1f)
                                   .setAnimationStyle(R.style.popWindow_animation)
                                   .create();
            // A non-focusable popup leaves focus with the activity.
            mPopupWindow.setFocusable(false);
        }
        // The hint is placed relative to the anchor's on-screen top-left corner in pixels; an
        // anchor at (100, 500) puts the popup at (80, 380), up and to the left of the checkbox.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-20, location[1]-120);
        // hide the hint again after three seconds
        Message msg = mFFhandler.obtainMessage();
        msg.what = HIDE_POPUP_VIEW;
        // Each tap while the box is unticked posts its own hide message.
        mFFhandler.sendMessageDelayed(msg, 3000);
    }

    private void hidPopupView() {
        // The popup is dismissed only when it has been created and is showing, so a late hide
        // message is harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private SpannableString getCancelAccountSpannableString() {
        String cancelAgreed = mContext.getString(R.string.cancel_account_agreed);
        SpannableString spannableString = new SpannableString(cancelAgreed);
        // The span covers character offsets 7 up to but not including 16 of the string resource,
        // so that resource must be at least 16 characters long or setSpan throws.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/mine/WebActivity")
                        .withString("webTitle", "注销协议")
                        .withString("webUrl", AppConstants.getCancelAccountUrl()).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                // The link is drawn in the theme color with no underline.
                ds.setUnderlineText(false);
            }
        }, 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Static, and holds the activity only weakly, so a pending delayed message does not keep a
     * finished activity in memory; if the activity has been collected, the message is dropped.
     */
    public static class FFHandler extends Handler {

        private final WeakReference<CancelAccountActivity> weakReference;

        public FFHandler(CancelAccountActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CancelAccountActivity activity = weakReference.get();
            if (activity != null) {
                if (msg.what == HIDE_POPUP_VIEW){
                    activity.hidPopupView();
                }
            }
        }
    }
}
