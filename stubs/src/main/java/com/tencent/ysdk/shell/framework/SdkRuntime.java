// Stand-in for YSDK's runtime: it holds the application context the host gives it.
package com.tencent.ysdk.shell.framework;

import android.content.Context;

public class SdkRuntime {
    private static final SdkRuntime instance = new SdkRuntime();
    private Context context;

    public static SdkRuntime getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
