/*
 * Confirms a re-shoot for a task: it shows the remaining count and, on confirmation, asks the
 * server for another attempt. The four task values arrive through the constructor, are saved in
 * onSaveInstanceState and restored in onCreateDialog. They are later used in the request and the
 * navigation extras. The host activity must implement RephotographListener, because the confirm
 * path casts getActivity() to it. The request is asynchronous, so the dialog reports to the
 * activity and dismisses itself before the server's answer decides whether navigation happens.
 */
package com.renverix.brandCat.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.model.QueryRephotographBean;
import com.renverix.brandCat.model.ResponseBeanNew;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SPUtils;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RephotographDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "RephotographDialog";
    private TextView mRephotographTimes;
    private TextView mRephotographCancel;
    private TextView mRephotographDone;
    private ImageView mCloseRephotograph;
    private Context mContext;

    /**
     * Remaining re-shoot count. It is shown in the dialog and forwarded unchanged to the task
     * screen.
     */
    private int surplusNum;
    private int memberTaskId;
    private int taskId;
    private String taskName;

    public interface RephotographListener {
        void onRephotographDone(int result);
    }

    public RephotographDialog(Context context, int surplusNum, int memberTaskId, int taskId, String taskName) {
        mContext = context;
        this.surplusNum = surplusNum;
        this.memberTaskId = memberTaskId;
        this.taskId = taskId;
        this.taskName = taskName;
    }

    // The system re-creates the fragment through this constructor.
    public RephotographDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("surplusNum", surplusNum);
        outState.putInt("memberTaskId", memberTaskId);
        outState.putInt("taskId", taskId);
        outState.putString("taskName", taskName);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            surplusNum = savedInstanceState.getInt("surplusNum");
            memberTaskId = savedInstanceState.getInt("memberTaskId");
            taskId = savedInstanceState.getInt("taskId");
            taskName = savedInstanceState.getString("taskName");
            // The context from the original constructor is gone after recreation, so the hosting
            // activity replaces it. onResume relies on it for dp conversion.
            mContext = getActivity();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_rephotograph_task, null);
        mRephotographTimes = view.findViewById(R.id.rephotograph_times);
        mRephotographCancel = view.findViewById(R.id.rephotograph_cancel);
        mRephotographDone = view.findViewById(R.id.rephotograph_done);
        mCloseRephotograph = view.findViewById(R.id.close_rephotograph_dialog);
        mRephotographCancel.setOnClickListener(this);
        mRephotographDone.setOnClickListener(this);
        mCloseRephotograph.setOnClickListener(this);
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        mRephotographTimes.setText(String.valueOf(surplusNum));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The close icon and the cancel text share one path: they only dismiss, with no
            // callback to the activity.
            case R.id.close_rephotograph_dialog:
            case R.id.rephotograph_cancel:
                // 关闭弹窗
                dismiss();
                break;
            case R.id.rephotograph_done:
                // Whenever AntiClickUtils.isFastClick() is false, this returns early, with no
                // request, no callback and no dismissal.
                if (!AntiClickUtils.isFastClick()) return;
                // 进入拍摄业务
                // 拍摄之前调用添加一次拍摄机会的接口
                postVideoRetry();
                // 关闭弹窗
                ((RephotographListener) getActivity()).onRephotographDone(1);
                // Dismissing here does not stop the pending request. Its callback navigates using
                // this fragment's own fields and no view or context.
                dismiss();
                break;
        }

    }

    /**
     * Sends taskId (not memberTaskId) as multipart form data, with the stored user token; the task
     * screen opens once the server grants the attempt (code 200).
     */
    private void postVideoRetry(){
        // surplusNum and taskName never reach the server. They are passed only as navigation
        // extras.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("taskId", String.valueOf(taskId));
        MultipartBody multipartBody = builder.build();
        ApiService.getApiTask().postVideoRetry(SPUtils.getInstance()
                .getString("user_token"),multipartBody)
                .enqueue(new Callback<ResponseBeanNew<QueryRephotographBean>>() {
                    @Override
                    public void onResponse(Call<ResponseBeanNew<QueryRephotographBean>> call, Response<ResponseBeanNew<QueryRephotographBean>> response) {
                        // A missing body, or any code other than 200, leaves the user where they
                        // are with no message.
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 200) {
                                ARouter.getInstance()
                                        .build("/task/TaskDescriptionActivity")
                                        .withInt("surplusNum", surplusNum)
                                        .withInt("memberTaskId", memberTaskId)
                                        .withInt("taskId", taskId)
                                        .withString("taskName", taskName)
                                        .navigation();
                            }
                        }
                    }

                    // Network failures are ignored: no log, no message and no navigation.
                    @Override
                    public void onFailure(Call<ResponseBeanNew<QueryRephotographBean>> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Fixes the window at 300 by 200 dp every time the dialog resumes, converted to pixels
        // with mContext.
        getDialog().getWindow().setLayout(AndroidUtil.dip2px(mContext, 300),
                AndroidUtil.dip2px(mContext, 200));
    }

}
