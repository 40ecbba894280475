/*
 * Form screen that submits a team's name, contact name, phone and usage scenario. Tapping accept
 * checks each field in turn and stops at the first empty one with a toast; otherwise uploadBrand
 * posts the four values as JSON. The response is parsed as raw JSON rather than as a typed bean. A
 * false success flag, or a message saying the form was already submitted, is shown as a toast;
 * anything else opens a non-cancelable success dialog.
 */
package com.renverix.brandCat.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.utils.MyAlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/team/UploadTeamInfoActivity")
public class UploadTeamInfoActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etTeamName)
    EditText etTeamName;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etScene)
    EditText etScene;
    @BindView(R.id.btAccept)
    Button btAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_team_info);
        initView();
    }

    private void startUpLoadInfo() {
        String brandName = etTeamName.getText().toString();
        // TextUtils.isEmpty treats only zero-length text as empty, so a field holding only spaces
        // passes.
        if (TextUtils.isEmpty(brandName)) {
            showToast("团队名称不能为空");
            return;
        }

        String memberName = etName.getText().toString();
        if (TextUtils.isEmpty(memberName)) {
            showToast("联系人姓名不能为空");
            return;
        }

        String mobile = etPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("联系人电话不能为空");
            return;
        }

        String usageScenarios = etScene.getText().toString();
        if (TextUtils.isEmpty(usageScenarios)) {
            showToast("使用场景不能为空");
            return;
        }
        //上传信息
        uploadBrand(brandName, memberName, mobile, usageScenarios);
    }

    private void uploadBrand(String brandName, String memberName, String mobile, String usageScenarios) {
        Gson gson = new Gson();
        // The map keys are the JSON field names sent to the server; every value here is a String.
        Map map = new HashMap();
        map.put("brandName", brandName);
        map.put("memberName", memberName);
        map.put("mobile", mobile);
        map.put("usageScenarios", usageScenarios);
        String jsonString = gson.toJson(map);
        // Unlike the team list calls, this request sends no user token.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        ApiService.getApiCompany().uploadBrand(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        // ResponseBody.string() consumes the stream, so the body cannot be read
                        // again after this.
                        JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                        String success = jsonObject.get("success").toString();
                        String message = jsonObject.get("message").toString();
                        // success is compared as text, so a JSON boolean false and the string
                        // false are treated alike.
                        if (success.equals("false") || message.contains("您已经提交过了")) {
                            showToast(message);
                        } else {
                            //成功提交
                            MyAlertDialog.with(UploadTeamInfoActivity.this)
                                    .setTitle("提交成功")
                                    .setContent("商务人员会在3个工作日内和您联系，请保持手机畅通，谢谢～")
                                    .setPositiveButton("我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    } catch (IOException e) {
                        // A read failure is only logged, so the user sees neither a toast nor the
                        // dialog.
                        e.printStackTrace();
                    }

                } else {
                    // Retrofit leaves body null for non-2xx responses, which get this fixed
                    // network-error toast.
                    showToast("网络连接异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures show the exception's message.
                showToast(t.getMessage());
            }
        });
    }

    private void initView() {

    }

    /**
     * Back finishes the screen; accept runs the validation and, if it passes, the upload.
     */
    @OnClick({R.id.ivBack, R.id.btAccept})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btAccept:
                startUpLoadInfo();
                break;
        }
    }
}
