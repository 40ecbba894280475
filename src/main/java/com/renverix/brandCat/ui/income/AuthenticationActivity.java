/*
 * Real-name verification screen that collects a name, ID number, phone and SMS code. As the user
 * types, it groups the ID and phone digits with spaces, and on submit it checks the fields and
 * passes them, spaces stripped, to MineViewModel. Results come back through LiveData: code 200
 * shows a toast and closes the screen, toast messages open a failure dialog, and an elapsed-time
 * value drives the resend label. A guide text carries a clickable span that opens a web page whose
 * URL embeds the current name and ID. Submitting with the agreement box unchecked shows a hint
 * popup, which a weakly held Handler hides two seconds later.
 */
package com.renverix.brandCat.ui.income;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.ui.mine.viewmodel.MineViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.ToastUtils;
import com.renverix.brandCat.utils.dialog.CommonDialog;

import java.lang.ref.WeakReference;

@Route(path = "/income/AuthenticationActivity")
public class AuthenticationActivity extends BaseActivity<MineViewModel> {
    /**
     * Created in initView on the main thread; it delivers the delayed message that hides the
     * agreement popup.
     */
    private FFHandler mHandler;
    /**
     * Built lazily on the first unchecked submit and reused after that.
     */
    private CommonPopuWindow mPopupWindow;
    /**
     * Message code that FFHandler matches to hide the popup; any other what value is ignored.
     */
    private static final int HIDE_POP_VIEW = 600;
    @BindView(R.id.edit_your_real_name)
    EditText etRealName;
    @BindView(R.id.edit_your_id)
    EditText etId;
    @BindView(R.id.edit_your_phone)
    EditText etPhone;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.cb_agree)
    CheckBox mAgree;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_edit_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_sendCode)
    TextView tvSendCode;
    private String authenticationUrlPolicy;
    /**
     * Length of the last reformatted text. Both formatting watchers share it, and being static, so
     * does every instance of this activity. It is compared with the new length to tell deleting
     * from typing.
     */
    private static int sLastLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Assigned before initData and initView, since both use viewModel right away.
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(MineViewModel.class);
        viewModel.injectLifecycleProvider(this);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only code 200 counts as success; any other code leaves the screen open without a message
        // from this observer.
        viewModel.getAuthenticationBean().observe(this, code -> {
            if (code == 200) {
                ToastUtils.showLong("认证成功！");
                finish();
            }
        });
        // Every message is shown in a non-cancelable dialog titled as a verification failure, so
        // it stays until its button is pressed.
        viewModel.getToastMsg().observe(this, s -> showMessageDialog(s));
        // A positive value shows the seconds left before resending, e.g. 42 gives "42秒后可重发"; zero
        // or below restores the send label.
        viewModel.getElapsedTime().observe(this, aLong -> {
            if (aLong <= 0){
                tvSendCode.setText("发送验证码");
            }else {
                tvSendCode.setText(aLong+"秒后可重发");
            }
        });
    }

    private void initView() {
        mHandler = new FFHandler(this);
        // Built here and rebuilt after each ID reformat, so the link URL follows the ID field.
        tvGuide.setText(getSpannableString());
        // LinkMovementMethod is what lets the ClickableSpan in the guide text receive taps.
        tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
        // Regroups the ID as 6-4-4-4 characters, e.g. 123456789012345678 becomes "123456 7890 1234
        // 5678", and keeps the cursor beside the character being edited.
        etId.addTextChangedListener(new TextWatcher() {
            private int index = 0;
            private int oldLength = 0;
            private boolean isChange = true;
            private int curLength = 0;
            private int emptyNumB = 0;
            private int emptyNumA = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the text length and space count before the edit, for use in the later
                // callbacks.
                oldLength = s.length();
                emptyNumB = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    char sign = s.charAt(i);
                    if (sign == ' ')
                        emptyNumB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting runs only when the length changed and is more than 3, so a
                // same-length replacement or a text of 3 characters or fewer stays as typed.
                curLength = s.length();
                // 输入（和删除）都判断，输入空格，并且首字符不是空格
                if (curLength != oldLength && (curLength > 3)) {
                    isChange = true;
                } else {
                    isChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires these callbacks again; reformatting text that is already
                // grouped yields the same string, so the re-entry settles.
                if (isChange) {
                    //判断删除还是入输
                    if (curLength - sLastLength < 0) {
                        delete = true;
                    } else {
                        delete = false;
                    }
                    // Stored before s.replace, so the nested pass that replace triggers already
                    // compares against this length.
                    sLastLength = curLength;
                    // Cursor position after the user's edit, taken before the spaces are
                    // rewritten.
                    index = etId.getSelectionEnd();
                    String str = s.toString();
                    // All spaces are stripped first, so typed or deleted spaces never survive and
                    // only the regrouping decides where spaces go.
                    String temp = str.replaceAll(" ", "");
                    // offset is the number of spaces inserted so far plus one, so i + offset is
                    // the position just after character i in the growing buffer; e.g. i=5 with
                    // offset 1 inserts at 6.
                    int offset = 1;
                    StringBuffer sb = new StringBuffer(temp);
                    emptyNumA = 0;
                    for (int i = 0; i < temp.length(); i++) {
                        if (i == 5) {
                            sb.insert(i + offset, " ");
                            offset++;
                            emptyNumA++;
                        } else if (i == 9) {
                            sb.insert(i + offset, " ");
                            offset++;
                            emptyNumA++;
                        }else if (i == 13) {
                            sb.insert(i + offset, " ");
                            offset++;
                            emptyNumA++;
                        }
                    }
                    String string = sb.toString();
                    // A space is inserted after index 5 even when that is the last character, so 6
                    // characters give "123456 "; the trailing space is dropped and not counted.
                    if (string.endsWith(" ")) {
                        string = string.substring(0, string.length() - 1);
                        emptyNumA--;
                    }
                    s.replace(0, s.length(), string);
                    // When the new text has more spaces than the latest beforeTextChanged counted,
                    // the cursor moves right by the difference to stay after the same character.
                    if (emptyNumA > emptyNumB) {
                        index += emptyNumA - emptyNumB;
                    }
                    // Clamped so setSelection never receives a position outside the text.
                    if (index > s.length()) {
                        index = s.length();
                    } else if (index < 0) {
                        index = 0;
                    }
                    // A cursor just after a space is moved past it, left when deleting and right
                    // when typing, and positions 0 and 1 are left alone. Because no trailing space
                    // remains, moving right stays within the text.
                    if (index > 1 && s.charAt(index - 1) == ' ') {
                        if (delete) {
                            index--;
                        } else {
                            index++;
                        }
                    }
                    etId.setSelection(index);
                    isChange = false;
                    // Refreshes the guide link so it uses the newly formatted ID.
                    tvGuide.setText(getSpannableString());
                }
            }
        });

        // Same scheme as the ID watcher with 3-4-4 grouping, e.g. 13812345678 becomes "138 1234
        // 5678". Typing a fourth digit after "138" gives length 4, so one space is added and the
        // cursor moves from 4 to 5, after the new digit.
        etPhone.addTextChangedListener(new TextWatcher() {
            private int index = 0;
            private int oldLength = 0;
            private boolean isChange = true;
            private int curLength = 0;
            private int emptyNumB = 0;
            private int emptyNumA = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                emptyNumB = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    char sign = s.charAt(i);
                    if (sign == ' ')
                        emptyNumB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                curLength = s.length();
                // 输入（和删除）都判断，输入空格，并且首字符不是空格
                if (curLength != oldLength && (curLength > 3)) {
                    isChange = true;
                } else {
                    isChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChange) {
                    //判断删除还是入输
                    if (curLength - sLastLength < 0) {
                        delete = true;
                    } else {
                        delete = false;
                    }
                    sLastLength = curLength;
                    index = etPhone.getSelectionEnd();
                    String str = s.toString();
                    String temp = str.replaceAll(" ", "");
                    int offset = 1;
                    StringBuffer sb = new StringBuffer(temp);
                    emptyNumA = 0;
                    for (int i = 0; i < temp.length(); i++) {
                        // Spaces go after the 3rd and 7th characters.
                        if (i == 2) {
                            sb.insert(i + offset, " ");
                            offset++;
                            emptyNumA++;
                        } else if (i == 6) {
                            sb.insert(i + offset, " ");
                            offset++;
                            emptyNumA++;
                        }
                    }
                    String string = sb.toString();
                    if (string.endsWith(" ")) {
                        string = string.substring(0, string.length() - 1);
                        emptyNumA--;
                    }
                    s.replace(0, s.length(), string);
                    if (emptyNumA > emptyNumB) {
                        index += emptyNumA - emptyNumB;
                    }
                    if (index > s.length()) {
                        index = s.length();
                    } else if (index < 0) {
                        index = 0;
                    }
                    if (index > 1 && s.charAt(index - 1) == ' ') {
                        if (delete) {
                            index--;
                        } else {
                            index++;
                        }
                    }
                    etPhone.setSelection(index);
                    isChange = false;
                }
            }
        });
    }

    /**
     * One handler serves the three bound views and branches on the view id; the binding class
     * wires each view to it.
     */
    @OnClick({R.id.ivBack, R.id.bt_submit, R.id.tv_sendCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.bt_submit:
                // Checks run in order and stop at the first failure, each with its own toast:
                // name, ID present, ID valid, phone present, phone valid, then the agreement box.
                if (etRealName.getText().toString().length() <= 0) {
                    ToastUtils.showLong("姓名不能为空");
                    break;
                } else if (etId.getText().toString().length() <= 0) {
                    ToastUtils.showLong("身份证号码不能为空");
                    break;
                } else if (!AndroidUtil.isIdCardNum(etId.getText().toString().replaceAll(" ", ""))) {
                    ToastUtils.showLong("请输入正确的身份证号码");
                    break;
                } else if (etPhone.getText().toString().length() <= 0) {
                    ToastUtils.showLong("手机号不能为空");
                    break;
                } else if (!AndroidUtil.isMobileNum(etPhone.getText().toString().replaceAll(" ", ""))) {
                    ToastUtils.showLong("请输入正确的手机号");
                    break;
                } else if (mAgree.isChecked()) {
                    // The name is sent as typed, the ID and phone without spaces, and the SMS code
                    // as entered, followed by a fixed 1.
                    viewModel.authentication(etRealName.getText().toString(), etId.getText().toString().replaceAll(" ", ""),
                            etPhone.getText().toString().replaceAll(" ", ""), etPhoneCode.getText().toString(), 1);
                    break;
                } else {
                    // An unchecked agreement box blocks submission and shows a hint anchored at
                    // the checkbox instead.
                    showPopupView(mAgree);
                    break;
                }
            case R.id.tv_sendCode:
                // Requesting a code only needs a valid phone; the label then changes through the
                // elapsed-time observer.
                if (etPhone.getText().toString().length() <= 0) {
                    ToastUtils.showLong("手机号不能为空");
                    break;
                } else if (!AndroidUtil.isMobileNum(etPhone.getText().toString().replaceAll(" ", ""))) {
                    ToastUtils.showLong("请输入正确的手机号");
                    break;
                } else {
                    viewModel.getSmsCode(etPhone.getText().toString().replaceAll(" ", ""));
                    break;
                }
        }
    }

    private void showMessageDialog(String msg) {
        CommonDialog.with(this)
                .setTitle(getString(R.string.real_name_au_fail))
                .setContent(msg)
                .setPositiveButton(getString(R.string.btn_iknow), v -> {
                }).setCancelable(false)
                .show();

    }


    /**
     * 显示pop
     *
     * @param parentView
     */
    private void showPopupView(View parentView) {
        if (mPopupWindow == null) {
            View upView = LayoutInflater.from(mContext).inflate(R.layout.popup_tip_agree, null);
            mPopupWindow = new CommonPopuWindow.Builder(mContext)
                    .setView(upView)
                    .setBackGroundLevel(1f)
                    .setAnimationStyle(R.style.popWindow_animation)
                    .create();
            // Not focusable, so the popup does not take focus from the form.
            mPopupWindow.setFocusable(false);
        }

        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // Placed at the checkbox's screen position, shifted 5 px left and 60 px down.
        mPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] - 5, location[1] + 60);
        Message message = mHandler.obtainMessage();
        message.what = HIDE_POP_VIEW;
        // Each call queues its own hide after 2000 ms; hidPopupView ignores a popup that is
        // already closed.
        mHandler.sendMessageDelayed(message, 2000);
    }

    private void hidPopupView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private SpannableString getSpannableString() {
        // Each "{String}" in the configured URL becomes a %s slot, filled in order with the name
        // and the ID without spaces; if there are fewer slots, String.format ignores the extra
        // arguments.
        authenticationUrlPolicy = AppConstants.getAuthenticationUrl().replace("{String}", "%s");
        authenticationUrlPolicy = String.format(authenticationUrlPolicy, etRealName.getText().toString(), etId.getText().toString().replaceAll(" ", ""));
        String authenticationAll = mContext.getString(R.string.authentication_policy);
        SpannableString spStr = new SpannableString(authenticationAll);
        // authenticationUrlPolicy is read at tap time, so the link opens the URL from the most
        // recent rebuild.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/mine/WebActivity")
                        .withString("webTitle", "实名认证相关协议")
                        .withString("webUrl", authenticationUrlPolicy)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        // Only characters 7 through 16 of the policy string are clickable, and the string must be
        // at least 17 characters long or setSpan throws.
        spStr.setSpan(clickableSpan, 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Static and holding the activity only weakly, so a pending delayed message keeps no strong
     * reference to a closed activity; a message arriving after the activity is collected is
     * dropped.
     */
    public static class FFHandler extends Handler {
        private final WeakReference<AuthenticationActivity> weakReference;

        public FFHandler(AuthenticationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthenticationActivity activity = weakReference.get();
            if (activity != null) {
                if (msg.what == HIDE_POP_VIEW) {
                    activity.hidPopupView();
                }
            }
        }
    }

    /**
     * Set in afterTextChanged before each cursor adjustment and shared by both watchers.
     */
    private boolean delete = false;

}
