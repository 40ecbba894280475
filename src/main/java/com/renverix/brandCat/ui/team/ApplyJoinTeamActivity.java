/*
 * Runs up to three chained network calls, each one started from the previous one's onResponse: a
 * password lookup whose data is passed on as a QR code key, the QR code lookup that returns the
 * team, and the join request. Any unsuccessful step stops the chain and toasts the server message,
 * or the HTTP message when there is no body. A network failure toasts the exception message. Views
 * are bound through ButterKnife annotations, and one onClick handles all four clickable views.
 */
package com.renverix.brandCat.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBeanNew;
import com.renverix.brandCat.model.ScanKeyBean;
import com.renverix.brandCat.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Joins a team: a typed team password key is turned into the team's QR code key (password-key),
 * a QR code key names the team (qr-code), and the member then joins it (team/join). The field also
 * takes a QR code key directly (tvScan). The hint leads to the brand account application.
 */
@Route(path = "/team/ApplyJoinTeamActivity")
public class ApplyJoinTeamActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btAccept)
    Button btAccept;
    @BindView(R.id.tvScan)
    TextView tvScan;
    @BindView(R.id.tvHint)
    TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_team);
    }

    @OnClick({R.id.ivBack, R.id.btAccept, R.id.tvScan, R.id.tvHint})
    public void onClick(View view) {
        // Read on every click, including back and hint where it is ignored; trim makes input of
        // spaces count as empty.
        String code = etCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btAccept:
                // Empty input toasts and breaks out of the switch without any request.
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入团队口令");
                    break;
                }
                getPsdKey(code);
                break;
            // The scan path skips the password lookup and uses the typed text as the QR code key
            // itself.
            case R.id.tvScan:
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入二维码 key");
                    break;
                }
                getScanKey(code);
                break;
            case R.id.tvHint:
                ARouter.getInstance().build("/team/UploadTeamInfoActivity").navigation(mContext);
                break;
        }
    }

    /** The password key's answer is the team's QR code key. */
    private void getPsdKey(String passwordKey) {
        ApiService.getApiLogin().getPsdKey(passwordKey).enqueue(new Callback<NewResponBean>() {
            @Override
            public void onResponse(Call<NewResponBean> call, Response<NewResponBean> response) {
                // The data is untyped here, so its toString becomes the key handed on; a success
                // with no data is handled like a failure.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    getScanKey(response.body().getData().toString());
                } else {
                    // Retrofit gives no body for an unsuccessful HTTP status, so the HTTP message
                    // is shown then.
                    showToast(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<NewResponBean> call, Throwable t) {
                // Network or conversion failure; the chain stops here.
                showToast(t.getMessage());
            }
        });
    }

    private void getScanKey(String codeKey) {
        ApiService.getApiLogin().getScanKeyCode(codeKey).enqueue(new Callback<NewResponBean<ScanKeyBean>>() {
            @Override
            public void onResponse(Call<NewResponBean<ScanKeyBean>> call, Response<NewResponBean<ScanKeyBean>> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    // Only a successful response that carries a team goes on to the join step.
                    joinTeam(response.body().getData());
                } else {
                    showToast(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<NewResponBean<ScanKeyBean>> call, Throwable t) {
                showToast(t.getMessage());
            }
        });
    }

    private void joinTeam(ScanKeyBean team) {
        // The body is a JSON object holding only the team's departmentId, serialized by Gson.
        Map map = new HashMap();
        map.put("departmentId", team.getDepartmentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        // The stored user token is sent with the join request, separate from the JSON body.
        String token = SPUtils.getInstance().getString("user_token");
        ApiService.getApiLogin().joinTeam(token, body).enqueue(new Callback<ResponseBeanNew<LoginResBean>>() {
            @Override
            public void onResponse(Call<ResponseBeanNew<LoginResBean>> call, Response<ResponseBeanNew<LoginResBean>> response) {
                // Success needs both isSuccess and code 200; the activity closes only then, after
                // naming the joined team.
                if (response.body() != null && response.body().isSuccess() && response.body().getCode() == 200) {
                    // TeamListActivity reloads its list when it resumes.
                    showToast("已加入" + team.getDepartmentName());
                    finish();
                } else {
                    showToast(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBeanNew<LoginResBean>> call, Throwable t) {
                showToast(t.getMessage());
            }
        });
    }
}
