/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves. It renders nothing and
 * has no GL thread, so tasks meant for the GL thread run on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(final Runnable runnable) {
        runOnUiThread(runnable);
    }
}
