/*
 * Starts a login by wrapping the caller's listener in an ILoginListener, building a
 * KwaiAuthRequest from the caller's state, login type and platforms with auth mode fixed to
 * "code", and passing both to the KwaiAuthAPI singleton; the static init hands the application to
 * KwaiAuthAPI.
 */
package com.kwai.opensdk.auth;

import android.app.Activity;
import android.app.Application;

import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.common.KwaiConstants;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

public class KwaiOpenSdkAuth implements IKwaiOpenSdkAuth
{
	private static final String TAG = "KwaiOpenSdkAuth";

	public static void init(Application application)
	{
		KwaiAuthAPI.init(application);
	}

	@Override
	public boolean sendAuthReqToKwai(Activity activity, String state, @KwaiConstants.LoginType int type, final IKwaiAuthListener iKwaiAuthListener, @KwaiConstants.Platform String[] platform)
	{
		// Each callback forwards its arguments unchanged only when the caller's listener is
		// non-null, so passing null silently drops every outcome.
		ILoginListener loginListener = new ILoginListener()
		{
			@Override
			public void onSuccess(InternalResponse response)
			{
				if (iKwaiAuthListener != null)
				{
					iKwaiAuthListener.onSuccess(response);
				}
			}

			@Override
			public void onFailed(String errorMsg, int errorCode, String platform)
			{
				if (iKwaiAuthListener != null)
				{
					iKwaiAuthListener.onFailed(errorMsg, errorCode, platform);
				}
			}

			@Override
			public void onCancel()
			{
				if (iKwaiAuthListener != null)
				{
					iKwaiAuthListener.onCancel();
				}
			}
		};

		KwaiAuthRequest request = new KwaiAuthRequest.Builder()
			.setState(state)
			.setAuthMode("code")
			.setLoginType(type)
			.setPlatformArray(platform)
			.build();
		// The boolean is sendRequest's own result; success, failure or cancel arrive separately
		// through loginListener.
		return KwaiAuthAPI.getInstance().sendRequest(activity, request, loginListener);
	}
}
