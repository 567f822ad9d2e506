/*
 * Holds process-wide configuration in public static fields and offers static Android helpers
 * around them. httpGet packs a URL and a callback into a Message and hands it to a DWHttpHelper
 * that runs on a background "http" HandlerThread, which the singleton creates on first use. Code
 * elsewhere is expected to fill the string fields; after that, getUrlSign signs with appKey,
 * getRealUrl picks serverIp or resIp, and getSetting, isShenheVision and isShowAd read setting and
 * onLineversionName. init copies the package name, version and app label into the s_ fields.
 */
package com.example.comlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TreeMap;

public class DWUtil {

    /**
     * Shared storage must be mounted, because getExternalFilesDir returns null when it is not and
     * toString would then throw.
     */
    public static String getPath(Context context) {
        return context.getExternalFilesDir(null).toString();
    }

    public interface HttpCallback {
        void httpCallback(int what, int resultCode, String result);
    }

    /**
     * Returns at once and does not block. The URL travels in the Bundle under "url", the request
     * code in what and the callback in obj, and DWHttpHelper reads these back on the http thread.
     */
    public static void httpGet(int what, String url, HttpCallback cb) {
        // Message.obtain takes a Message from the system pool instead of allocating a new one.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        msg.what = what;
        msg.obj = cb;
        DWUtil.getInstance().getHttpHandler().sendMessage(msg);
    }

    /**
     * getRealUrl sends any URL containing "get_config" to serverIp, so this path resolves against
     * serverIp rather than resIp.
     */
    public static final String CONF_URL = "/admin.php/index/sdkevent/get_config";
    public static final String sdk_version = "2.0.3";

    public static String game_id;

    /**
     * Creates the thread and handler on the first call and reuses them after that. The thread must
     * be started before getLooper, because HandlerThread.getLooper returns null for a thread that
     * has not started.
     */
    public DWHttpHelper getHttpHandler() {
        if (m_httpHandler == null) {
            if (m_httpHandlerThread == null) {
                m_httpHandlerThread = new HandlerThread("http");
                m_httpHandlerThread.start();
            }
            m_httpHandler = new DWHttpHelper(m_httpHandlerThread.getLooper());
        }
        return m_httpHandler;
    }

    private HandlerThread m_httpHandlerThread = null;
    private DWHttpHelper m_httpHandler = null;

    /**
     * Seeded from the clock and used only by randNumberStr.
     */
    private static Random s_random = new Random(System.currentTimeMillis());
    private static DWUtil s_instance = new DWUtil();

    private boolean m_isStartReportSucc = false;

    private Timer m_timer = null;
    private long m_timerPeriod = 10000;
    private long m_timerTime = 0;

    public static final int REQUEST_TYPE_CONF=0;

    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private static final long EVENT_INTERVAL = 1000 * 60 * 5;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that loads this class.
     * runMainThread therefore reaches the main thread only if the class is first touched there.
     */
    static private final Handler s_mainHandler = new Handler();

    static public String s_packageName = "";
    static public String s_versionCode = "";
    static public String s_versionName = "";

    static public String s_gameName = "";

    static public String s_deviceUuid = "";
    static public String s_deviceId = "";
    static public String s_serialNumber = "";
    static public String s_androidId = "";

    public static HashSet<Integer> m_payTypeSet = null;

    public static String kefu_string = "";
    public static String huodong_string = "";
    public static String is_float = "";
    public static String resIp = "";
    public static String gServerIp = "";
    public static String gserverPort = "";

    public static String umKey = "";

    /**
     * Flags separated by '$' and read through getSetting; SETTING_DEBUT is index 0 and
     * SETTING_SHIMING is index 1.
     */
    public static String setting = "";

    public static String onLineVersion = "";

    public static String onLineversionName = "";

    public static String h5gameId = "";

    public static String gdtId = "";
    public static String gdtSpId = "";
    public static String gdtCpId = "";
    public static String gdtHfId = "";

    public static String isDebugResIp = "";

    public static String serverIp = "";

    public static String appId = "";
    public static String appKey = "";

    public static String res_game_id = "";

    public static int m_isGetConfig = -1;

    public static int m_getConfig_times = 0;

    public static int SETTING_DEBUT = 0;
    public static int SETTING_SHIMING = 1;

    /**
     * Per-process cache for isFirstEnter: -1 means not yet read, 1 means first launch and 0 means
     * not.
     */
    public static int isFirstEnterP = -1;

    // Builds a key-sorted query string from key/value pairs and appends an MD5 sign
    // over the concatenated values plus appKey.
    public static String getUrlSign(String[] datas) {

        // The input must alternate key and value; an odd length returns "". For {"b","2","a","1"}
        // the TreeMap sorts the keys, giving "a=1&b=2" and sign input "12"+appKey. Values are
        // signed raw, not URL-encoded. If a key repeats, the later value wins. An empty array
        // yields "&sign=" plus the MD5 of appKey alone.
        int strNum = datas.length;
        if (strNum % 2 != 0) return "";

        TreeMap<String, String> maps = new TreeMap<String, String>();
        for (int i = 0; i < strNum - 1; i += 2) {
            maps.put(datas[i], datas[i + 1]);
        }

        String query = "";
        String signInput = "";
        // If a value is null, encode throws and the catch keeps whatever query and signInput hold
        // so far; the sign is still appended.
        try {
            Iterator<String> it = maps.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = maps.get(key);
                if (query.equals("")) {
                    query = query + key + "=" + URLEncoder.encode(value, "UTF-8");
                } else {
                    query = query + "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                }
                signInput = signInput + value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return query + "&sign=" + DWEncrypt.MD5(signInput + appKey);
    }

    /**
     * Skips all work when m_timer is non-null. An exception partway leaves the fields set before
     * it filled and the later ones unchanged.
     */
    public void init(Activity activity) {
        if (m_timer != null) return;
        try {
            s_packageName = activity.getPackageName();
            PackageInfo info = activity.getPackageManager().getPackageInfo(s_packageName, 0);
            s_versionCode = String.valueOf(info.versionCode);
            s_versionName = info.versionName;
            s_gameName = getAppName(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty setting makes every index true. With "0$1", index 0 is false and index 1 is true.
     * split drops trailing empty fields, so "1$" has only index 0, and any index past the end
     * throws.
     */
    public static boolean getSetting(int index) {
        if (setting.equals("")) return true;
        String s[] = setting.split("\\$");
        return s[index].equals("1");
    }

    public static boolean isDebug() {
        return getSetting(SETTING_DEBUT);
    }

    /**
     * Both version names must be plain integers, since "1.0" makes parseInt throw. A local 13
     * against online 12 returns true; 12 against 12 returns false. An empty online value also
     * counts as true.
     */
    public static boolean isShenheVision() {
        if(onLineversionName.equals("")) return true;
        int selfVersion = Integer.parseInt(s_versionName);
        int reallyV = Integer.parseInt(onLineversionName);
        if (selfVersion <= reallyV) {
            return false;
        }
        return true;
    }

    public static boolean isShowAd()
    {
        return !isShenheVision();
    }

    public static DWUtil getInstance() {
        return s_instance;
    }

    /**
     * When the label is a literal string rather than a resource, labelRes is 0 and getString
     * throws; the catch then returns "".
     */
    public static String getAppName(Context context) {
        String appName;
        int labelRes = 0;
        try {
            labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);

        } catch (Throwable e) {
            appName = "";
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Always posts, even from the main thread, so the runnable runs later and never inline.
     */
    public static void runMainThread(Runnable runnable) {
        s_mainHandler.post(runnable);
    }

    /**
     * Uses only lowercase ASCII letters and creates a new Random on each call; a length of 0
     * returns "".
     */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    // Returns a random number string with exactly the given number of digits.
    public static String randNumberStr(int length) {
        // min = 10^(length-1) and max = 10^length, and the modulo maps the value into [min,
        // max-1]. For length 3 the remainder mod 900 is 0..899, plus 100 gives 100..999. A length
        // of 0 or 1 gives 1..9.
        long min = 1;
        for (int i = 1; i < length; ++i) {
            min *= 10;
        }
        long max = 10 * min;
        long result = s_random.nextLong();
        if (result < 0) {
            result = -result;
        }
        result = (result % (max - min)) + min;
        return "" + result;
    }

    /**
     * Accepts only ASCII letters, digits and '_'. null returns false, and the empty string returns
     * true.
     */
    public static boolean isUserNameFormat(String s) {
        if (s == null) return false;
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            if ((c >= '0'&& c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c == '_')) {

            }
            else {
                return false;
            }
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static String getRealUrl(String url)
    {
        if (url.contains("get_config")) {
            return "http://" + serverIp + url;
        }
        else {
            return "http://" + resIp + url;
        }
    }

    public static void saveLocalData(Activity activity,String key,String value)
    {
        // getPreferences keeps a separate file per Activity class, so a value is visible only
        // through the same Activity type. commit writes synchronously on the calling thread.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(key,value).commit();
    }

    public static String readLocalData(Activity activity,String key)
    {
        // The "" default makes a missing key look the same as a stored empty value.
        return activity.getPreferences(Context.MODE_PRIVATE).getString(key,"");
    }

    /**
     * The first call in a process decides the answer and caches it. On a fresh install it stores
     * "firstEnter" and returns true for the rest of that process; every later launch returns
     * false.
     */
    public static boolean isFirstEnter(Activity activity)
    {
        if(isFirstEnterP == 1) return true;
        else if(isFirstEnterP == 0) return false;
        if(readLocalData(activity,"firstEnter").equals(""))
        {
            isFirstEnterP = 1;
            saveLocalData(activity,"firstEnter","1");
            return true;
        }
        else{
            isFirstEnterP = 0;
            return false;
        }
    }


    /**
     * Closes the stream on both paths and returns null on any read error. Bytes are decoded with
     * the platform default charset.
     */
    public static String streamToString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.close();
            in.close();
            return new String(out.toByteArray());
        } catch (Exception e) {
            try { in.close(); } catch (Exception ignored) { }
            return null;
        }
    }

    public static void openLiulanqi(final Activity activity,final String url) {
        // startActivity is posted to the UI thread, so the method can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Only hides the bars: passing false, or running below KitKat, leaves the flags unchanged.
     * With IMMERSIVE_STICKY, bars revealed by a swipe hide again by themselves.
     */
    public static void NavigationBarStatusBar(Activity activity, boolean hide) {
        if (hide) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(uiFlags);
            }
        }
    }

    public static void copyText(String str, Activity activity) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("simpletext", str));
    }

    /**
     * Returns null when there is no clipboard service, no clip, or the first item has no text.
     */
    public static String getCopyText(Context context) {
        String text = null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData data = clipboard.getPrimaryClip();
            if (data != null) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null) {
                    CharSequence sequence = item.getText();
                    if (sequence != null) {
                        text = sequence.toString();
                    }
                }
            }
        }
        return text;
    }

    /**
     * length is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Call this on a thread with a Looper, such
     * as the UI thread.
     */
    public static void showToast(Activity activity,String str,int length)
    {
        Toast.makeText(activity, str, length).show();
    }


}
