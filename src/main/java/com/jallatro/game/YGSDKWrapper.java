/*
 * Adapts the SYSDKPlatform and SYSDK classes to SDKWrapper. onCreate registers a listener that
 * turns the SDK's numeric callback codes into the base on*Result calls, then starts SDK init with
 * fixed game metadata. init, login and the listener share the canLogin flag, which decides whether
 * a login request reaches the SDK. pay and setGameRoleInfo turn JSON strings into the string maps
 * the SDK takes, and the lifecycle overrides forward each event to SPluginWrapper after the base
 * no-op.
 */
package com.jallatro.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class YGSDKWrapper extends SDKWrapper{
    /**
     * Set by init success (case 1), by init(), and by every login() call; cleared by case 5. While
     * it is false, a login() call only re-arms the flag and does not open the SDK login.
     */
    private boolean canLogin = false;

    YGSDKWrapper() {}

    @Override
    public void onCreate(AppActivity context) {
        super.onCreate(context);
        // Registered before SYSDK init is called, so the init callbacks are already covered.
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int code, Map<String, String> map) {
                String msg = null;
                switch (code) {
                    case 1: {
                        msg = "初始化成功";
                        mInitResult = "success";
                        canLogin = true;
                        // When a permission request is pending, the result is not reported here;
                        // onRequestPermissionsResult replays mInitResult after the grant.
                        if(checkAndRequestPermission())onInitResult(mInitResult,"","");
                        break;
                    }
                    case 2: {
                        msg = "初始化失败";
                        // Kept as well, so init() replays the failure if Lua asks later.
                        mInitResult = "fail";
                        // Failure is reported at once, with no permission check, so Lua gets the
                        // failure dialog and callback straight away.
                        onInitResult(mInitResult,"","");
                        break;
                    }
                    case 3: {
                        msg = "登录成功";

                        JSONObject jsonObject = new JSONObject();
                        try {
                            // uid and username both carry the platform user id, and cid and
                            // channelName both carry getChannelName().
                            jsonObject.put("uid", map.get("platformUserId"));
                            jsonObject.put("username", map.get("platformUserId"));
                            jsonObject.put("cid", getChannelName());
                            jsonObject.put("channelName", getChannelName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // info travels as a JSON string; onLoginResult parses it back into a
                        // nested object.
                        onLoginResult("success", "", "", jsonObject.toString());


                        break;
                    }
                    case 4: {
                        msg = "登录失败";
                        // Empty info, so the Lua payload has no info key.
                        onLoginResult("fail", "", "", "");
                    }
                    // Although it sits outside the braces, this break still ends case 4.
                    break;
                    case 5: {
                        msg = "帐号切换-注销成功";
                        // Example: after this, the first login() call only sets canLogin again,
                        // and the second call reaches doLogin.
                        canLogin = false;
                        onLogoutResult("success","","");
                        break;
                    }
                    case 6: {
                        // Cases 6, 7, 8, 13 and 14 only set a log message, so this listener never
                        // calls onPayResult or onSwitchAccountResult.
                        msg = "帐号切换失败";
                        break;
                    }
                    case 7: {
                        msg = "支付成功";
                        break;
                    }
                    case 8: {
                        msg = "支付失败";
                        break;
                    }
                    case 9: {
                        // The process ends here, so the message assignment and the log below never
                        // run for case 9.
                        System.exit(0);
                        msg = "第三方平台退出";
                        break;
                    }
                    case 10: {
                        // Calls the base confirmation dialog rather than this class's exit(),
                        // which would call doExit again.
                        YGSDKWrapper.super.exit();
                        msg = "游戏退出";
                        break;
                    }
                    case 13: {
                        msg = "实名制查询成功";
                        break;
                    }
                    case 14: {
                        msg = "实名制查询失败";
                        break;
                    }
                }

                // map may be null, which is why it is checked before toString.
                Log.d("TAG", "msg:" + msg + "\t result:" + (map != null ? map.toString() : null));
            }
        });

        Map<String,String> map = new HashMap<String,String>();
        map.put("name","誓灵【0.05折】（爱趣专服）");
        map.put("shortName","slldlwzaqzf");
        map.put("direction","0");
        map.put("marketingArea","0");
        map.put("language","1");
        SYSDK.getInstance().setDebug(false);
        // mActivity must already be set by super.onCreate at the top of this method.
        SYSDK.getInstance().init(mActivity,map);
    }

    @Override
    public void init() {
        // An empty mInitResult means the SDK has not reported yet, and case 1 or 2 will report it
        // then. Otherwise the stored result is replayed now.
        if(!mInitResult.equals("") && checkAndRequestPermission()){
            canLogin = true;
            onInitResult(mInitResult, "", "");
        }
    }

    @Override
    public void login() {
        // doLogin runs only when canLogin is set; the flag is set afterwards in every case.
        if(canLogin){
        	SYSDKPlatform.getInstance().doLogin();
        }
        canLogin = true;
    }

    @Override
    public void pay(String strUserInfo, String strOrderInfo) {
        // A missing key makes getString throw JSONException, which aborts the whole payment before
        // doPay.
        try {
            JSONObject jsonObject = new JSONObject(strUserInfo);
            JSONObject jsonOrderObject = new JSONObject(strOrderInfo);
            String serverID = jsonObject.getString("serverID");
            String serverName = jsonObject.getString("serverName");
            String strRole = jsonObject.getString("roleID");
            String strRoleName = jsonObject.getString("roleName");
            String strRoleLevel = jsonObject.getString("roleLevel");
            String vipLevel = jsonObject.getString("vip");
            String partyName = jsonObject.getString("partyName");
            String createTime = jsonObject.getString("createTime");

            // Integer division truncates: nPrice "650" gives 6, and "99" gives 0. A non-numeric
            // value throws NumberFormatException, which this catch does not handle.
            int amount = Integer.parseInt(jsonOrderObject.getString("nPrice")) / 100;
            // A fixed suffix is appended before the ID is passed as extendInfo; for example, "A12"
            // becomes "A121011".
            String strOrderID = jsonOrderObject.getString("strOrderID") + "1011";
            String strProductID = jsonOrderObject.getString("nPayID");
            String goodsIdentifier = jsonOrderObject.getString("nID");
            String goodsName = jsonOrderObject.getString("strName");
            Map<String, String> param = new HashMap<String, String>();
            param.put("productId", strProductID);            //商品Id
            param.put("productName", goodsName);             //商品名
            param.put("productDesc", "钻石");                 //商品描述
            param.put("productPrice", String.valueOf(amount));                //商品单价
            param.put("productCount", "1");                 //商品数量
            param.put("productType", "0");                 //商品类型
            param.put("coinName", "元宝");                 //虚拟币名字
            param.put("coinRate", "100");
            param.put("extendInfo", strOrderID);                 //自定义透传(字符串类型)

            param.put("roleId", strRole);                 //角色id
            param.put("roleName", strRoleName);                 //角色名
            param.put("zoneId", serverID);                 //区服id
            param.put("zoneName", serverName);                 //区服名称
            param.put("partyName", partyName);                 //公会
            param.put("roleLevel", strRoleLevel);                 //角色等级

            param.put("roleVipLevel", vipLevel);   //vip等级
            param.put("balance", "0");            //游戏币余额
            SYSDKPlatform.getInstance().doPay(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        // The outcome comes back through the listener: case 5 reports a logout, and case 6 only
        // logs.
        SYSDKPlatform.getInstance().doAccountSwitch();
    }

    @Override
    public void setGameRoleInfo(String strJsonContent) {
        // Stored before parsing, so the raw string is kept even when parsing fails.
        mLastRoleInfo = strJsonContent;
        try {
            JSONObject jsonObject = new JSONObject(strJsonContent);
            int level = Integer.parseInt(jsonObject.getString("roleLevel"));
            String serverID = jsonObject.getString("serverID");
            String serverName = jsonObject.getString("serverName");
            String strRole = jsonObject.getString("roleID");
            String strRoleName = jsonObject.getString("roleName");
            String strRoleLevel = jsonObject.getString("roleLevel");
            String vipLevel = jsonObject.getString("vip");
            String partyName = jsonObject.getString("partyName");
            String createTime = jsonObject.getString("createTime");

            Map<String, String> param = new HashMap<String, String>();
            param.put("roleId", strRole);                 //角色id
            param.put("roleName", strRoleName);                 //角色名
            param.put("zoneId", serverID);                 //区服id
            param.put("zoneName", serverName);                 //区服名称
            param.put("partyName", partyName);                //公会
            param.put("roleLevel", strRoleLevel);                 //角色等级
            param.put("roleVipLevel", vipLevel);   //vip等级
            param.put("balance", "0");            //游戏币余额

            // Example: with mLastLevel 0, level 5 sends setRoleInfo with isNewRole 0; level 5
            // again does the same; level 6 then calls onRoleLevelUpgrade(6) instead.
            if (jsonObject.getBoolean("isNew")) {//新增角色
                param.put("isNewRole", "1");
                SYSDKPlatform.getInstance().setRoleInfo(param);
            } else {
                if (mLastLevel == level || mLastLevel == 0) {
                    param.put("isNewRole", "0");
                    SYSDKPlatform.getInstance().setRoleInfo(param);
                } else {
                    SYSDKPlatform.getInstance().onRoleLevelUpgrade(level);
                }
            }
            // Updated after every successful parse, new roles included, so the next call compares
            // against this level.
            mLastLevel = level;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelName(){
        // Fixed channel name, also used as cid and channelName in the login info.
        return "slmy";
    }

    @Override
    public void exit() {
        // Hands exit to the SDK; its callback then either ends the process (case 9) or shows the
        // base dialog (case 10).
        SYSDKPlatform.getInstance().doExit();
    }

    @Override
    public void gotoSDKShop(String storeUrl) {
    	SYSDKPlatform.getInstance().doShowSuperStore(1);
    }


    @Override
    public void onStart() {
        // Each lifecycle override runs the base no-op first and then forwards the same event to
        // SPluginWrapper.
        super.onStart();
        SPluginWrapper.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // SPluginWrapper sees the result first; the base default of true is what this method
        // returns.
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
        return super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }
}
