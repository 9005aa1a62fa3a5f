/*
 * Stand-in for the SY channel SDK (a sign-in and billing service that no registry serves). init
 * logs the channel settings it got and answers init success (code 1) through the platform's
 * listener.
 */
package com.sy.framework;

import android.app.Activity;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class SYSDK {
    private static final SYSDK sInstance = new SYSDK();
    private boolean mDebug = false;

    public static SYSDK getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void init(Activity activity, Map<String, String> settings) {
        Log.i("SYSDK", "init " + settings + " debug: " + mDebug);
        SYSDKPlatform.getInstance().callBack(1, new HashMap<String, String>());
    }
}
