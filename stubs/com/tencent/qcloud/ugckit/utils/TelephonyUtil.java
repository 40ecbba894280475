/*
 * Stand-in for Tencent UGCKit's TelephonyUtil: passes the phone's call state (ringing, off hook,
 * idle) to one listener while registered with the TelephonyManager.
 */
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.qcloud.ugckit.UGCKit;

public class TelephonyUtil {

    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }

    private static final TelephonyUtil INSTANCE = new TelephonyUtil();

    private OnTelephoneListener listener;
    private PhoneStateListener phoneStateListener;

    public static TelephonyUtil getInstance() {
        return INSTANCE;
    }

    public void setOnTelephoneListener(OnTelephoneListener listener) {
        this.listener = listener;
    }

    public void initPhoneListener() {
        if (phoneStateListener != null) {
            return;
        }
        PhoneStateListener stateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                OnTelephoneListener l = listener;
                if (l == null) {
                    return;
                }
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    l.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    l.onOffhook();
                } else {
                    l.onIdle();
                }
            }
        };
        try {
            telephonyManager().listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
            phoneStateListener = stateListener;
        } catch (SecurityException e) {
            Log.w("TelephonyUtil", "call state not available", e);
        }
    }

    public void uninitPhoneListener() {
        if (phoneStateListener != null) {
            telephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    private static TelephonyManager telephonyManager() {
        return (TelephonyManager) UGCKit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
