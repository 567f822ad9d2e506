/*
 * Checks the com.example.comlib helpers under Robolectric, mostly through DWUtil's static methods
 * and fields. Several tests write those static fields directly, and the settings test puts setting
 * and onLineversionName back to empty when it ends. The HTTP test runs requests on DWUtil's
 * handler looper and delivers them on the main looper. Both loopers are idled by hand, so each
 * step happens only when the test allows it.
 */
package com.example.comlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;
import laya.App;

/** Job 12: the shared helpers of com.example.comlib. */
@RunWith(RobolectricTestRunner.class)
public class ComlibTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Activity activity() {
		// setup drives the Activity through create, start and resume, so helpers that need a
		// Context or a window get a live one.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void urlSignSortsEncodesAndSigns() {
		// The expected signs below depend on appKey, so they hold only while it is "k".
		DWUtil.appKey = "k";
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DWEncrypt.MD5("abc"));
		assertEquals("ba08216f13dd1742157412386eee1225", DWEncrypt.MD5("游戏"));
		// The array holds name/value pairs: they are sorted by name, "1 x" is encoded as "1+x",
		// and sign comes last.
		assertEquals("a=1+x&b=2&sign=371e83265b1a47550c9ba59cd146572a",
				DWUtil.getUrlSign(new String[]{"b", "2", "a", "1 x"}));
		// With a duplicate name "a", the later value 2 wins and a appears only once.
		assertEquals("a=2&b=3&sign=d8394ff28095af0db3d96a0f972eb56f",
				DWUtil.getUrlSign(new String[]{"a", "1", "b", "3", "a", "2"}));
		// An odd-length array, a name without a value, yields an empty string.
		assertEquals("", DWUtil.getUrlSign(new String[]{"a", "1", "b"}));
	}

	@Test
	public void settingFlagsAndReviewVersion() {
		// An empty setting counts as debug with shiming on; "0$1" turns debug off but keeps
		// shiming on.
		DWUtil.setting = "";
		assertTrue(DWUtil.isDebug());
		assertTrue(DWUtil.getSetting(DWUtil.SETTING_SHIMING));
		DWUtil.setting = "0$1";
		assertFalse(DWUtil.isDebug());
		assertTrue(DWUtil.getSetting(DWUtil.SETTING_SHIMING));

		// An empty online version name always counts as the review version.
		DWUtil.onLineversionName = "";
		assertTrue(DWUtil.isShenheVision());
		// Local "5" against online "4" is the review version with no ads; once both are "5", ads
		// show.
		DWUtil.s_versionName = "5";
		DWUtil.onLineversionName = "4";
		assertTrue(DWUtil.isShenheVision());
		assertFalse(DWUtil.isShowAd());
		DWUtil.onLineversionName = "5";
		assertFalse(DWUtil.isShenheVision());
		assertTrue(DWUtil.isShowAd());
		DWUtil.setting = "";
		DWUtil.onLineversionName = "";
	}

	@Test
	public void localDataAndFirstEnter() {
		Activity activity = activity();
		assertEquals("", DWUtil.readLocalData(activity, "key"));
		DWUtil.saveLocalData(activity, "key", "value");
		assertEquals("value", DWUtil.readLocalData(activity, "key"));

		// Setting -1 forces a fresh check. The same process keeps getting true; after another
		// reset, which acts as a new process, the stored mark gives false.
		DWUtil.isFirstEnterP = -1;
		assertTrue(DWUtil.isFirstEnter(activity));
		assertTrue(DWUtil.isFirstEnter(activity));
		DWUtil.isFirstEnterP = -1; // a later process
		assertFalse(DWUtil.isFirstEnter(activity));
	}

	@Test
	public void clipboardAndStrings() {
		Activity activity = activity();
		// Reads null until something has been copied.
		assertNull(DWUtil.getCopyText(activity));
		DWUtil.copyText("邀请码 42", activity);
		assertEquals("邀请码 42", DWUtil.getCopyText(activity));

		assertTrue(DWUtil.getRandomString(12).matches("[a-z]{12}"));
		assertEquals("", DWUtil.getRandomString(0));
		// Repeated 50 times because the output is random; the first digit is never 0, so six
		// digits always remain.
		for (int i = 0; i < 50; i++) {
			assertTrue(DWUtil.randNumberStr(6).matches("[1-9][0-9]{5}"));
		}
		assertTrue(DWUtil.isUserNameFormat("Player_01"));
		// An empty name passes, while a hyphen or null fails.
		assertTrue(DWUtil.isUserNameFormat(""));
		assertFalse(DWUtil.isUserNameFormat("player-1"));
		assertFalse(DWUtil.isUserNameFormat(null));
		assertEquals("ab\ncd", DWUtil.streamToString(new ByteArrayInputStream("ab\ncd".getBytes())));

		// Rounds to two decimals: 3.14159 gives 3.14 and 2.675001 gives 2.68.
		assertEquals(3.14, EGComUtil.formatDouble(3.14159), 0);
		assertEquals(2.68, EGComUtil.formatDouble(2.675001), 0);
		// The first argument is the separator; a leading empty piece is dropped ("a-b") but a
		// middle one is kept ("a--b").
		assertEquals("a-b", EGComUtil.groupSendStr("-", "", "a", "b"));
		assertEquals("a--b", EGComUtil.groupSendStr("-", "a", "", "b"));
	}

	@Test
	public void immersiveBarsHideOnlyWhenAsked() {
		Activity activity = activity();
		View decor = activity.getWindow().getDecorView();
		DWUtil.NavigationBarStatusBar(activity, false);
		assertEquals(0, decor.getSystemUiVisibility());
		DWUtil.NavigationBarStatusBar(activity, true);
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// The mask is needed because other visibility flags may also be set.
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);

		// Makes the next activity behave like a device with a navigation bar; passing false still
		// sets no flags.
		ShadowViewConfiguration.setHasPermanentMenuKey(false); // a device with a navigation bar
		Activity other = activity();
		EGComUtil.NavigationBarStatusBar(other, false);
		assertEquals(0, other.getWindow().getDecorView().getSystemUiVisibility());
	}

	/**
	 * Counts this process's open descriptors that point at file, by resolving each link under
	 * /proc/self/fd; comparing with toRealPath lets symlinked temp folders match.
	 */
	private static int descriptorsOn(File file) throws IOException {
		Path target = file.toPath().toRealPath();
		int count = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (target.equals(Files.readSymbolicLink(fd.toPath()))) count++;
			} catch (IOException closedMeanwhile) {
				// another thread closed it after the listing
			}
		}
		return count;
	}

	@Test
	public void files() throws Exception {
		String dir = new File(temp.getRoot(), "a/b").getPath();
		EGFileUtil.createDir(dir);
		assertTrue(new File(dir).isDirectory());
		String file = dir + "/f.txt";
		EGFileUtil.createFile(file);
		assertTrue(new File(file).isFile());
		Files.write(new File(file).toPath(), "line1\nline2\n".getBytes());
		// Line breaks are dropped when lines are joined, and the reader must leave no descriptor
		// open on the file.
		assertEquals("line1line2", EGFileUtil.getFileFromSD(file));
		assertEquals(0, descriptorsOn(new File(file)));

		// A folder is not deleted, a second delete of the same file fails, and a missing file
		// reads as "".
		assertFalse(EGFileUtil.deleteSingleFile(dir));
		assertTrue(EGFileUtil.deleteSingleFile(file));
		assertFalse(EGFileUtil.deleteSingleFile(file));
		assertEquals("", EGFileUtil.getFileFromSD(file));
	}

	@Test
	public void httpGetDeliversOnceOnTheMainThreadUnlessDisconnected() throws Exception {
		File body = temp.newFile("body.json");
		Files.write(body.toPath(), "{\"ret\":0}".getBytes());
		int port = App.freePort();
		ConfigServer server = new ConfigServer(port, body);
		final List<String> results = new ArrayList<String>();
		// The callback asserts that it runs on the main looper and records what, code and body as
		// one string.
		DWUtil.HttpCallback callback = new DWUtil.HttpCallback() {
			@Override
			public void httpCallback(int what, int resultCode, String result) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				results.add(what + " " + resultCode + " " + result);
			}
		};
		Looper http = DWUtil.getInstance().getHttpHandler().getLooper();
		try {
			String url = "http://127.0.0.1:" + port + "/admin.php/index/sdkevent/get_config";
			DWUtil.httpGet(7, url, callback);
			// Idling the HTTP looper runs the request; idling the main looper then delivers the
			// answer.
			shadowOf(http).idle();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[7 0 {\"ret\":0}]", results.toString());

			DWUtil.httpGet(7, url, callback);
			shadowOf(http).idle();
			// Disconnecting after the request ran but before the main looper is idled drops that
			// answer, so only one result remains.
			DWHttpHelper.disconnect(callback);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, results.size());
		} finally {
			server.stop();
		}
		// With the server stopped, the request fails and arrives as code -1 with an empty body.
		DWUtil.httpGet(8, "http://127.0.0.1:" + port + "/", callback);
		shadowOf(http).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8 -1 ", results.get(1));
	}
}
