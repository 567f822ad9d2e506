/*
 * Static helpers for display and logging: two-decimal rounding, screen size, a debug log tag,
 * joining strings with a separator, and navigation-bar colour and hiding. The navigation-bar
 * methods share checkDeviceHasNavigationBar, which treats a device as having a software bar when
 * it has neither a permanent menu key nor a hardware back key.
 */
package com.example.comlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class EGComUtil {
	public static double formatDouble(double i)
	{
		// Rounds half up to two decimals: 3.14159 becomes 314.159, rounds to 314, then 3.14.
		return Math.round(i*100)/100.0;
	}
	
	public static int getScreenWidth(Context context)
	{ 
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
	    return wm.getDefaultDisplay().getWidth();
	} 
	
	public static int getScreenHeight(Context context)
	{ 
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
	    return wm.getDefaultDisplay().getHeight();
	} 
	
	public static void log(String str)
	{
		Log.d("xxxxzzzz android   " ,str);
	}
	
	
	/**
	 * Default separators for callers; groupSendStr's parameter of the same name shadows them.
	 */
	public static String sp = "---";
	public static String sp2 = "___";
	
	/**
	 * Empty strings at the start are skipped because str is still "", but later ones still add a
	 * separator. ("---","","b") gives "b", while ("---","a","","b") gives "a------b".
	 */
	public static String groupSendStr(String sp, String...param )
	{
		String str = "";
		for(int i = 0; i < param.length; i++)
		{
			if(str.equals(""))
			{
				str = param[i];
			}
			else {
				str = str +  sp  + param[i];
			}
		}
		return str;
	}

	public static void setNavigationColor(Activity ctx,int color)
	{
		if(!checkDeviceHasNavigationBar(ctx))return;
		// setNavigationBarColor exists from API 21, but this check requires API 22 or higher.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			ctx.getWindow().setNavigationBarColor(color);
		}
	}

	public static boolean checkDeviceHasNavigationBar(Context ctx)
	{
		boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// Both operands are plain booleans, so the non-short-circuit & gives the same result as
		// &&.
		return !hasMenuKey&!hasBackKey;
	}

	/**
	 * Makes the bar colour transparent even when hide is false. On API 12 to 18 it hides with
	 * basic flags; from KitKat it uses non-sticky IMMERSIVE, so a swipe brings the bars back until
	 * this is called again.
	 */
	public static void NavigationBarStatusBar(Activity ctx,boolean hide) {
		setNavigationColor(ctx,Color.TRANSPARENT);
		if(!hide || !checkDeviceHasNavigationBar(ctx))return;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View v = ctx.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
			View decorView = ctx.getWindow().getDecorView();
			decorView.setSystemUiVisibility(uiFlags);
		}
	}
}
