/*
 * Connects the game to the YSDK login and anti-addiction service and shows the limit notices it
 * sends. init stores the activity and runs shimingrenzheng at once, then again two seconds later
 * on the UI thread. Each run initialises YSDK, registers a new UserCallback for both login and
 * anti-addiction events, logs in as guest and marks the game as started. A successful login sets
 * isShiMing, which EGMessageCC reports to the game. Anti-addiction callbacks with ret 0 go to
 * executeInstruction, which shows a web popup or dialog and may exit the app. The static
 * mAntiAddictExecuteState flag keeps a second notice from opening while one is on screen.
 */
package laya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.comlib.DWActivityCon;
import com.example.comlib.EGComUtil;
import com.layabox.game.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.ref.WeakReference;

public class EGFlatSdkCC {
    public static final int adTypeCp = 1;
    public static final int adTypeHf = 3;
    public static final int adTypeSp = 2;
    public static boolean isShiMing=false;

    private final String TAG = "EGFlatSdkCC----";
    public static EGFlatSdkCC instance;
    /**
     * Creates the shared instance on the first call, with no locking.
     */
    public static EGFlatSdkCC ins()
    {
        if(instance == null)instance = new EGFlatSdkCC();
        return instance;
    }
    public Activity activity;
    public Thread thread;
    public void init(Activity activity)
    {
        this.activity = activity;
        // executeInstruction is static and reaches the activity only through this reference, so
        // init must run before any anti-addiction notice is handled; get() returns null once the
        // activity has been garbage-collected.
        sActivityRef = new WeakReference<>(activity);

        shimingrenzheng();
        // The second call repeats the whole sequence, including a new listener and a guest login,
        // after a 2000 ms pause; an interrupted sleep skips it.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {Thread.sleep(2000);} catch (Exception e) {e.printStackTrace();return;}
                // The repeated YSDK setup, and any views its callbacks open, run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EGFlatSdkCC.ins().shimingrenzheng();
                    }
                });
            }
        }).start();

    }
    /**
     * Called from init and from the openShiming message, so it can run several times; each run
     * registers a new listener object in place of the earlier one.
     */
    public void shimingrenzheng()
    {
        //平台接口开始
        YSDKApi.init();
        //YSDK有登录和防沉迷两大功能，这里设置用户登录和防沉迷注册监听，登录注册和防沉迷警告发生时，会进行回调
        UserCallback ylistener =new UserCallback();
        YSDKApi.setUserListener(ylistener);
        YSDKApi.setAntiAddictListener(ylistener);

        YSDKApi.login(ePlatform.Guest);

        YSDKApi.setAntiAddictGameStart();
        //YSDK防沉迷逻辑，使用这个接口设置游戏开始
        //接入方要开发防沉迷弹窗类，实现AntiAddictListener，用来处理防沉迷逻辑结果的处理
    }

    public static WeakReference<Activity> sActivityRef;
    /**
     * True from the moment a notice is shown until its button is pressed; while it is true,
     * further instructions are dropped rather than queued.
     */
    public static boolean mAntiAddictExecuteState = false;

    private static void changeExecuteState(boolean isExecute) {
        mAntiAddictExecuteState = isExecute;
    }


    /**
     * Chooses the UI by ret.type: 3 loads ret.url in a popup, and 2 and 1 show a non-cancelable
     * dialog built from ret.title and ret.content; any other type does nothing. Each notice shown
     * is reported back with the current time in milliseconds.
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        final int modal = ret.modal;//1是强制登出，0是不强制登出
        switch (ret.type) {
            case 3: {

                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    final  View popWindowLayout = View.inflate(sActivityRef.get(), R.layout.pop_window_web_layout,null);
                    WebView webView = popWindowLayout.findViewById(R.id.pop_window_webview);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // A fixed 1000 by 1000 pixel window; outside touches do not dismiss it, so the
                    // close button is the only way to leave it.
                    final PopupWindow popupWindow = new PopupWindow(popWindowLayout,1000,1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    Button button = popWindowLayout.findViewById(R.id.pop_window_close);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With modal 1, closing the popup exits the app; with 0, the popup
                            // just closes and the flag is cleared.
                            if(modal==1){
                                ins().extiApp();

                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(popWindowLayout, Gravity.CENTER,0,0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            case 2: {
                if(!mAntiAddictExecuteState) {
                    EGFlatSdkCC.changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(sActivityRef.get());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EGFlatSdkCC.changeExecuteState(false);
                            // Pressing the button in either dialog type exits the app; the two
                            // types differ only in whether the flag is cleared before or after the
                            // exit.
                            ins().extiApp();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            case 1: {
                if(!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder =  new AlertDialog.Builder(sActivityRef.get());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ins().extiApp();
                            EGFlatSdkCC.changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
        }
    }
    /**
     * An inner class so it can reach the enclosing singleton; one object serves as both the login
     * listener and the anti-addiction listener.
     */
    class UserCallback implements UserListener, AntiAddictListener {
        private static final long JUMP_MAIN_ACTIVITY_DELAY = 2000;



        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // ret 0 is a successful login. The runnable posted afterwards has an empty body, so
            // the 2000 ms delay does nothing beyond the flag set here.
            if (ret.ret == 0) {
                EGComUtil.log("aaaaaaaaaaaaaaaaaa111");
                isShiMing=true;
                ins().activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {

                    }
                }, JUMP_MAIN_ACTIVITY_DELAY);
            } else {
                //登录失败
                EGComUtil.log("aaaaaaaaaaaaaaaaaa222");
                EGComUtil.log("OnLoginNotify " + ret.toString());
            }
        }


        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {

        }


        //实时防沉迷相关的回调，在游戏时长达到相应阈值时进行回调
        @Override
        public void onTimeLimitNotify(final AntiAddictRet ret) {

            EGComUtil.log("ggggggg111111111");
            // Notices with a non-zero ret are logged and ignored.
            if (ret.ret == 0) {
                //收到回调，在此进行防沉迷逻辑的解析，判断是弹框提示还是弹框提示后退出游戏
                EGComUtil.log("ggggggg2222222");
                executeInstruction(ret);

            }

        }

        //该函数在登录时进行回调
        @Override
        public void onLoginLimitNotify(final AntiAddictRet ret) {
            EGComUtil.log("ggggggg333333");
            if (ret.ret == 0) {
                //收到回调，在此进行防沉迷逻辑的解析，判断是弹框提示还是弹框提示后退出游戏
                EGComUtil.log("ggggggg444444");

                executeInstruction(ret);

            }
        }


        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
        }


    }

    public void extiApp()
    {
        // Closes the app through DWActivityCon, which the privacy screen's exit path also uses.
        DWActivityCon.getInstance().exit(); //直接调自身退出
    }

    public void exitApp()
    {

    }
}
