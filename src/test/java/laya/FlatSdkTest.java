/*
 * Checks EGFlatSdkCC's guest login and its anti-addiction prompts by calling
 * YSDKApi.antiAddictListener directly and counting YSDKApi log lines that start with login or
 * reportAntiAddictExecute. Because isShiMing and mAntiAddictExecuteState are static and outlive a
 * game screen, setUp resets them before opening the game. Type 3 prompts show a PopupWindow with a
 * WebView, while types 1 and 2 show an AlertDialog. Modal closes and dialog buttons end in
 * System.exit, which App.expectExit catches.
 */
package laya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.PopupWindow;

import com.layabox.game.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;

import demo.MainActivity;

/** Job 10: guest login and the anti-addiction prompts. */
@RunWith(RobolectricTestRunner.class)
public class FlatSdkTest {
	private MainActivity game;

	@Before
	public void setUp() {
		EGFlatSdkCC.isShiMing = false;
		EGFlatSdkCC.mAntiAddictExecuteState = false;
		ShadowLog.clear();
		game = App.game();
	}

	private static int logins() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YSDKApi.TAG)) {
			if (item.msg.startsWith("login")) count++;
		}
		return count;
	}

	private static int reports() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YSDKApi.TAG)) {
			if (item.msg.startsWith("reportAntiAddictExecute")) count++;
		}
		return count;
	}

	/**
	 * A ret of 0 lets a prompt show, while a ret of 1 shows nothing and reports nothing.
	 */
	private static AntiAddictRet instruction(int ret, int type, int modal) {
		AntiAddictRet instruction = new AntiAddictRet();
		instruction.ret = ret;
		instruction.type = type;
		instruction.modal = modal;
		instruction.title = "健康游戏提示";
		instruction.content = "今日游戏时间已到";
		instruction.url = "http://game.local/notice";
		return instruction;
	}

	@Test
	public void initLogsInNowAndAgainTwoSecondsLater() throws Exception {
		// Lets the delayed logins of games started earlier in this run go by first.
		Thread.sleep(2300);
		shadowOf(Looper.getMainLooper()).idle();
		EGFlatSdkCC.isShiMing = false;
		ShadowLog.clear();
		// Opening the game logs in once and sets isShiMing, so shimingFlag then answers 1.
		game = App.game();
		assertTrue(EGFlatSdkCC.isShiMing);
		assertEquals(1, logins());
		ShadowLog.clear();
		EGMessageCC.ins().readMess("shimingFlag");
		assertEquals(BridgeTest.js("shimingFlag---1"), BridgeTest.sent().get(0));

		// After 2.3 seconds the delayed second login has run; it is the one login counted since
		// the last clear.
		Thread.sleep(2300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logins());

		ShadowLog.clear();
		// openShiming starts one more login straight away.
		EGMessageCC.ins().readMess("openShiming");
		assertEquals(1, logins());
	}

	@Test
	public void shimingFlagAnswersZeroBeforeLogin() {
		EGFlatSdkCC.isShiMing = false;
		ShadowLog.clear();
		EGMessageCC.ins().readMess("shimingFlag");
		assertEquals(BridgeTest.js("shimingFlag---0"), BridgeTest.sent().get(0));
	}

	@Test
	public void webPromptShowsThePageAndClosesWithoutExit() {
		// A non-modal type 3 prompt loads its url in the popup's WebView and reports once.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 3, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
		assertEquals("http://game.local/notice", ((ShadowWebView) shadowOf(page)).getLastLoadedUrl());
		assertEquals(1, reports());

		// While a prompt is still open, a further prompt shows no dialog and reports nothing.
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(1, reports());

		// Closing a non-modal popup clears the showing state and leaves the game running.
		popup.getContentView().findViewById(R.id.pop_window_close).performClick();
		assertFalse(popup.isShowing());
		assertFalse(EGFlatSdkCC.mAntiAddictExecuteState);
		assertFalse(game.isFinishing());
	}

	@Test
	public void modalWebPromptExitsOnClose() {
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 3, 1));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With modal 1, closing the popup exits and finishes the game.
		App.expectExit(() -> popup.getContentView().findViewById(R.id.pop_window_close).performClick());
		assertTrue(game.isFinishing());
	}

	@Test
	public void dialogPromptsExitOnTheirButton() {
		for (int type = 1; type <= 2; type++) {
			// Reset on each round so that each type shows its own dialog; reports accumulate, so
			// after type N the count is N.
			EGFlatSdkCC.mAntiAddictExecuteState = false;
			YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, type, 0));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("健康游戏提示", shadowOf(dialog).getTitle().toString());
			assertEquals("今日游戏时间已到", shadowOf(dialog).getMessage().toString());
			assertEquals(type, reports());
			App.expectExit(() -> App.click(dialog, DialogInterface.BUTTON_POSITIVE));
		}
	}

	@Test
	public void failedResultShowsNothing() {
		// ret 1 leaves nothing shown, nothing reported and the state unchanged.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 3, 1));
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(1, 1, 1));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(0, reports());
		assertFalse(EGFlatSdkCC.mAntiAddictExecuteState);
	}
}
