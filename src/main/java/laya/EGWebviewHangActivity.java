/*
 * Variant of the web page without the banner. It sets its own static instance before the shared
 * setup runs, and its openHf hides the ad container and clears the WebView's margins instead of
 * playing an ad.
 */
package laya;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.layabox.game.R;

public class EGWebviewHangActivity extends EGWebviewActivity
{

	public static EGWebviewHangActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override public void openHf()
	{
		FrameLayout adcon = this.findViewById(R.id.bannerConGame2);
		adcon.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.web.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
	}

}
