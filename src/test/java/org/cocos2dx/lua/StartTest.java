/*
 * StartTest checks what setup() in GameTestCase leaves behind: the launched activity's package,
 * the wrapper type PlatformHandler built, and the init call logged by the SY SDK stub with its
 * settings and debug off.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallatro.game.PlatformHandler;
import com.jallatro.game.YGSDKWrapper;

import org.junit.Test;

/** The start: the host launches AppActivity from the manifest and the channel SDK initialises. */
public class StartTest extends GameTestCase {
    @Test
    public void launchesTheGameAndInitialisesTheChannelSdk() {
        assertEquals("com.jallatro.game", activity.getPackageName());
        assertTrue(PlatformHandler.getSDK() instanceof YGSDKWrapper);
        String init = lastSdk("init ");
        assertTrue(init, init.contains("shortName=slldlwzaqzf") && init.contains("debug: false"));
        // Index 1 is the log line right after SYSDK's own init line, so the success answer must be
        // the SDK's first callback.
        assertEquals("callBack 1 {}", sdk().get(1));
    }
}
