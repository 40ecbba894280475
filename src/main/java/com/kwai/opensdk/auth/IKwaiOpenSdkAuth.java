/*
 * Declares the one method that starts a login request, with results reported through a listener.
 */
package com.kwai.opensdk.auth;

import android.app.Activity;

import com.kwai.auth.common.KwaiConstants;

public interface IKwaiOpenSdkAuth {

    boolean sendAuthReqToKwai(Activity activity, String state, @KwaiConstants.LoginType int type, IKwaiAuthListener iKwaiAuthListener, @KwaiConstants.Platform String[] platform);

}
