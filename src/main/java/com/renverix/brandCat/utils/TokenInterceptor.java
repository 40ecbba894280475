/*
 * Attaches the stored user_token as an authToken header, detects an expired-login reply and
 * retries once with a refreshed token. intercept sends the request, lets isTokenExpired inspect
 * the body, then calls getNewToken, a blocking Retrofit call that yields an empty string on any
 * failure. A new token is saved to SPUtils before the retry; if none comes back, the server's
 * message is toasted and ARouter opens the login screen. getResponseBody reads a buffered copy, so
 * the response can still be returned.
 */
package com.renverix.brandCat.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.util.IOUtils;
import com.common.httplib.HttpUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.api.ApiLogin;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.TokenObj;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Call;

public class TokenInterceptor implements Interceptor {
    private static final String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The token is read on every request, so a token saved by an earlier refresh is used from
        // then on.
        String oldUserToken = SPUtils.getInstance().getString("user_token");
        Request originalRequest = chain.request();
        Response response;
        //本地有token时在请求头带上token
        if(!TextUtils.isEmpty(oldUserToken)){
            response = chain.proceed(chain.request().newBuilder()
                    .header("authToken", oldUserToken)
                    .build());
        } else{
            response = chain.proceed(originalRequest);
        }

        if (isTokenExpired(response)) {
            String newUserToken = getNewToken();
            if (TextUtils.isEmpty(newUserToken)) {
                try {
                    ToastUtils.showLong(new JSONObject(getResponseBody(response.body())).get("message").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ARouter.getInstance().build("/login/LoginActivity").navigation();
                return response;
            }
            SPUtils.getInstance().put("user_token",newUserToken);//存入SP
            // The retry is sent once and its response is returned as is, without another expiry
            // check.
            return chain.proceed(buildNewReq(chain, newUserToken));
        }
        return response;
    }
    private Request buildNewReq(Chain chain, String token) {
        return chain.request().newBuilder().header("authToken", token).build();
    }
    /**
     * Synchronized, so concurrent expired requests through this interceptor refresh one at a time,
     * and each one still makes its own call.
     */
    private synchronized String  getNewToken(){
        ApiLogin apiLogin = HttpUtils.getInstance().create(ApiLogin.class);
        Map<String, Object> params = new HashMap<>();
        params.put("appid", AppConstants.getAppid());
        String strEntity = new Gson().toJson(params);
        Call<NewResponBean <TokenObj>> message = apiLogin.getNewToken("", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity));
        try {
            retrofit2.Response<NewResponBean <TokenObj>> response = message.execute();
            // An unsuccessful HTTP status, a failed result, or any thrown exception (including a
            // null body or null data) falls through to the empty string.
            if(response.isSuccessful()){
                NewResponBean <TokenObj> responBean = response.body();
                if(responBean.isSuccess()){
                    TokenObj tokenObj = responBean.getData();
                    return tokenObj.getAuthToken();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only HTTP 200 bodies are checked. The toast and login screen are shown by the caller only
     * when the refresh fails.
     */
    private boolean isTokenExpired(Response response) {

        // A 200 reply counts as expired only when its JSON code field is login::expired. Non-JSON,
        // empty or other bodies do not.
        if (response.code() == 200) {
            try {
                String bodyString = getResponseBody(response.body());
                if(TextUtils.isEmpty(bodyString)){
                    return false;
                }
                Log.e(TAG, bodyString);
                JSONObject jsonObject = new JSONObject(bodyString);
                if (jsonObject.optString("code").equals("login::expired")){//Token过期,重新请求
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private String getResponseBody(ResponseBody body) throws Exception {
        BufferedSource source = body.source();
        // Requesting Long.MAX_VALUE loads the whole body into the source's buffer. Reading from a
        // clone leaves that buffer intact for later readers.
        source.request(Long.MAX_VALUE); // Buffer the entire body
        Buffer buffer = source.buffer();

        Charset charset = IOUtils.UTF8;
        MediaType contentType = body.contentType();
        // Package-archive bodies return an empty string, so the expiry check skips them.
        if(contentType != null && "application/vnd.android.package-archive".equals(contentType.toString())){
            return "";
        }
        if (contentType != null) {
            try {
                charset = contentType.charset(IOUtils.UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        if (!isPlaintext(buffer)) {
            return null;
        }

        // A declared length of zero returns null. An unknown length, -1, still reads the buffer.
        if (body.contentLength() != 0) {
            return buffer.clone().readString(charset);
        }
        return null;
    }

    /**
     * Samples up to 16 code points from the first 64 bytes. Any control character other than
     * whitespace, or a UTF-8 sequence cut off at the 64-byte limit, marks the body as not plain
     * text.
     */
    private boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
