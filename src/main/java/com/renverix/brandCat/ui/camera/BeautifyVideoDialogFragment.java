/*
 * Shows a fixed-size, non-cancelable dialog with four buttons and forwards each tap to the hosting
 * activity as a numeric code. The activity must implement BeautifyVideoListener, because onClick
 * casts getActivity() to it. The dialog never dismisses itself, so closing it is up to the
 * activity's callback.
 */
package com.renverix.brandCat.ui.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renverix.brandCat.R;
import com.renverix.brandCat.utils.AndroidUtil;

public class BeautifyVideoDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "BeautifyVideoDialogFragment";
    private LinearLayout mDownloadVideo;
    private LinearLayout mUploadVideo;
    private LinearLayout mPublishVideo;
    private ImageView mBack;
    /**
     * Last code sent: 1 download, 2 upload, 3 publish, 4 back. It is never reset, so a click on
     * any other id would resend the previous value (0 before the first click).
     */
    private int flag;
    private Context mContext;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getActivity().getLayoutInflater().inflate(R.layout.layout_beautify_video,null);
        mBack = view.findViewById(R.id.back_video);
        mDownloadVideo=view.findViewById(R.id.download_video);
        mUploadVideo=view.findViewById(R.id.upload_video);
        mPublishVideo=view.findViewById(R.id.publish_video);
        mDownloadVideo.setOnClickListener(this);
        mUploadVideo.setOnClickListener(this);
        mPublishVideo.setOnClickListener(this);
        mBack.setOnClickListener(this);
        builder.setView(view);
        AlertDialog alertDialog=builder.create();
        // Clears the default dialog frame so only the inflated layout's own background is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view id to a code, then calls onBeautifyVideoCompleted; for example,
        // tapping upload_video sends 2.
        switch (v.getId()) {
            case R.id.download_video:
                flag = 1;
                break;
            case R.id.upload_video:
                flag = 2;
                break;
            case R.id.publish_video:
                flag = 3;
                break;
            case R.id.back_video:
                flag = 4;
                break;
        }
        ((BeautifyVideoListener )(getActivity())).onBeautifyVideoCompleted(flag);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set here rather than in onCreateDialog because getDialog() returns the created dialog by
        // now; back press and outside taps are ignored, so the four buttons are the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Sizes the window to 300 x 350 dp, converted to pixels for the current display through
        // AndroidUtil.dip2px.
        getDialog().getWindow().setLayout(AndroidUtil.dip2px(mContext, 300), AndroidUtil.dip2px(mContext, 350));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface BeautifyVideoListener {
        void onBeautifyVideoCompleted(int flag);
    }
}
