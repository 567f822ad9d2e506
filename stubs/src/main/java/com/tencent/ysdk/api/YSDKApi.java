// Stand-in for the YSDK sign-in service: it keeps the listeners it is given, answers a guest login
// with ret 0 at once, and logs what is reported. It raises no anti-addiction instruction by itself:
// the service would hand one to the kept anti-addiction listener.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    public static final String TAG = "YSDKApi";
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        Log.d(TAG, "login " + platform);
        if (platform != ePlatform.Guest || userListener == null) return;
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.platform = platform;
        userListener.OnLoginNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        Log.d(TAG, "setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + " time=" + time);
    }
}
