/*
 * Drives AppActivity through Robolectric's activity controller, or calls its methods directly,
 * then checks what the SDK stubs and the Lua bridge stub logged. One test covers the lifecycle
 * path into SPluginWrapper. The others pin how the wrapper reacts to a permission result: it
 * replays the init result to Lua, or shows a dialog that cannot be cancelled and that ends the
 * game.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.jallatro.game.PlatformHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The activity's callbacks, as Android makes them, reaching the channel wrapper. */
public class AppActivityTest extends GameTestCase {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void lifecycleReachesTheSdkPlugin() {
        // setup() in GameTestCase has already run create, start and resume, so this chain adds a
        // second onStart and onResume after pause, stop and restart.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent()).configurationChange(new Configuration());
        controller.windowFocusChanged(false).saveInstanceState(new Bundle());
        // The activity result is sent by a direct call, not through the controller. The check
        // below expects its request and result codes to come through as "1 2".
        activity.onActivityResult(1, 2, null);
        activity.onBackPressed();
        controller.destroy();
        // Joining all the log lines lets a simple contains check each hook, with no need to know
        // their order. The "false" in the focus entry checks that the argument came through, not
        // just the call.
        String calls = String.join(",", sdk());
        for (String hook : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onConfigurationChanged", "onWindowFocusChanged false", "onSaveInstanceState",
                "onActivityResult 1 2", "onBackPressed", "onDestroy"}) {
            assertTrue(hook, calls.contains("SPluginWrapper." + hook));
        }
    }

    @Test
    public void grantedPermissionsReplayTheInitResult() throws Exception {
        PlatformHandler.setInitHandler(41);
        // A granted CAMERA under code 9527 should make init handler 41 get "success" again, even
        // though init ran earlier in setup.
        activity.onRequestPermissionsResult(9527, new String[] {Manifest.permission.CAMERA}, new int[] {GRANTED});
        assertEquals("success", lua(41).getString("result"));
    }

    @Test
    public void aDeniedPermissionBlocksTheGame() {
        activity.onRequestPermissionsResult(9527, new String[] {Manifest.permission.CAMERA}, new int[] {DENIED});
        // The dialog must not be cancelable, so the only way out is its positive button. That
        // button both finishes the activity and kills the process.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void permissionResultRules() throws Exception {
        PlatformHandler.setInitHandler(42);
        // Code 9528 is ignored: a denial under it shows no dialog and sends Lua no init result.
        activity.onRequestPermissionsResult(9528, new String[] {Manifest.permission.CAMERA}, new int[] {DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(lua(42));
        // Under 9527, a denied READ_PHONE_NUMBERS next to a granted CAMERA still replays "success"
        // to handler 42.
        activity.onRequestPermissionsResult(9527, new String[] {Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.CAMERA}, new int[] {DENIED, GRANTED});
        assertEquals("success", lua(42).getString("result"));
    }
}
