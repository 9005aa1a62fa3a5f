/*
 * Stand-in for the SY channel SDK's platform (a sign-in and billing service that no registry
 * serves). It answers through the listener with the SDK's codes: login 3 for the account named by
 * the system property sysdk.user, or 4 when none is set; account switch 5; pay 8, since this
 * billing stand-in always answers unpaid; exit 10, as it shows no exit dialog of its own. The
 * other calls log what they got.
 */
package com.sy.framework.platform;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;

public class SYSDKPlatform {
    private static final String TAG = "SYSDK";
    private static final SYSDKPlatform sInstance = new SYSDKPlatform();
    private SYSDKListener mListener = null;

    public static SYSDKPlatform getInstance() {
        return sInstance;
    }

    public void setListener(SYSDKListener listener) {
        mListener = listener;
    }

    /** Answers the listener, as the SDK does when a call completes. */
    public void callBack(int code, Map<String, String> values) {
        Log.i(TAG, "callBack " + code + " " + values);
        if (mListener != null) {
            mListener.onCallBack(code, values);
        }
    }

    public void doLogin() {
        String user = System.getProperty("sysdk.user", "");
        Map<String, String> values = new HashMap<String, String>();
        if (user.isEmpty()) {
            callBack(4, values);
            return;
        }
        values.put("platformUserId", user);
        callBack(3, values);
    }

    public void doAccountSwitch() {
        callBack(5, new HashMap<String, String>());
    }

    public void doPay(Map<String, String> order) {
        Log.i(TAG, "doPay " + order);
        callBack(8, new HashMap<String, String>());
    }

    public void doExit() {
        callBack(10, new HashMap<String, String>());
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        Log.i(TAG, "setRoleInfo " + roleInfo);
    }

    public void onRoleLevelUpgrade(int level) {
        Log.i(TAG, "onRoleLevelUpgrade " + level);
    }

    public void doShowSuperStore(int type) {
        Log.i(TAG, "doShowSuperStore " + type);
    }
}
