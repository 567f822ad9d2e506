/*
 * Overlays a web page on MainActivity's content, with a back button that removes it. The WebView,
 * its FrameLayout container and the button are built once, on the first open, and the container
 * stays attached to the activity. open adds the two views and loads the url; close removes them so
 * the same WebView can be reused. isOpen records which of the two was called last.
 */
package laya;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.layabox.game.R;

import demo.MainActivity;

public class EGWebViewCC {
	public boolean isOpen = false;
	public static EGWebViewCC instance;
	public static EGWebViewCC ins()
	{
		if(instance == null)instance = new EGWebViewCC();
		return instance;
	}
	WebView mWebView;
	ViewGroup container;
	ImageButton btnBack;
	RelativeLayout.LayoutParams viewParam;
	int page = 1;
	/**
	 * Uses MainActivity.instance for every view, so that activity must exist before the first
	 * open.
	 */
	public void init()
	{        
		mWebView = new WebView(MainActivity.instance);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient());
        settings.setDefaultTextEncodingName("utf-8");//设置默认编码
        
        container = new FrameLayout(MainActivity.instance);
		viewParam = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		viewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.setLayoutParams(viewParam);
		
		btnBack = new ImageButton(MainActivity.instance);
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		backLayoutParams.setMargins(0,0,0,0);
		btnBack.setLayoutParams(backLayoutParams);
		btnBack.setBackgroundResource(R.drawable.eg_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				EGWebViewCC.ins().close();
			}
		});
		
		MainActivity.instance.addContentView(container, viewParam);
	}
	public void open(String url)
	{
		if(container == null)init();
		// Adding a view that already has a parent throws, so each open must be followed by close
		// before the next open.
		container.addView(mWebView);
		container.addView(btnBack);
		mWebView.loadUrl(url);
		this.isOpen = true;
	}
	public void close()
	{
		// Only the children are removed; the container stays in the activity, so later opens skip
		// init.
		container.removeAllViews();
		mWebView.removeAllViews();
		this.isOpen = false;
	}
}
