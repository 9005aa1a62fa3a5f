/*
 * Stand-in for the Cocos2d-x Lua-Java bridge, which no registry serves. There is no Lua state:
 * it counts the references held on each Lua function id, and logs each call that Lua would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";
    private static final Map<Integer, Integer> sReferences = new HashMap<Integer, Integer>();

    public static synchronized int retainLuaFunction(int luaFunctionId) {
        int count = sReferences.getOrDefault(luaFunctionId, 0) + 1;
        sReferences.put(luaFunctionId, count);
        return count;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        int count = sReferences.getOrDefault(luaFunctionId, 0) - 1;
        if (count <= 0) {
            sReferences.remove(luaFunctionId);
            return 0;
        }
        sReferences.put(luaFunctionId, count);
        return count;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + ": " + value);
        return 0;
    }
}
