/*
 * Sends ad requests from the app to one of three GDT ad handlers: interstitial, rewarded video or
 * banner, chosen by an integer type. init starts the GDT SDK with the id from DWUtil and keeps the
 * activity. The static adToEgCallBack stored here is read by AdSpCC to report rewarded-video
 * events back to the caller.
 */
package com.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.example.comlib.DWUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import java.lang.ref.WeakReference;

public class AdApiCC {

	public final static int adTypeCp = 1; // 插屏
	public final static int adTypeSp = 2; // 视频
	public final static int adTypeHf = 3; // banner
	public static AdApiCC instance;
	private final String TAG = "AdGlobalCC----";
	public static boolean mAntiAddictExecuteState; // 防沉迷 系统状态
	public Activity activity; // 当前页面

	public Thread thread;
	public static WeakReference<Activity> sActivityRef;
	public static AdToDspCallBack adToDspCallBack;
	public static AdToEgCallBack adToEgCallBack;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static AdApiCC ins() {
		if (instance == null)
			instance = new AdApiCC();
		return instance;
	}

	public void init(Activity activity) {
		GDTAdSdk.init(activity, DWUtil.gdtId);
		this.activity = activity;
	}

	/**
	 * AdSpCC calls this callback without a null check, so it must be set before a rewarded video
	 * is played.
	 */
	public static void setAdToEgCallBack(AdToEgCallBack adToEgCallBack) {
		AdApiCC.adToEgCallBack = adToEgCallBack;
	}


	/* 处理返回的广告，播放广告 */
	public void playAd(Activity activity, int tip, int adType, FrameLayout adContainerView) {
		thread = null;
		// Type 1 loads an interstitial, 2 a rewarded video and 3 shows a banner in
		// adContainerView; any other value does nothing.
		if (adType == AdApiCC.adTypeCp) {
			AdCpCC.ins().load(activity);
		} else if (adType == AdApiCC.adTypeSp) {
			AdSpCC.ins().load(activity);
		} else if (adType == AdApiCC.adTypeHf) {
			AdHfCC.ins().show(activity, adContainerView);
		}
	}

	public void exitApp() {
	}

	public static void setAdToDspCallBack(AdToDspCallBack adToDspCallBack) {

	}

}
