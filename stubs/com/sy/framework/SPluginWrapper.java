/*
 * Stand-in for the SY channel SDK's plugin wrapper (a sign-in and billing service that no registry
 * serves): it logs each lifecycle call that the game hands on.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SPluginWrapper {
    private static void log(String call) {
        Log.i("SYSDK", "SPluginWrapper." + call);
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onRestart() {
        log("onRestart");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }

    public static void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public static void onBackPressed() {
        log("onBackPressed");
    }
}
