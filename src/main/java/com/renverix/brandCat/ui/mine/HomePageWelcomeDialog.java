/*
 * Shows a welcome dialog with a nickname, a brand name, a remark text, a background image and a
 * logo. The two images are passed as URLs to ImageUtil.GlideToImage. The five strings come from
 * the six-argument constructor. They are saved in onSaveInstanceState and restored in
 * onCreateDialog under matching keys, so the no-arg constructor used on recreation still has
 * content. The dialog uses the androidx AlertDialog, gets a transparent background, and can only
 * be closed with its close icon, because onResume disables the other ways of cancelling it.
 */
package com.renverix.brandCat.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.utils.ImageUtil;

/**
 * Constructor arguments are held in fields and saved in onSaveInstanceState, so onCreateDialog
 * restores them if the framework recreates the fragment.
 */
@SuppressLint({"ValidFragment","NonConstantResourceId"})
public class HomePageWelcomeDialog extends DialogFragment implements View.OnClickListener {

    private static String TAG = "HomePageWelcomeDialog";

    private Context mContext;
    private TextView mNickName, mBrandName, mBrandWelcomeBgRemark;
    private ImageView mBrandWelcomeBgUrlImg, mCloseDialog;
    private RoundedImageView mBrandWelcomeLogoUrlImg;

    // Each field maps one to one to a saved-state key; adding a field means adding both a put and
    // a get below.
    private String mName, mBrandNameText, mBrandWelcomeBgRemarkText, mBrandWelcomeBgUrl, mBrandWelcomeLogoUrl;

    public HomePageWelcomeDialog(Context context, String name, String brandNameText,String brandWelcomeBgRemarkText,  String brandWelcomeBgUrl, String brandWelcomeLogoUrl) {
        mContext = context;
        mName = name;
        mBrandNameText = brandNameText;
        mBrandWelcomeBgUrl = brandWelcomeBgUrl;
        mBrandWelcomeLogoUrl = brandWelcomeLogoUrl;
        mBrandWelcomeBgRemarkText = brandWelcomeBgRemarkText;
    }

    // The system re-creates the fragment through this constructor.
    public HomePageWelcomeDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must be spelled the same as in the matching getString in onCreateDialog,
        // or that value comes back null after recreation.
        outState.putString("name", mName);
        outState.putString("brandNameText", mBrandNameText);
        outState.putString("brandWelcomeBgRemarkText", mBrandWelcomeBgRemarkText);
        outState.putString("brandWelcomeBgUrl", mBrandWelcomeBgUrl);
        outState.putString("brandWelcomeLogoUrl", mBrandWelcomeLogoUrl);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // When the fragment is first created this bundle is null, and the constructor values stay
        // in use.
        if (savedInstanceState != null) {
            mName = savedInstanceState.getString("name");
            mBrandNameText = savedInstanceState.getString("brandNameText");
            mBrandWelcomeBgRemarkText = savedInstanceState.getString("brandWelcomeBgRemarkText");
            mBrandWelcomeBgUrl = savedInstanceState.getString("brandWelcomeBgUrl");
            mBrandWelcomeLogoUrl = savedInstanceState.getString("brandWelcomeLogoUrl");
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The layout is inflated with no parent because the AlertDialog supplies the container
        // through setView.
        View dialogView = inflater.inflate(R.layout.layout_homepage_welcome, null);

        mNickName = dialogView.findViewById(R.id.nickName);
        mBrandName = dialogView.findViewById(R.id.brandName);
        mBrandWelcomeBgUrlImg = dialogView.findViewById(R.id.brandWelcomeBgUrl);
        mBrandWelcomeLogoUrlImg = dialogView.findViewById(R.id.brandWelcomeLogoUrl);
        mBrandWelcomeBgRemark = dialogView.findViewById(R.id.brandWelcomeBgRemark);

        mCloseDialog = dialogView.findViewById(R.id.close_dialog);
        // The close icon is the only view given a click listener, and onClick handles only its id.
        mCloseDialog.setOnClickListener(this);

        mNickName.setText(mName);
        mBrandName.setText(mBrandNameText);

        mBrandWelcomeBgRemark.setText(mBrandWelcomeBgRemarkText);
        // Both images are set by handing the view and its URL string to ImageUtil.GlideToImage.
        ImageUtil.GlideToImage(mBrandWelcomeBgUrlImg, mBrandWelcomeBgUrl);
        ImageUtil.GlideToImage(mBrandWelcomeLogoUrlImg, mBrandWelcomeLogoUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        AlertDialog cmpDialog = builder.create();
        // Requested before the dialog is shown so that no title bar appears above the custom view.
        cmpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent so the layout's own shape and corners show.
        cmpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return cmpDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With these off, the back key and outside touches do nothing, so the close icon is the
        // only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }


}
