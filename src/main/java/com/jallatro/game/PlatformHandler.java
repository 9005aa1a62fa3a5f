package com.jallatro.game;

import org.cocos2dx.lua.AppActivity;

/**
 * The static entry points that Lua calls through the Lua-Java bridge, over the one channel
 * wrapper. Lua calls them on the GL thread: handler ids and init stay there, while the calls that
 * reach the SDK or show a dialog move to the UI thread.
 */
public class PlatformHandler {
    private static SDKWrapper sSDK = null;
    private static AppActivity sActivity = null;

    public static void onCreate(AppActivity activity) {
        sActivity = activity;
        sSDK = new YGSDKWrapper();
        sSDK.onCreate(activity);
    }

    public static SDKWrapper getSDK() {
        return sSDK;
    }

    public static void setInitHandler(final int handler) {
        sSDK.setInitHandler(handler);
    }

    public static void setLoginHandler(final int handler) {
        sSDK.setLoginHandler(handler);
    }

    public static void setLogoutHandler(final int handler) {
        sSDK.setLogoutHandler(handler);
    }

    public static void setSwitchAccountHandler(final int handler) {
        sSDK.setSwitchAccountHandler(handler);
    }

    public static void setExitHandler(final int handler) {
        sSDK.setExitHandler(handler);
    }

    public static void setPayHandler(final int handler) {
        sSDK.setPayHandler(handler);
    }

    public static void init() {
        sSDK.init();
    }

    public static void login() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSDK.login();
            }
        });
    }

    public static void logout() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSDK.logout();
            }
        });
    }

    public static void pay(final String strUserInfo, final String strOrderInfo) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSDK.pay(strUserInfo, strOrderInfo);
            }
        });
    }

    public static void setGameRoleInfo(final String strJsonContent) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSDK.setGameRoleInfo(strJsonContent);
            }
        });
    }

    public static void gotoSDKShop(final String storeUrl) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSDK.gotoSDKShop(storeUrl);
            }
        });
    }

    public static String getChannelName() {
        return sSDK.getChannelName();
    }

    /**
     * Asks the channel to exit; the name exit is taken by leaving the game.
     */
    public static void requestExit() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSDK.exit();
            }
        });
    }

    /**
     * Leaves the game: finishes the activity and ends the process.
     */
    public static void exit() {
        sActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
