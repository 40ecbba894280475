/*
 * Stand-in for the Douyin open SDK's Share: a request to publish videos on Douyin and its answer,
 * which echoes the request's state.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static class Request extends BaseReq {
        public String mState;
        public MediaContent mMediaContent;
        public boolean shareToPublish;
        public MicroAppInfo mMicroAppInfo;
    }

    public static class Response extends BaseResp {
        public int subErrorCode;
        public String state;

        @Override
        public int getType() {
            return 4;
        }
    }
}
