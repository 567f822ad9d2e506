// Stand-in for the GDT ad SDK's entry point: it only logs the app id it is given.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
        Log.d("GDTAdSdk", "init " + appId);
    }
}
