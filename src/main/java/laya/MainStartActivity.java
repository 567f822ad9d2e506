/*
 * First screen of the app: onCreate stores the static instance, fills DWUtil's static fields from
 * package info and string resources, then opens EGPrivacyActivity. Later steps are started from
 * elsewhere: onPrivacyFinish begins the config fetch, and getConfigFinish opens MainActivity.
 */
package laya;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.comlib.DWActivityCon;
import com.example.comlib.DWUtil;
import com.example.comlib.EGComUtil;
import com.example.comlib.EGResId;
import com.layabox.game.R;

import demo.MainActivity;

public class MainStartActivity extends Activity {

	public static MainStartActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the getStringXml calls below, which read resources through this static
		// field.
		instance = this;
		setContentView(R.layout.main_start_activity);
		EGResId.init(getPackageName());

		DWActivityCon.getInstance().addActivity(this);
		try {
			DWUtil.s_packageName = getPackageName();
			PackageManager manager = this.getPackageManager();
			// If any step here throws, the fields after it stay unset and the error is only
			// printed; the privacy screen still opens.
			PackageInfo info = manager.getPackageInfo(DWUtil.s_packageName, 0);
			DWUtil.s_versionCode = String.valueOf(info.versionCode);
			DWUtil.s_versionName = info.versionName;
			DWUtil.s_gameName = DWUtil.getAppName(this);

			DWUtil.isDebugResIp = getStringXml(R.string.is_debug_res_ip);
			DWUtil.serverIp = getStringXml(R.string.server_ip);
			DWUtil.game_id = getStringXml(R.string.game_id);

			DWUtil.appId = getStringXml(R.string.app_id);
			DWUtil.appKey = getStringXml(R.string.app_key);

			DWUtil.res_game_id = getStringXml(R.string.res_game_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent it = new Intent(this, EGPrivacyActivity.class);
		this.startActivity(it);
	}

	public static String getStringXml(int id) {
		return instance.getResources().getString(id);
	}

	public void onPrivacyFinish() {
		DWGetConfig.onGetInitConfig(this);
	}

	public void getConfigFinish() {
		// Uses EGPrivacyActivity.instance as the launching context, so that activity must have
		// been created first.
		this.startActivity(new Intent(EGPrivacyActivity.instance, MainActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// DWActivityCon decides what the back key does; returning true stops the default
			// finish.
			DWActivityCon.getInstance().onKeyDown(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        EGComUtil.NavigationBarStatusBar(this, true);
    }

	@Override protected void onRestart()
	{
		super.onRestart();
	}

}
