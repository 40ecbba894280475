/*
 * Stand-in for the Kwai (Kuaishou) auth SDK's KwaiAuthAPI. It plays the Kuaishou app: every
 * sign-in request is granted, and on the main thread the listener's onSuccess gets an
 * InternalResponse with a freshly generated auth code.
 */
package com.kwai.auth;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

import java.security.SecureRandom;

public class KwaiAuthAPI {

    private static final KwaiAuthAPI INSTANCE = new KwaiAuthAPI();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Application application;

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public static KwaiAuthAPI getInstance() {
        return INSTANCE;
    }

    public boolean sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        if (activity == null || request == null) {
            return false;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            code.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSuccess(new InternalResponse(code.toString()));
            }
        });
        return true;
    }
}
