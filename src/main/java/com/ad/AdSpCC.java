/*
 * Loads a GDT rewarded video and shows it as soon as it has loaded. Events go to
 * AdApiCC.adToEgCallBack as codes: 1 for reward, 2 for close, 3 for error and 4 for exposure.
 * Every load builds a new RewardVideoAD with this object as the listener.
 */
package com.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.example.comlib.DWUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

/**
 * 视频广告
 */
public class AdSpCC implements RewardVideoADListener, AdapterView.OnItemSelectedListener {

	private final String TAG = "adSpCC----";
	public static AdSpCC instance;
	private RewardVideoAD rewardVideoAD;
	private Activity activity;
	private boolean isLoad;
	public boolean isShowFalse = false;

	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static AdSpCC ins() {
		if (instance == null)
			instance = new AdSpCC();
		return instance;
	}

	public void load(Activity activity) {
		this.activity = activity;
		// Each call replaces the previous ad object. onADLoad shows whichever object was built
		// most recently.
		rewardVideoAD = new RewardVideoAD(activity, DWUtil.gdtSpId, this);
		isLoad = false;
		rewardVideoAD.loadAD();
	}

	@Override
	public void onADLoad() {
		// 广告数据加载成功，展示广告
		rewardVideoAD.showAD(activity);
		// The value logged as expireTime is the boolean result of isValid.
		Log.d(TAG, "load ad success !" + " expireTime = " + rewardVideoAD.isValid() + "-----" + "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
	}

	@Override
	public void onADShow() {
		Log.d(TAG, "onADShow");
	}

	@Override
	public void onReward(Map<String, Object> map) {
		Log.d(TAG, "onRewardxxxx");
		// Throws a NullPointerException if AdApiCC.setAdToEgCallBack has not been called.
		AdApiCC.adToEgCallBack.run(1);
	}

	@Override
	public void onADExpose() {
		AdApiCC.adToEgCallBack.run(4);
		Log.d(TAG, "onADExpose");
	}

	/**
	 * 视频广告关闭时的回调
	 */
	@Override
	public void onADClose() {
		Log.d(TAG, "onADClose");
		AdApiCC.adToEgCallBack.run(2);
	}

	@Override
	public void onADClick() {
		Log.d(TAG, "onADClick-----");

	}

	@Override
	public void onVideoComplete() {
		Log.d(TAG, "onVideoComplete");
	}

	@Override
	public void onVideoCached() {
		Log.d(TAG, "onVideoCached");
	}

	@Override
	public void onError(AdError adError) {
		// 广告加载失败
		Log.d(TAG, "-----onError-----" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg()));
		// Error is reported as code 3, alongside 1 for reward, 2 for close and 4 for exposure.
		AdApiCC.adToEgCallBack.run(3);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		Log.d(TAG, "onItemSelected");
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		Log.d(TAG, "onNothingSelected");
	}
}
