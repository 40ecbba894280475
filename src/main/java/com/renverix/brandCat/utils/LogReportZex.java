/*
 * Posts a log entry to the server as JSON without blocking. The content, category and level, plus
 * the app id, are sent with the saved user token, and the outcome is only written to Logcat.
 */
package com.renverix.brandCat.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.ResponseBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogReportZex {

    private static final String TAG = "LogReportZex";
    public static void postLogReport(String content, String category, String level){
        Map<String, Object> map = new HashMap<>();
        map.put("appid", AppConstants.getAppid());
        map.put("category", category);
        map.put("level", level);
        // requestId is fixed at "1" for every report.
        map.put("requestId", "1");
        map.put("content", content);

        String json = new Gson().toJson(map);
        String token = SPUtils.getInstance().getString("user_token");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // enqueue runs the call in the background. An HTTP 200 logs success and any other status
        // logs failure. A network error logs its message, printed as "null" when there is none.
        ApiService.getApiLogin().postErrorLog(token, body).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (response.code() == 200) {
                    Log.e("errorLog", "上传成功");
                } else {
                    Log.e("errorLog", "上传失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                Log.e("errorLog", String.valueOf(t.getMessage()));
            }
        });
    }
}
