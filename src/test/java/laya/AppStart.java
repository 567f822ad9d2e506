/*
 * Walks the app's start path once under Robolectric. It launches MainStartActivity, follows it to
 * EGPrivacyActivity, clicks the agree button, runs the config request and answer, and then expects
 * MainActivity to be the next started screen. Each screen and the DWUtil config values are
 * printed, so a run shows what the server's answer set.
 */
package laya;

import com.example.comlib.DWUtil;
import com.layabox.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import configserver.ConfigServer;
import demo.MainActivity;

/**
 * Starts the app under Robolectric: `mvn test -Dtest=AppStart`. The config server stand-in serves
 * stubs/config/get_config.json on the port of the server_ip string; the agreement is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Built on the default port and file; the finally stops it even when a step fails.
		ConfigServer server = new ConfigServer(ConfigServer.DEFAULT_PORT, new File(ConfigServer.DEFAULT_FILE));
		try {
			MainStartActivity start = App.launch(MainStartActivity.class, null);
			System.out.println("screen: " + start.getClass().getName() + " (server_ip " + DWUtil.serverIp + ")");
			EGPrivacyActivity privacy = App.next(EGPrivacyActivity.class);
			System.out.println("screen: " + privacy.getClass().getName());
			privacy.findViewById(R.id.btn_tongyi).performClick();
			System.out.println("agreement accepted");
			// Gives up after 30 rounds, or stops earlier once m_isGetConfig leaves 0.
			App.pumpConfig();
			MainActivity game = App.next(MainActivity.class);
			// App.next returns null when no started intent names MainActivity.
			if (game == null) throw new AssertionError("the game screen was not reached");
			System.out.println("config: kefu=" + DWUtil.kefu_string + " resIp=" + DWUtil.resIp
					+ " gServerIp=" + DWUtil.gServerIp + " gServerPort=" + DWUtil.gserverPort
					+ " umKey=" + DWUtil.umKey + " onLineVersion=" + DWUtil.onLineVersion
					+ " onLineversionName=" + DWUtil.onLineversionName + " setting=" + DWUtil.setting
					+ " gdtId=" + DWUtil.gdtId + " gdtSpId=" + DWUtil.gdtSpId + " gdtCpId=" + DWUtil.gdtCpId
					+ " gdtHfId=" + DWUtil.gdtHfId + " h5gameId=" + DWUtil.h5gameId);
			System.out.println("screen: " + game.getClass().getName());
		} finally {
			server.stop();
		}
	}
}
