/*
 * AppActivity receives Android's activity callbacks and passes each one on to the channel wrapper
 * that PlatformHandler holds. onCreate must come first: it hands the activity to PlatformHandler,
 * which builds the wrapper, and every other callback fetches that wrapper through getSDK(). Each
 * override calls super before the wrapper, so the wrapper sees every event only after the
 * framework has handled it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jallatro.game.PlatformHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It hands itself to the channel wrapper and forwards its callbacks there.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is set up before the wrapper gets it. Until
        // this line runs, getSDK() returns null, and any later callback here would throw a
        // NullPointerException.
        PlatformHandler.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHandler.getSDK().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHandler.getSDK().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHandler.getSDK().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHandler.getSDK().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHandler.getSDK().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wrapper hears of the destroy after the base activity has torn itself down, so it
        // must not count on the activity still being usable here.
        PlatformHandler.getSDK().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformHandler.getSDK().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHandler.getSDK().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformHandler.getSDK().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PlatformHandler.getSDK().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformHandler.getSDK().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base Back handling runs first and the wrapper is told afterwards; the wrapper cannot
        // cancel it.
        PlatformHandler.getSDK().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the wrapper too. AppActivityTest shows that request code 9527
        // either replays the init result or blocks the game with a dialog.
        PlatformHandler.getSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
