/*
 * Robolectric tests of the web page screens and of the web overlay, all opened over the game
 * screen that App.game gives. Each screen is launched with its URL in the "url" extra. The tests
 * check the loaded URL, the banner below the page, the back button and back key, and the message
 * sent to the game when a screen closes. setUp clears the static instances of the hang screen and
 * the overlay, as well as the log, so nothing from an earlier test is visible.
 */
package laya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.layabox.game.R;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import demo.MainActivity;

/** Jobs 8 and 9: the web page screens and the web overlay on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	private static final String URL = "http://game.local/h5";
	private MainActivity game;

	@Before
	public void setUp() {
		game = App.game();
		EGWebviewHangActivity.instance = null;
		EGWebViewCC.instance = null;
		// Cleared so that entry 0 of BridgeTest.sent() belongs to this test's first screen; it is
		// cleared again before the second screen.
		ShadowLog.clear();
	}

	/**
	 * Every screen under test is given the same URL, so a load can be checked against URL.
	 */
	private <T extends EGWebviewActivity> T open(Class<T> type) {
		return App.launch(type, new Intent(game, type).putExtra("url", URL));
	}

	@Test
	public void webScreenLoadsTheUrlWithABannerBelow() {
		EGWebviewActivity web = open(EGWebviewActivity.class);
		assertEquals(URL, shadowOf(web.web).getLastLoadedUrl());
		FrameLayout banner = web.findViewById(R.id.bannerConGame2);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		View view = banner.getChildAt(0);
		assertTrue(view instanceof UnifiedBannerView);
		// The banner height is its width divided by 6.4 and rounded, e.g. a width of 640 gives a
		// height of 100.
		assertEquals(Math.round(view.getLayoutParams().width / 6.4f), view.getLayoutParams().height);

		// Loads another page first, so the refresh button must reload the URL from the intent, not
		// the page on display.
		web.web.loadUrl("about:blank");
		web.findViewById(R.id.web_btn_shua_xin).performClick();
		assertEquals(URL, shadowOf(web.web).getLastLoadedUrl());
	}

	@Test
	public void backButtonAndBackKeyCloseTheScreen() {
		EGWebviewActivity web = open(EGWebviewActivity.class);
		web.findViewById(R.id.web_buttonBack).performClick();
		assertTrue(web.isFinishing());
		// Closing by the button sends closeH5Game--- to the game, and closing by the back key
		// sends the same, as checked below.
		assertEquals(BridgeTest.js("closeH5Game---"), BridgeTest.sent().get(0));

		ShadowLog.clear();
		EGWebviewActivity other = open(EGWebviewActivity.class);
		assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(other.isFinishing());
		assertEquals(BridgeTest.js("closeH5Game---"), BridgeTest.sent().get(0));
	}

	@Test
	public void hangScreenHidesTheBannerAndFillsThePage() {
		EGWebviewHangActivity web = open(EGWebviewHangActivity.class);
		assertEquals(URL, shadowOf(web.web).getLastLoadedUrl());
		FrameLayout banner = web.findViewById(R.id.bannerConGame2);
		// Unlike the plain screen, the hang screen leaves the banner invisible and empty, and it
		// sets both margins to 0 so the page fills the space.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web.web.getLayoutParams();
		assertEquals(0, lp.topMargin);
		assertEquals(0, lp.bottomMargin);

		web.findViewById(R.id.web_buttonBack).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void overlayOpensClosesAndOpensAgain() {
		// setUp has nulled the instance, so ins() gives a fresh overlay.
		EGWebViewCC overlay = EGWebViewCC.ins();
		overlay.open(URL);
		assertTrue(overlay.isOpen);
		assertEquals(2, overlay.container.getChildCount());
		assertSame(overlay.container, overlay.mWebView.getParent());
		// The overlay's container sits in the game window's view tree rather than in a new
		// activity.
		assertSame(game.getWindow().getDecorView().getRootView(), overlay.container.getRootView());
		assertEquals(URL, shadowOf(overlay.mWebView).getLastLoadedUrl());

		overlay.btnBack.performClick();
		assertFalse(overlay.isOpen);
		// Closing detaches the web view and empties the container. Reopening must therefore
		// rebuild both children and load the new URL, as the next lines check.
		assertNull(overlay.mWebView.getParent());
		assertEquals(0, overlay.container.getChildCount());

		overlay.open("http://game.local/again");
		assertTrue(overlay.isOpen);
		assertEquals(2, ((ViewGroup) overlay.container).getChildCount());
		assertEquals("http://game.local/again", shadowOf(overlay.mWebView).getLastLoadedUrl());
	}
}
