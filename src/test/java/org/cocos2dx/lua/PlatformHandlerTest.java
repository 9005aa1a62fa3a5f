/*
 * PlatformHandlerTest calls PlatformHandler's static methods as Lua would, then reads back what
 * the SY SDK stubs logged and what each Lua function id received. PlatformHandler moves most calls
 * onto the UI thread with runOnUiThread. Robolectric tests run on that thread, and runOnUiThread
 * runs the task at once when called there, so the checks can follow each call directly. The result
 * methods of the wrapper are also called directly, to pin the rules for when a report reaches Lua.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.jallatro.game.PlatformHandler;
import com.jallatro.game.SDKWrapper;
import com.sy.framework.platform.SYSDKPlatform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntConsumer;

/** The calls that Lua makes through PlatformHandler's static methods, and the rules they rest on. */
public class PlatformHandlerTest extends GameTestCase {
    /**
     * The two %s are the role level and extra JSON members placed before the closing brace. For
     * example, role("10", ",\"isNew\":true") ends in "createTime":"0","isNew":true}.
     */
    private static final String USER = "{\"serverID\":\"s1\",\"serverName\":\"One\",\"roleID\":\"r9\","
            + "\"roleName\":\"Ann\",\"roleLevel\":\"%s\",\"vip\":\"2\",\"partyName\":\"P\",\"createTime\":\"0\"%s}";

    private static String role(String level, String extra) {
        return String.format(USER, level, extra);
    }

    private static String order(String price, String orderId) {
        return "{\"nPrice\":\"" + price + "\",\"strOrderID\":\"" + orderId
                + "\",\"nPayID\":\"p6\",\"nID\":\"g1\",\"strName\":\"Gems\"}";
    }

    @Test
    public void initReportsItsResultToLua() throws Exception {
        PlatformHandler.setInitHandler(11);
        PlatformHandler.init();
        assertEquals("success", lua(11).getString("result"));

        // Code 2 from the platform turns the init result to fail. The later setInitHandler(12)
        // plus init gets "fail" as well, so the test expects the stored result to be replayed, not
        // init to be rerun.
        SYSDKPlatform.getInstance().callBack(2, new HashMap<String, String>());
        assertEquals("fail", lua(11).getString("result"));
        PlatformHandler.setInitHandler(12);
        PlatformHandler.init();
        assertEquals("fail", lua(12).getString("result"));
    }

    @Test
    public void loginReportsTheSignedInAccount() throws Exception {
        PlatformHandler.setLoginHandler(7);
        for (String user : new String[] {"u1001", "u2002"}) {
            System.setProperty("sysdk.user", user);
            PlatformHandler.login();
            JSONObject info = lua(7).getJSONObject("info");
            assertEquals("success", lua(7).getString("result"));
            assertEquals(user, info.getString("uid"));
            assertEquals(user, info.getString("username"));
            // Both cid and channelName are expected to equal the value that getChannelName
            // returns, which is checked at the end of the file.
            assertEquals("slmy", info.getString("cid"));
            assertEquals("slmy", info.getString("channelName"));
        }
    }

    @Test
    public void loginWithoutAnAccountReportsFailure() throws Exception {
        PlatformHandler.setLoginHandler(7);
        PlatformHandler.login();
        // With no sysdk.user set, the stub answers code 4, and Lua then gets "fail" with no "info"
        // member.
        assertEquals("callBack 4 {}", lastSdk("callBack"));
        assertEquals("fail", lua(7).getString("result"));
        assertFalse(lua(7).has("info"));
    }

    @Test
    public void logoutReportsSuccessAndTheNextLoginOnlyRearms() throws Exception {
        System.setProperty("sysdk.user", "u1001");
        PlatformHandler.setLogoutHandler(8);
        PlatformHandler.setLoginHandler(7);
        PlatformHandler.logout();
        assertEquals("success", lua(8).getString("result"));
        PlatformHandler.login();
        // After a logout, the first login sends handler 7 nothing, and only the second one reports
        // the account.
        assertNull(lua(7));
        PlatformHandler.login();
        assertEquals("u1001", lua(7).getJSONObject("info").getString("uid"));
    }

    @Test
    public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() throws Exception {
        PlatformHandler.setPayHandler(9);
        PlatformHandler.pay(role("3", ""), order("600", "A123"));
        String first = lastSdk("doPay");
        PlatformHandler.pay(role("3", ""), order("650", "B7"));
        String second = lastSdk("doPay");
        // A price of 600 and a price of 650 both give productPrice=6, so the test expects the
        // price divided by 100 and the remainder dropped. Each extendInfo is the order id followed
        // by the same fixed suffix.
        assertTrue(first, first.contains("productPrice=6,") && first.contains("extendInfo=A1231011"));
        assertTrue(second, second.contains("productPrice=6,") && second.contains("extendInfo=B71011"));
        assertTrue(first, first.contains("roleId=r9") && first.contains("zoneId=s1") && first.contains("productId=p6"));
        // The billing stub always answers code 8, and pay handler 9 is expected to get no call at
        // all.
        assertEquals("callBack 8 {}", lastSdk("callBack"));
        assertNull(lua(9));
    }

    @Test
    public void payWithAMissingKeyStartsNoPayment() {
        // The first order has no nPrice, and the second role has only serverID. Neither one may
        // start a doPay.
        PlatformHandler.pay(role("3", ""), "{\"strOrderID\":\"A1\",\"nPayID\":\"p6\",\"nID\":\"g1\",\"strName\":\"G\"}");
        PlatformHandler.pay("{\"serverID\":\"s1\"}", order("600", "A1"));
        assertNull(lastSdk("doPay"));
    }

    @Test
    public void roleInfoReachesTheSdk() {
        PlatformHandler.setGameRoleInfo(role("10", ",\"isNew\":true"));
        assertTrue(lastSdk("setRoleInfo").contains("isNewRole=1"));
        PlatformHandler.setGameRoleInfo(role("10", ",\"isNew\":false"));
        assertTrue(lastSdk("setRoleInfo").contains("isNewRole=0"));
        PlatformHandler.setGameRoleInfo(role("11", ",\"isNew\":false"));
        assertEquals("onRoleLevelUpgrade 11", lastSdk("onRoleLevelUpgrade"));
        // Of the three updates, only the level change from 10 to 11 is expected to produce
        // onRoleLevelUpgrade instead of a third setRoleInfo. That makes two setRoleInfo entries
        // plus one upgrade, three in all.
        assertEquals(3, sdk().stream().filter(m -> m.startsWith("setRoleInfo") || m.startsWith("onRole")).count());
    }

    @Test
    public void roleInfoFirstReportAndBadJson() {
        PlatformHandler.setGameRoleInfo(role("5", ",\"isNew\":false"));
        assertTrue(lastSdk("setRoleInfo").contains("isNewRole=0"));
        PlatformHandler.setGameRoleInfo("{not json");
        PlatformHandler.setGameRoleInfo(role("9", ""));
        PlatformHandler.setGameRoleInfo(role("5", ",\"isNew\":false"));
        // Of the four calls, which include a first report, malformed JSON, one role without isNew
        // and a level drop from 9 to 5, only two reach setRoleInfo and none reports an upgrade.
        assertEquals(2, sdk().stream().filter(m -> m.startsWith("setRoleInfo")).count());
        assertNull(lastSdk("onRoleLevelUpgrade"));
    }

    @Test
    public void exitShowsTheGameDialogWhoseNeutralButtonLeaves() {
        PlatformHandler.requestExit();
        // The stub answers exit with code 10 and shows no dialog of its own, so the dialog checked
        // next is the game's.
        assertEquals("callBack 10 {}", lastSdk("callBack"));
        AlertDialog stay = click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(stay.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        PlatformHandler.requestExit();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        // Each request builds a new dialog, and unlike the permission dialog this one can be
        // cancelled.
        assertTrue(leave != stay && shadowOf(leave).isCancelable());
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sdkShopAsksTheSdkForItsStore() {
        PlatformHandler.gotoSDKShop("http://shop");
        // The store URL does not show up in the logged call; only the store type 1 does.
        assertEquals("doShowSuperStore 1", lastSdk("doShowSuperStore"));
    }

    @Test
    public void eachHandlerSetterReleasesTheOldAndRetainsTheNew() {
        List<IntConsumer> setters = Arrays.asList(PlatformHandler::setInitHandler, PlatformHandler::setLoginHandler,
                PlatformHandler::setLogoutHandler, PlatformHandler::setSwitchAccountHandler,
                PlatformHandler::setExitHandler, PlatformHandler::setPayHandler);
        for (int i = 0; i < setters.size(); i++) {
            // Each setter gets its own ids; for example i = 2 uses 1020 and 1021. The bridge stub
            // counts references, so a fresh retain returns 1 for an id that was released back to
            // zero and 2 for an id that is still held once.
            int old = 1000 + 10 * i;
            setters.get(i).accept(old);
            setters.get(i).accept(old + 1);
            assertEquals("released " + old, 1, Cocos2dxLuaJavaBridge.retainLuaFunction(old));
            assertEquals("retained " + (old + 1), 2, Cocos2dxLuaJavaBridge.retainLuaFunction(old + 1));
        }
    }

    @Test
    public void resultReportsReachTheirHandlers() throws Exception {
        SDKWrapper sdk = PlatformHandler.getSDK();
        PlatformHandler.setLoginHandler(21);
        PlatformHandler.setLogoutHandler(22);
        PlatformHandler.setSwitchAccountHandler(23);
        PlatformHandler.setPayHandler(24);
        PlatformHandler.setExitHandler(25);
        // Each report goes straight to the wrapper without any SDK call, so only the routing from
        // report to handler is tested.
        sdk.onLoginResult("success", "m", "t", "{\"uid\":\"a\"}");
        sdk.onLogoutResult("success", "m", "t");
        sdk.onSwitchAccountResult("success", "m", "t", "{\"uid\":\"b\"}");
        sdk.onPayResult("success", "m", "t", "{\"order\":\"o1\"}");
        sdk.onExitResult("success", "m", "t");
        assertEquals("a", lua(21).getJSONObject("info").getString("uid"));
        assertEquals("t", lua(22).getString("trace"));
        assertEquals("b", lua(23).getJSONObject("info").getString("uid"));
        assertEquals("o1", lua(24).getJSONObject("info").getString("order"));
        assertEquals("m", lua(25).getString("message"));
    }

    @Test
    public void resultReportRules() throws Exception {
        SDKWrapper sdk = PlatformHandler.getSDK();
        PlatformHandler.setPayHandler(31);
        // An empty info string leaves out the "info" member, a non-JSON info drops the login
        // report, a failed exit is not reported, and handler id 0 is never called.
        sdk.onPayResult("success", "", "", "");
        assertFalse(lua(31).has("info"));
        PlatformHandler.setLoginHandler(32);
        sdk.onLoginResult("success", "", "", "not json");
        assertNull(lua(32));
        PlatformHandler.setExitHandler(33);
        sdk.onExitResult("fail", "", "");
        assertNull(lua(33));
        PlatformHandler.setLogoutHandler(0);
        sdk.onLogoutResult("success", "", "");
        assertNull(lua(0));
        PlatformHandler.setInitHandler(34);
        sdk.onInitResult("fail", "m", "t");
        assertEquals("fail", lua(34).getString("result"));
        // A failed init both reports "fail" and shows the game's init-failure dialog.
        assertEquals("游戏初始化失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void channelName() {
        assertEquals("slmy", PlatformHandler.getChannelName());
    }
}
