/*
 * Shows a non-cancelable consent dialog. Its description text contains a link to a policy web
 * page, and its confirm button is enabled only while the agreement checkbox is ticked. Constructor
 * arguments are kept through onSaveInstanceState and read back in onCreateDialog, which also
 * rebuilds every view. Confirming records a local flag and reports the stored position to an
 * optional listener set through PortraitPolicyClick. It then fires a background request and closes
 * the dialog without waiting for the answer.
 */
package com.renverix.brandCat.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortraitPolicyDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set by the constructor, or replaced with the host activity when onCreateDialog restores
     * state. Used for the span's strings and color.
     */
    private Context mContext;
    private CheckBox mCheckPortraitAgree;
    private TextView mPortraitDescription;
    private ImageView mClosePortraitDialog;
    private AppCompatButton btnPortraitConfirm;
    private String portraitUrl;
    //点击位置
    private int position;

    /**
     * Optional, and not saved in onSaveInstanceState. After recreation it stays null until
     * PortraitPolicyClick is called again, and confirming then skips the callback.
     */
    private PortraitPolicyDialog.PortraitPolicyListener portraitPolicyListener;

    public interface PortraitPolicyListener {
        void onPortraitPolicyCompleted(int position);
    }

    /**
     * Arguments go through the constructor; onSaveInstanceState keeps them, and onCreateDialog
     * restores them if the fragment is recreated by the system.
     */
    public PortraitPolicyDialog(Context context, String portraitUrl, int position) {
        mContext = context;
        this.portraitUrl = portraitUrl;
        this.position = position;
    }

    // The system re-creates the fragment through this constructor.
    public PortraitPolicyDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog. The listener is not among
        // them.
        outState.putString("portraitUrl", portraitUrl);
        outState.putInt("position", position);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            portraitUrl = savedInstanceState.getString("portraitUrl");
            position = savedInstanceState.getInt("position");
            // The context from the original constructor is not available after recreation, so the
            // hosting activity takes its place.
            mContext = getActivity();
        }
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_portrait, null);
        mClosePortraitDialog = view.findViewById(R.id.close_portrait_dialog);
        mPortraitDescription = view.findViewById(R.id.portrait_description);
        mCheckPortraitAgree = view.findViewById(R.id.check_portrait_agree);
        btnPortraitConfirm = view.findViewById(R.id.btn_portrait_agree);
        btnPortraitConfirm.setOnClickListener(this);
        mClosePortraitDialog.setOnClickListener(this);
        // 为隐私政策描述赋值
        mPortraitDescription.setText(getPortraitSpannableString());
        mPortraitDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // Copies the checkbox state into the button's enabled state on every change. The button's
        // state before the first change comes from the layout.
        mCheckPortraitAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnPortraitConfirm.setEnabled(true);
                } else {
                    btnPortraitConfirm.setEnabled(false);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();
        // Dropping the title bar and using a transparent window background leaves the inflated
        // layout as the whole visible dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    // 隐私政策描述
    private SpannableString getPortraitSpannableString() {
        String portrait = mContext.getString(R.string.portrait_policy_agreed);
        SpannableString msp = new SpannableString(portrait);

        // Only characters 7 to 15 of portrait_policy_agreed become the link, since end index 16 is
        // exclusive. These offsets must follow any change to that string's text, and a string
        // shorter than 16 characters makes setSpan throw.
        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                // The web page uses the full policy string as its title and portraitUrl as its
                // address; portraitUrl may have been restored from saved state.
                ARouter.getInstance()
                        .build("/mine/WebActivity")
                        .withString("webTitle", mContext.getResources().getString(R.string.portrait_policy_agreed))
                        .withString("webUrl", portraitUrl)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the base link styling, then overrides the color with theme_color and
                // removes the underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        }, 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_portrait_dialog:
                dismiss();
                break;
            case R.id.btn_portrait_agree:
                // The flag is written locally before the server call, so it stays set even if the
                // request later fails.
                SPUtils.getInstance().put("portraitClickFlag", 1);
                if(null != portraitPolicyListener){
                    portraitPolicyListener.onPortraitPolicyCompleted(position);
                }
                //后台调用接口 修改状态
                ApiService.getApiMine().readPortrait(SPUtils.getInstance().getString("user_token"))
                        .enqueue(new Callback<NewResponBean>() {
                            @Override
                            public void onResponse(Call<NewResponBean> call, Response<NewResponBean> response) {
                                if (response.body() != null) {
                                    Log.e("portraitClickFlag", String.valueOf(response.body().getMessage()));
                                }
                            }

                            @Override
                            public void onFailure(Call<NewResponBean> call, Throwable t) {
                                Log.e("portraitClickFlag", String.valueOf(t.getMessage()));
                            }
                        });
                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses and outside touches do nothing from here on. Only the close icon or the
        // confirm button dismiss the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Registers the confirm callback. Call it after construction, and again after recreation,
     * since the listener is not saved.
     */
    public void PortraitPolicyClick(PortraitPolicyDialog.PortraitPolicyListener listener) {
        this.portraitPolicyListener = listener;
    }
}
