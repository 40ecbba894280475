/*
 * Callbacks reporting an authorization outcome: success with its response, failure with message,
 * code and platform, or cancellation.
 */
package com.kwai.opensdk.auth;

import com.kwai.auth.common.InternalResponse;

/**
 * 快手授权结果回调
 */
public interface IKwaiAuthListener
{
	void onSuccess(InternalResponse response);

	void onFailed(String errorMsg, int errorCode, String platform);

	void onCancel();
}
