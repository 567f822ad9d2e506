// Stand-in for YSDK's event reporting: events are logged, not sent.
package com.tencent.ysdk.innerapi;

import android.util.Log;

import java.util.Map;

public class DynamicInnerApi {
    public static final String TAG = "DynamicInnerApi";

    public static void reportApiEventWithDeviceInfo(String eventName, int ret, String msg, Map<String, String> params) {
        Log.d(TAG, eventName + " " + ret + " " + msg + " " + params);
    }
}
