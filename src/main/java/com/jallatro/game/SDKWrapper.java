/*
 * Connects a native platform SDK to the game's Lua code. Subclasses supply init, login, logout,
 * pay, role reporting and the channel name. SDK outcomes go through the on*Result methods, which
 * log them and update shared state. They then post to the GL thread and call the retained Lua
 * function with a JSON string holding result, message, trace and an optional nested info object.
 * onCreate must run before anything else, because every dialog and thread post uses the activity
 * it stores, and the lifecycle and feature hooks do nothing unless a subclass overrides them.
 */
package com.jallatro.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKWrapper {
    /**
     * Lua function references registered through the set*Handler methods; 0 means none is
     * registered, and each callback checks for it before calling into Lua.
     */
    protected int mInitHandler = 0;
    protected int mLoginHandler = 0;
    protected int mLogoutHandler = 0;
    protected int mSwitchAccountHandler = 0;
    protected int mExitHandler = 0;
    protected int mPayHandler = 0;

    protected int mLastLevel = 0;

    protected String mUserName = "";
    /**
     * Info JSON string from the latest successful login, written by onLoginResult; a failed login
     * leaves the earlier value in place.
     */
    protected String mLastLoginedInfo = "";
    protected String mLastRoleInfo = "";
    protected boolean mIsLogined = false;
    protected boolean mIsLogouted = false;


    /**
     * onInitResult clears mIsIniting and sets mIsInited whatever the result was, so "inited" means
     * a result arrived, not that it succeeded.
     */
    protected boolean mIsIniting = false;
    protected boolean mIsInited = false;
    /**
     * Null until onCreate; exit, onInitResult and every other result callback dereference it.
     */
    protected AppActivity mActivity = null;

    /**
     * Added to the base request code and bumped after each permission request, so the first
     * request uses CODE_FOR_WRITE_PERMISSION + 0 and the second uses + 1.
     */
    protected int mRequestPermissionsCount = 0;
    protected String mLoginUID = "";
    /**
     * Stored init outcome that onRequestPermissionsResult replays through onInitResult once the
     * required permissions are granted; an empty string means no outcome is stored yet.
     */
    protected String mInitResult="";
    protected String mInitMessage="";
    protected String mInitTrace="";
    protected String mOppoSource="";

    SDKWrapper() {}

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(String strUserInfo, String strOrderInfo);

    public abstract void setGameRoleInfo(String strJsonContent);

    public abstract String getChannelName();

    /**
     * The positive button's listener is empty, so it and cancelling only dismiss the dialog; only
     * the neutral button ends the game through PlatformHandler.exit().
     */
    public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("退出确认");
        builder.setMessage("现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlatformHandler.exit();
            }
        });
        builder.show();
    }

    /**
     * Returns true when there is nothing to request (always below API 23), so the caller may go on
     * at once. It returns false after issuing a request, which defers the caller's work to
     * onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Vector<String> perms = new Vector<String>();
            if (perms.size() > 0) {
                String[] permissions = new String[perms.size()];
                for (int i = 0; i < perms.size(); i++) {
                    permissions[i] = perms.get(i);
                }
                // onRequestPermissionsResult acts only on a code equal to
                // CODE_FOR_WRITE_PERMISSION, which this line produces only while the counter is
                // still 0.
                mActivity.requestPermissions(permissions, CODE_FOR_WRITE_PERMISSION + mRequestPermissionsCount);
                mRequestPermissionsCount++;
                return false;
            }
        }
        return true;
    }

    /**
     * Releases the previously retained Lua function before swapping, so the old reference is not
     * kept alive. It then retains the new one, so it stays valid until a callback runs later on
     * the GL thread.
     */
    public void setLoginHandler(final int handler) {
        if (mLoginHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLoginHandler);
        }
        mLoginHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
    }

    /**
     * Same release-then-retain swap as setLoginHandler, for the logout callback.
     */
    public void setLogoutHandler(final int handler) {
        if (mLogoutHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLogoutHandler);
        }
        mLogoutHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
    }

    /**
     * Same release-then-retain swap, for the init callback.
     */
    public void setInitHandler(final int handler) {
        if (mInitHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mInitHandler);
        }
        mInitHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
    }

    /**
     * Same release-then-retain swap, for the account-switch callback.
     */
    public void setSwitchAccountHandler(final int handler) {
        if (mSwitchAccountHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mSwitchAccountHandler);
        }
        mSwitchAccountHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
    }

    /**
     * Same release-then-retain swap, for the exit callback.
     */
    public void setExitHandler(final int handler) {
        if (mExitHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mExitHandler);
        }
        mExitHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
    }


    /**
     * Same release-then-retain swap, for the pay callback.
     */
    public void setPayHandler(final int handler) {
        if (mPayHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mPayHandler);
        }
        mPayHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
    }

    /**
     * result must be non-null, since equals is called on it. A "fail" result shows a dialog on the
     * UI thread and is still passed on to Lua.
     */
    public void onInitResult(final String result, final String message, final String trace) {
        mIsIniting = false;
        mIsInited = true;

        Log.e("SDKManager", "onInitResult -- result: " + result + "  message: " + message
                + "  trace: " + trace + "_____" + mInitHandler);
        if(result.equals("fail")){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The retry button's listener is empty, so pressing it only closes the dialog
                    // and does not start init again.
                    new AlertDialog.Builder(mActivity).setTitle("初始化").setMessage("游戏初始化失败！")
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                }
            });
        }

        // Skips posting when nothing is registered. The runnable checks again because the handler
        // can change before the GL thread runs it.
        if(mInitHandler==0)return;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mInitHandler != 0) {
                    try {
                        // Payload example: result "fail", message "" and trace "" become
                        // {"result":"fail","message":"","trace":""}.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                        jsonObject.put("message", message);
                        jsonObject.put("trace", trace);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInitHandler, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * result and info must be non-null. A non-empty info must parse as a JSON object; otherwise
     * the JSONException is caught and the Lua handler is not called at all.
     */
    public void onLoginResult(final String result, final String message, final String trace, final String info) {
        Log.e("SDKManager", "onLoginResult -- result: " + result + "  message: " + message
                + "  trace: " + trace + "  info: " + info + "_____" + mLoginHandler);
        if (result.equals("success")) {
            mLastLoginedInfo = info;
        }
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginHandler != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                        // Nests info as an object rather than a string; for example, info
                        // {"uid":"7"} yields "info":{"uid":"7"} in the payload.
                        if (!info.equals("")) {
                            jsonObject.put("info", new JSONObject(info));
                        }
                        jsonObject.put("message", message);
                        jsonObject.put("trace", trace);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLoginHandler, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Changes no login state; it only forwards the outcome to the Lua logout handler.
     */
    public void onLogoutResult(final String result, final String message, final String trace) {
        Log.e("SDKManager", "onLogoutResult -- result: " + result + "  message: " + message
                + "  trace: " + trace + "_____" + mLogoutHandler);

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mLogoutHandler != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                        jsonObject.put("message", message);
                        jsonObject.put("trace", trace);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLogoutHandler, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the same payload as onLoginResult but does not update mLastLoginedInfo.
     */
    public void onSwitchAccountResult(final String result, final String message, final String trace, final String info) {
        Log.e("SDKManager", "onSwitchAccountResult -- result: " + result + "  message: " + message
                + "  trace: " + trace + "  info: " + info + "_____" + mSwitchAccountHandler);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mSwitchAccountHandler != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                        if (!info.equals("")) {
                            jsonObject.put("info", new JSONObject(info));
                        }
                        jsonObject.put("message", message);
                        jsonObject.put("trace", trace);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mSwitchAccountHandler, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same payload shape as onLoginResult; the full JSON is also logged just before it is handed
     * to Lua.
     */
    public void onPayResult(final String result, final String message, final String trace, final String info) {
        Log.e("SDKManager", "onPayResult -- result: " + result + "  message: " + message
                + "  trace: " + trace + "  info: " + info + "_____" + mPayHandler);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mPayHandler != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                        if (!info.equals("")) {
                            jsonObject.put("info", new JSONObject(info));
                        }
                        jsonObject.put("message", message);
                        jsonObject.put("trace", trace);
                        Log.e("SDKManager", jsonObject.toString());
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPayHandler, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void onExitResult(final String result, final String message, final String trace) {
        Log.e("SDKManager", "onExitResult -- result: " + result + "  message: " + message
                + "  trace: " + trace + "_____" + mExitHandler);

        // A fail result returns before anything is posted, so the Lua exit handler only ever
        // receives other results.
        if (result.equals("fail")) return;//退出失败不做任何操作

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mExitHandler != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", result);
                        jsonObject.put("message", message);
                        jsonObject.put("trace", trace);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mExitHandler, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 生命周期方法 以及onActivityResult
     */
    public void onCreate(AppActivity context) {
        // Subclasses call this first, because their own setup depends on mActivity.
        mActivity = context;
    }

    /**
     * Handles only the base request code. READ_PHONE_NUMBERS is skipped when checking grants, and
     * an empty permissions array counts as all granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            boolean isAllGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_NUMBERS)) continue;
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {//如果全部允许了，回调初始化结果
                // Replays the init outcome that was held back while the permission request was
                // pending.
                onInitResult(mInitResult,mInitMessage,mInitTrace);
            } else {
                //必要权限被拒绝,显示提示
                new AlertDialog.Builder(mActivity)
                        .setTitle("系统提示")//设置对话框标题
                        .setMessage("游戏缺少必要的权限，无法正常进入游戏，点击确定退出游戏.")//设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog cannot be cancelled, so this button, which exits the
                                // game, is the only way to leave it.
                                PlatformHandler.exit();
                            }
                        }).setCancelable(false).show();
            }
        }
    }

    //获取CP渠道标识
    public void getCpChannelID(final int handler) {
    }

    /**
     * These lifecycle and feature hooks do nothing here; a subclass overrides the ones its SDK
     * needs.
     */
    public void onResume() {
    }

    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void showAgreement(String url) {
    }

    public void gotoForum() {
    }

    public void gotoNotice() {
    }

    public void showUserCenter() {
    }

    public void gotoDelete() {
    }

    public void bindFB(final int func) {
    }

    public void authName(final int authType, final int handler) {
    }

    public void gotoRatingApp(String strNotice, final int handler) {
    }

    public void showCustomerService() {
    }

    public void evaluation(final int handler) {
    }

    public void evaluation1() {
    }

    public void gotoSDKShop(String storeUrl) {
    }

    public void gotoSwitch(){
    }

    public void setHwEvent(String eventName, String content) {
    }

    /**
     * By default this returns false for both touch and key events.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void setThinkingData(String jsonData) {

    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * The default returns true; YGSDKWrapper passes this value on as its own result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    public void finish() {
    }

    /**
     * Base permission request code; only an exact match is acted on in onRequestPermissionsResult.
     */
    protected static final int CODE_FOR_WRITE_PERMISSION = 9527;
}
