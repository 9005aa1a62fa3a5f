/*
 * GameTestCase is the base class for the Robolectric tests. Before each test it starts whichever
 * activity the manifest's launch intent names. Its helpers then read the logcat lines that the
 * stubs write: the Lua bridge stub under one tag, and the SY SDK stubs under "SYSDK". click
 * presses a button on the newest dialog and drains the main looper, so any work the button posted
 * has run before the test checks its results.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android does, from the manifest's launch intent, and reads what came out. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected ActivityController<? extends Activity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws ClassNotFoundException {
        // The stub platform's doLogin reads this property. Clearing it stops an account set by one
        // test from leaking into the next one's login.
        System.clearProperty("sysdk.user");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest, so a manifest that no longer launches
        // AppActivity makes the cast below throw ClassCastException.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so every test begins with the wrapper already
        // built and its init already answered.
        controller = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
        activity = (AppActivity) controller.get();
    }

    /** The JSON that Lua function id received last, or null when it received none. */
    protected static JSONObject lua(int id) throws JSONException {
        // Matches the "function <id>: <value>" line that the bridge stub logs. The colon keeps id
        // 4 from matching a call to 41, because "function 4: " is not a prefix of "function 41:
        // ...".
        String prefix = "function " + id + ": ";
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg.substring(prefix.length());
            }
        }
        // The last matching line wins. If that line is not JSON, JSONException is thrown rather
        // than null returned.
        return last == null ? null : new JSONObject(last);
    }

    /** What the SDK stand-ins received, in order. */
    protected static List<String> sdk() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SYSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    protected static String lastSdk(String call) {
        String last = null;
        // Matches by prefix and returns null when nothing matches. StartTest passes "init " with a
        // trailing space so that only the SYSDK init line matches.
        for (String msg : sdk()) {
            if (msg.startsWith(call)) {
                last = msg;
            }
        }
        return last;
    }

    /** Clicks a button of the dialog shown last, and returns that dialog. */
    protected static AlertDialog click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the button posted, such as a finish, before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
