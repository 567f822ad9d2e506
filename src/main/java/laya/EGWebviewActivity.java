/*
 * Shows a full-screen WebView page whose address comes from the launching intent's "url" extra,
 * with a banner ad container and back and refresh buttons. onCreate inflates the layout, registers
 * the activity with DWActivityCon, stores itself in the static instance field, configures the
 * WebView, calls openHf to place the ad, and then loads the page. The back button and the hardware
 * back key both go through back(), which closes the page and sends the game a closeH5Game message.
 * The pause, resume and destroy callbacks are passed on to the WebView.
 */
package laya;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ad.AdApiCC;
import com.example.comlib.DWActivityCon;
import com.example.comlib.EGComUtil;
import com.example.comlib.EGResId;
import com.layabox.game.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EGWebviewActivity extends Activity {

	/**
	 * Set on every onCreate, including the subclass's, so it holds the most recently created page;
	 * the button and key handlers call back() through it.
	 */
	public static EGWebviewActivity instance;
	public WebView web;
	private Button web_buttonBack;
	private Button web_btn_shua_xin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("axxxxxxxxxxxxxxxx","aa");

		// requestWindowFeature must run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);


		setContentView(R.layout.eg_activity_webview);
		EGResId.init(getPackageName());

		DWActivityCon.getInstance().addActivity(this);

		instance = this;
		// Null if the intent has no "url" extra; the refresh button reloads this same value.
		String  url = this.getIntent().getStringExtra("url");

		this.web = findViewById(R.id.web);
		this.web_buttonBack = findViewById(R.id.web_buttonBack);
		this.web_btn_shua_xin = findViewById(R.id.web_btn_shua_xin);

		WebSettings webSettings = web.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);  // 开启 DOM storage API 功能

		web.setWebChromeClient(new WebChromeClient());
		webSettings.setUseWideViewPort(true);//设定支持viewport  
		webSettings.setLoadWithOverviewMode(true);   // 缩放至屏幕的大小  

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		webSettings.setDefaultTextEncodingName("UTF-8");


		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Runs after setContentView and after web is looked up, so an override such as the
		// subclass's can read the ad container and the WebView's layout params.
		openHf();

		this.web_buttonBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if(instance != null)
					{
						instance.back();
					}

					if(EGWebviewHangActivity.instance != null)
					{
						EGWebviewHangActivity.instance.back();
					}
				}
			});
		this.web_btn_shua_xin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					web.loadUrl(url);
				}
			});

		try
		{
			// On API 16 and later the setter is called directly; older versions reach it by
			// reflection, and any lookup or invocation failure is only printed, leaving the
			// default setting.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				web.getSettings().setAllowUniversalAccessFromFileURLs(true);
			}
			else
			{
				try
				{
					Method method = this.web.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
					if(method != null)
					{
						method.invoke(this.web.getSettings(), true);
					}
				}
				catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				}
				catch (SecurityException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		web.loadUrl(url);
	}

	public void openHf()
	{
		FrameLayout adcon = this.findViewById(R.id.bannerConGame2);
		adcon.setVisibility(View.VISIBLE);
		AdApiCC.ins().playAd(this, 0, AdApiCC.adTypeHf, adcon);
	}

    @Override protected void onDestroy()
    {
		this.web.stopLoading();
    	this.web.destroy();
        super.onDestroy();
    }

	@Override protected void onPause() {
		// The page is reloaded before the WebView is paused.
		this.web.reload();
		this.web.onPause();
		super.onPause();
	}

	@Override protected void onResume() {
		this.web.onResume();
		super.onResume();
	}

	public void back()
	{
		// finish only schedules the close, so the hf call and the message (sent as the text
		// "closeH5Game") go out right away.
		this.finish();
		EGMessageCC.ins().playHf();			 
		EGMessageCC.ins().sendMess(""+enumMessFunCom.closeH5Game, "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key, so the default finish does not run alongside
		// back().
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(instance != null)
			{
				instance.back();
			}

			if(EGWebviewHangActivity.instance != null)
			{
				EGWebviewHangActivity.instance.back();
			}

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
