/*
 * Robolectric tests of the launch path: privacy screen, config request, game screen and exit
 * prompts. Before each test, setUp copies the default config JSON into a temp file and serves it
 * from a ConfigServer on a free local port. launch() then points DWUtil.serverIp at that server.
 * Tests click the screen's buttons, drive the request with App.pumpConfig or by calling
 * DWGetConfig.onGetInitConfig directly, and check DWUtil's static fields, toasts and the next
 * activity. ConfigServer reads its file anew for each request, so serve() changes the answer of
 * every later request.
 */
package laya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.example.comlib.DWUtil;
import com.layabox.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import configserver.ConfigServer;
import demo.MainActivity;

/** Jobs 1 to 4 and 11: launch, privacy agreement, config request, game screen, exit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
	/**
	 * Read once when the class loads, from a path relative to the working directory; if that read
	 * fails, the class cannot load and every test in it fails.
	 */
	private static final String CONFIG = new String(readConfig());
	private File configFile;
	private ConfigServer server;
	private int port;

	/**
	 * Wraps the checked IOException, which a static field initializer cannot throw.
	 */
	private static byte[] readConfig() {
		try {
			return Files.readAllBytes(new File(ConfigServer.DEFAULT_FILE).toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Before
	public void setUp() throws Exception {
		// DWUtil's fields are static and outlive a test in the same JVM, so App.resetConfig runs
		// before each test launches anything.
		App.resetConfig();
		// One temp copy per test, so serve() never rewrites the shared default file or another
		// test's answer.
		configFile = File.createTempFile("get_config", ".json");
		Files.write(configFile.toPath(), CONFIG.getBytes("UTF-8"));
		port = App.freePort();
		server = new ConfigServer(port, configFile);
	}

	@After
	public void tearDown() {
		// noServerRetriesTenTimesThenGivesUp stops the server itself and then starts a new one, so
		// this stop always has a server of this test's own to stop.
		server.stop();
		configFile.delete();
	}

	private MainStartActivity launch() {
		MainStartActivity start = App.launch(MainStartActivity.class, null);
		// Set after launch returns and before any test step sends a config request, so each
		// request goes to this test's server.
		DWUtil.serverIp = "127.0.0.1:" + port;
		return start;
	}

	private void serve(String json) throws Exception {
		Files.write(configFile.toPath(), json.getBytes("UTF-8"));
	}

	@Test
	public void firstLaunchAgreeRequestsConfigAndOpensGame() {
		launch();
		assertEquals("com.layabox.game", DWUtil.s_packageName);
		assertEquals("1", DWUtil.s_versionCode);
		assertEquals("游戏", DWUtil.s_gameName);
		assertEquals("2001", DWUtil.appId);
		assertEquals("local-app-key", DWUtil.appKey);
		EGPrivacyActivity privacy = App.next(EGPrivacyActivity.class);
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.mainLayer).getVisibility());

		privacy.findViewById(R.id.btn_tongyi).performClick();
		assertEquals("1", DWUtil.readLocalData(privacy, "is_privacy_local_data"));
		App.pumpConfig();

		// The tests expect these m_isGetConfig values: -1 before any answer, 0 after a failed
		// answer, 1 after success and 2 after giving up.
		assertEquals(1, DWUtil.m_isGetConfig);
		assertEquals("127.0.0.1:18641", DWUtil.resIp);
		assertEquals("kefu@game.local", DWUtil.kefu_string);
		assertEquals("4001", DWUtil.h5gameId);
		assertEquals("local-gdt-reward", DWUtil.gdtSpId);
		MainActivity game = App.next(MainActivity.class);
		assertNotNull(game);
		assertEquals(game, MainActivity.instance);
	}

	@Test
	public void debugResIpReadsResIpDebug() {
		launch();
		DWUtil.isDebugResIp = "1";
		// Starts one more request by hand, so the debug flag set just before it is used.
		DWGetConfig.onGetInitConfig(MainStartActivity.instance);
		App.pumpConfig();
		assertEquals("127.0.0.1:18642", DWUtil.resIp);
		// Put back by hand because the static flag would otherwise carry over to later tests.
		DWUtil.isDebugResIp = "0";
	}

	@Test
	public void declineThenAgreeGoesOn() {
		launch();
		EGPrivacyActivity privacy = App.next(EGPrivacyActivity.class);
		privacy.findViewById(R.id.btn_bu_tongyi).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("不同意将退出游戏，你确定吗？", shadowOf(dialog).getMessage().toString());
		// On the decline prompt, the positive button agrees and goes on; the negative button
		// quits, as declineThenQuitExits shows.
		App.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", DWUtil.readLocalData(privacy, "is_privacy_local_data"));
		App.pumpConfig();
		assertNotNull(App.next(MainActivity.class));
	}

	@Test
	public void declineThenQuitExits() {
		launch();
		EGPrivacyActivity privacy = App.next(EGPrivacyActivity.class);
		privacy.findViewById(R.id.btn_bu_tongyi).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		App.expectExit(() -> App.click(dialog, DialogInterface.BUTTON_NEGATIVE));
		assertTrue(privacy.isFinishing());
		// An empty string means nothing was stored, because quitting never writes the flag.
		assertEquals("", DWUtil.readLocalData(privacy, "is_privacy_local_data"));
	}

	@Test
	public void returningUserGoesOnAfterHealthNotice() throws Exception {
		launch();
		// Stores the same key that the agree button writes, after launch but before App.next takes
		// the privacy screen, so that screen sees a returning user.
		android.content.SharedPreferences prefs = MainStartActivity.instance
				.getSharedPreferences("laya.EGPrivacyActivity", Context.MODE_PRIVATE);
		prefs.edit().putString("is_privacy_local_data", "1").commit();
		EGPrivacyActivity privacy = App.next(EGPrivacyActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.jiankang).getVisibility());
		// Still -1, so no request has gone out while the health notice shows.
		assertEquals(-1, DWUtil.m_isGetConfig);

		// Waits in real time rather than on the looper's clock, and the test expects the notice to
		// hide within 3300 ms.
		Thread.sleep(3300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, privacy.findViewById(R.id.jiankang).getVisibility());
		App.pumpConfig();
		assertEquals(1, DWUtil.m_isGetConfig);
		assertNotNull(App.next(MainActivity.class));
	}

	@Test
	public void noServerRetriesTenTimesThenGivesUp() throws Exception {
		launch();
		// With the server down, every attempt fails. The test expects 10 attempts, state 2, two
		// toasts and no game screen.
		server.stop();
		DWGetConfig.onGetInitConfig(MainStartActivity.instance);
		App.pumpConfig();
		assertEquals(10, DWUtil.m_getConfig_times);
		assertEquals(2, DWUtil.m_isGetConfig);
		assertTrue(ShadowToast.showedToast("初始化失败1"));
		assertTrue(ShadowToast.showedToast("获取配置失败，请检查网络，重新启动游戏"));
		assertNull(App.next(MainActivity.class));
		// Binds the same port again so tearDown has a running server to stop.
		server = new ConfigServer(port, configFile);
	}

	@Test
	public void failedAnswerRetriesUntilTheServerAnswers() throws Exception {
		launch();
		serve("{\"ret\":1}");
		DWGetConfig.onGetInitConfig(MainStartActivity.instance);
		// The request runs on the HTTP handler's looper and its failure toast on the main looper,
		// so the test idles both to get exactly one attempt.
		shadowOf(DWUtil.getInstance().getHttpHandler().getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化失败3", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DWUtil.m_isGetConfig);

		// Restores the good answer while retries continue. At least two attempts are counted: the
		// failed one and the successful one.
		serve(CONFIG);
		App.pumpConfig();
		assertTrue(DWUtil.m_getConfig_times >= 2);
		assertEquals(1, DWUtil.m_isGetConfig);
	}

	@Test
	public void missingKeyFailsEveryAttempt() throws Exception {
		launch();
		// Renaming the key leaves h5gameId absent from every answer, so each of the 10 attempts
		// fails with the same toast.
		serve(CONFIG.replace("\"h5gameId\"", "\"other\""));
		DWGetConfig.onGetInitConfig(MainStartActivity.instance);
		App.pumpConfig();
		assertEquals("初始化失败4", ShadowToast.getTextOfLatestToast());
		assertEquals(10, DWUtil.m_getConfig_times);
		assertEquals(2, DWUtil.m_isGetConfig);
	}

	@Test
	public void backKeyAsksBeforeExit() {
		MainStartActivity start = launch();
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定退出？", shadowOf(dialog).getMessage().toString());
		// On the exit prompt the positive button only closes the dialog, the reverse of the
		// privacy prompt; the negative button exits.
		App.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertFalse(start.isFinishing());

		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.expectExit(() -> App.click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE));
		assertTrue(start.isFinishing());
	}
}
