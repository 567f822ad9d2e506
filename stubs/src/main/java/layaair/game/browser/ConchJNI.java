// Stand-in for the Laya engine's native bridge: nothing runs JS here, the script is only logged.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.d(TAG, script);
    }
}
