/*
 * Checks EGMessageCC in both directions. readMess takes a game message with its fields split on
 * "---", and sendMess hands the engine a MessageCC.nativeToLaya script. Each test opens the game
 * with App.game and then clears the log, so sent returns only that test's scripts, read back in
 * order from ConchJNI's log tag. The ad tests depend on the ad ids App.game sets; emptying an id
 * turns that ad off.
 */
package laya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ad.AdCpCC;
import com.example.comlib.DWUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import demo.MainActivity;
import layaair.game.browser.ConchJNI;

/** Jobs 5 to 7: messages from and to the game, and the ads they start. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private MainActivity game;

	/** The scripts handed to the engine, in order. */
	static List<String> sent() {
		List<String> scripts = new ArrayList<String>();
		// ConchJNI logs each script it is given under TAG, in the order given.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ConchJNI.TAG)) {
			scripts.add(item.msg);
		}
		return scripts;
	}

	static String js(String message) {
		// The exact script expected for a message, which is wrapped in single quotes.
		return "MessageCC.nativeToLaya('" + message + "')";
	}

	@Before
	public void setUp() {
		game = App.game();
		ShadowLog.clear();
	}

	@Test
	public void nativeInfoAnswersTheJoinedInfo() {
		DWUtil.game_id = "1001";
		DWUtil.resIp = "res.local";
		DWUtil.h5gameId = "4001";
		DWUtil.s_gameName = "游戏";
		EGMessageCC.ins().readMess("nativeInfo");
		String answer = sent().get(0);
		// The replace strips the closing "')" so startsWith can match the unclosed prefix; fields
		// are joined by "___", and only the start, resIp and the end are checked.
		assertTrue(answer, answer.startsWith(js("nativeInfo---1001___").replace("')", "")));
		assertTrue(answer, answer.contains("___res.local___"));
		assertTrue(answer, answer.endsWith("___4001___游戏')"));
	}

	@Test
	public void toasterShowsItsText() {
		EGMessageCC.ins().readMess("toaster---你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openliulanqiOpensTheBrowser() {
		// The text after "---" becomes the data of an ACTION_VIEW intent.
		EGMessageCC.ins().readMess("openliulanqi---http://game.local/page");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://game.local/page"), intent.getData());
	}

	@Test
	public void openUrlOpensTheWebScreenOrItsHangVariant() {
		// A third field of 0 opens EGWebviewActivity and 1 opens EGWebviewHangActivity, each with
		// the link in the url extra.
		EGMessageCC.ins().readMess("openUrl---http://game.local/a---0");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EGWebviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://game.local/a", intent.getStringExtra("url"));

		EGMessageCC.ins().readMess("openUrl---http://game.local/b---1");
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EGWebviewHangActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://game.local/b", intent.getStringExtra("url"));
	}

	@Test
	public void sendMessEscapesForASingleQuotedString() {
		EGMessageCC.ins().sendMess("tips", "it's a\\b\nc\rd");
		EGMessageCC.ins().sendMess("back", null);
		// Quote, backslash, newline and carriage return are each escaped so the text stays inside
		// one single-quoted string.
		assertEquals(js("tips---it\\'s a\\\\b\\nc\\rd"), sent().get(0));
		// A null payload sends the name alone, with no "---".
		assertEquals(js("back"), sent().get(1));
	}

	@Test
	public void tipsAndTipsWinReachTheGame() {
		EGMessageCC.ins().sendEgretTips("a");
		EGMessageCC.ins().sendEgretTipsWin("b");
		assertEquals(js("tips---a"), sent().get(0));
		assertEquals(js("tipsWin---b"), sent().get(1));
	}

	@Test
	public void rewardVideoReportsStartRewardAndClose() {
		// With gdtSpId set, start, reward and close arrive in that order, matching MainActivity's
		// codes 4, 1 and 2.
		EGMessageCC.ins().readMess("onPlaySp");
		List<String> expected = new ArrayList<String>();
		expected.add(js("onStartPlaySp"));
		expected.add(js("onReward"));
		expected.add(js("onSpClose"));
		assertEquals(expected, sent());
	}

	@Test
	public void rewardVideoWithoutAdReportsFailure() {
		// An empty reward id sends only the failure message.
		DWUtil.gdtSpId = "";
		EGMessageCC.ins().readMess("onPlaySp");
		assertEquals(1, sent().size());
		assertEquals(js("onSpFail"), sent().get(0));
	}

	@Test
	public void interstitialIsShownOnceRendered() {
		// Clearing AdCpCC.instance makes each onPlayCp build a fresh interstitial; with an empty
		// gdtCpId no new ad logs, so the count stays 1.
		AdCpCC.instance = null;
		EGMessageCC.ins().readMess("onPlayCp");
		assertEquals(1, ShadowLog.getLogsForTag("UnifiedInterstitialAD").size());

		AdCpCC.instance = null;
		DWUtil.gdtCpId = "";
		EGMessageCC.ins().readMess("onPlayCp");
		assertEquals(1, ShadowLog.getLogsForTag("UnifiedInterstitialAD").size());
	}

	@Test
	public void bannerMessagesDoNothing() {
		EGMessageCC.ins().readMess("onPlayHf");
		EGMessageCC.ins().readMess("onHideHf");
		assertTrue(sent().isEmpty());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(game.isFinishing());
	}
}
