/*
 * Stand-in for the SY channel SDK (a sign-in and billing service that no registry serves): the
 * listener through which the SDK answers with a numeric code and its values.
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
    void onCallBack(int code, Map<String, String> values);
}
