/*
 * Builds the game screen. It keeps the newest instance in a static field and registers it with
 * DWActivityCon. It then initialises the message bridge, the ads and the flat SDK in that order,
 * turning ad event codes into messages to the game.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ad.AdApiCC;
import com.ad.AdToEgCallBack;
import com.example.comlib.DWActivityCon;
import com.example.comlib.EGComUtil;

import laya.EGFlatSdkCC;
import laya.EGMessageCC;
import laya.enumMessFunCom;

/**
 * The game screen. It starts the native parts the game talks to: the JS bridge, the ads and the
 * guest login.
 */
public class MainActivity extends Activity {

	public static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every onCreate overwrites this field, so it always points at the most recently created
		// screen.
		instance = this;
		DWActivityCon.getInstance().addActivity(this);

		// The bridge is initialised before the ad callback is registered, because that callback
		// sends through it.
		EGMessageCC.ins().init(this);
		AdApiCC.ins().init(this);
		AdApiCC.setAdToEgCallBack(new AdToEgCallBack() {
			@Override
			public void run(int code) {
				// Codes other than 1 to 4 send nothing to the game.
				if (code == 1) {
					EGMessageCC.ins().sendMess(enumMessFunCom.onReward + "", null);
				} else if (code == 4) {
					EGMessageCC.ins().sendMess(enumMessFunCom.onStartPlaySp + "", null);
				} else if (code == 2) {
					EGMessageCC.ins().sendMess(enumMessFunCom.onSpClose + "", null);
				} else if (code == 3) {
					EGMessageCC.ins().sendMess(enumMessFunCom.onSpFail + "", null);
				}
			}
		});
		EGFlatSdkCC.ins().init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and handed to DWActivityCon; returning true keeps Activity from
			// finishing by default.
			DWActivityCon.getInstance().onKeyDown(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, gained or lost, so the bars are re-applied after the system
		// shows them again.
		EGComUtil.NavigationBarStatusBar(this, true);
	}
}
