/*
 * Stand-in for the Kwai (Kuaishou) auth SDK's ILoginListener: the result of a sign-in request.
 */
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {

    void onSuccess(InternalResponse response);

    void onFailed(String errorMsg, int errorCode, String platform);

    void onCancel();
}
