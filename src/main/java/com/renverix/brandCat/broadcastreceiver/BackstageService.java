/*
 * Background job that uploads one tracking event. startTrakingEvent packs a Parcelable TrakingReq
 * into an intent and enqueues it. onHandleWork checks the action, unpacks the request and hands it
 * to handleTrakingEvent. That method posts the request as JSON to the tracking endpoint and only
 * logs a successful reply.
 */
package com.renverix.brandCat.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.TrakingReq;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** @Description  后台任务*/

public class BackstageService extends JobIntentService {
    /**
     * JobIntentService expects one fixed job id per service class; this one differs from
     * UpdateAppService's 100.
     */
    private static final int JOB_ID = 90;

    private static final String ACTION_TRAKING = "com.renverix.brandCat.broadcastreceiver.action.tracking";

    private static final String EXTRA_TRAKING = "com.renverix.brandCat.broadcastreceiver.extra.traking";

    public static void startTrakingEvent(Context context, TrakingReq param1) {
        Intent intent = new Intent(context, BackstageService.class);
        intent.setAction(ACTION_TRAKING);
        intent.putExtra(EXTRA_TRAKING, param1);
        enqueueWork(context, BackstageService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_TRAKING.equals(action)) {
                // A missing extra yields null, which handleTrakingEvent ignores.
                final TrakingReq param = intent.getParcelableExtra(EXTRA_TRAKING);
                handleTrakingEvent(param);
            }
        }
    }

    private void handleTrakingEvent(TrakingReq param) {
        if (param == null) return;
        // Gson turns the request's fields into the UTF-8 JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(param));
        // enqueue returns at once, so the job ends before the reply arrives; the outcome is seen
        // only in these callbacks.
        ApiService.getApiMine().tracking(requestBody).enqueue(new Callback<ResponseBean<Map<String, Object>>>() {
            @Override
            public void onResponse(Call<ResponseBean<Map<String, Object>>> call, Response<ResponseBean<Map<String, Object>>> response) {
                if (response != null) {
                    ResponseBean<Map<String, Object>> responseBean = response.body();
                    // Only a non-null body whose isSuccess is true is logged; every other reply is
                    // passed over silently.
                    if (responseBean != null && responseBean.isSuccess()) {
                        Log.e("BackstageService", "埋点信息上报成功");
                    }
                }
            }

            // Network failures are dropped without retry.
            @Override
            public void onFailure(Call<ResponseBean<Map<String, Object>>> call, Throwable t) {

            }
        });
    }

}
