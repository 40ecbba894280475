/*
 * Receives callbacks from the Douyin open SDK and passes their outcome to the rest of the app as
 * broadcasts limited to this package. onCreate hands the launching intent to the SDK, which calls
 * onResp, onReq or onErrorIntent on this activity. Share results are broadcast with their error
 * codes and state, and successful authorizations with the auth code. Failed authorizations and
 * error intents only produce a toast. onResp and onErrorIntent finish the activity.
 */
package com.renverix.brandCat.douyinapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.renverix.brandCat.utils.ToastUtils;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    private static final String TAG = "DouYinEntryActivity";
    DouYinOpenApi douYinOpenApi;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // handleIntent parses the incoming intent and calls back into this activity's handler
        // methods.
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("LCW", "BaseResp:" + resp.getType() + "resp.errorMsg:" + resp.errorMsg);
        // 4: share response
        if (resp.getType() == 4) {
            // The cast relies on type 4 marking a share response, and any other class would throw
            // ClassCastException.
            Share.Response response = (Share.Response) resp;
            Log.e("LCW", " code：" + response.errorCode
                    + "解决方案" + response.subErrorCode
                    + " 文案：" + response.errorMsg);
            int errorCode = response.errorCode;
            int subErrorCode = response.subErrorCode;
            // The response state is forwarded under douyinShareId.
            String douyinId = response.state;
            Intent intent = new Intent("com.renverix.brandCat.OnDouYinShareResp");
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putInt("douyinShareCode", errorCode);
            bundle.putInt("douyinShareSubCode", subErrorCode);
            bundle.putString("douyinShareId", douyinId);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        // 2: authorization response
        } else if (resp.getType() == 2) {

            Authorization.Response response = (Authorization.Response) resp;
            // Only a successful response broadcasts the auth code. A failure shows the SDK error
            // message in a toast and sends nothing.
            if (resp.isSuccess()) {
                ToastUtils.showLong("授权成功");
                String authCode = response.authCode;
                Intent intent = new Intent("com.renverix.brandCat.OnDouYinAuthResp");
                intent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                bundle.putString("douyinAuthCode", authCode);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                Log.e(TAG, "授权码auth_code received");
            } else {
                ToastUtils.showLong("授权失败，未获得权限：" + response.errorMsg);
            }
        }
        // Runs for every response type, including ones not matched above, so the activity closes
        // after each response.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An intent the SDK reports as erroneous yields only a toast, so listeners receive no
        // broadcast for it.
        ToastUtils.showLong("授权异常");
        finish();
    }
}
