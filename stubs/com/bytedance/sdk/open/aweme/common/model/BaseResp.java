/*
 * Stand-in for the Douyin open SDK's BaseResp: the base of Douyin's answers; errorCode 0 is success.
 * getType() is 2 for an authorization and 4 for a share.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
