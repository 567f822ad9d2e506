/*
 * Loads a GDT interstitial ad and shows it once the SDK has rendered it. load keeps the activity,
 * builds the UnifiedInterstitialAD on the first call with this object as both ad listener and
 * media listener, then requests an ad on every call. The SDK reports progress through the listener
 * methods below. onRenderSuccess is the only one that acts, by calling show; the others only log.
 */
package com.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.CompoundButton;

import com.example.comlib.DWUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class AdCpCC implements UnifiedInterstitialADListener, CompoundButton.OnCheckedChangeListener, UnifiedInterstitialMediaListener {
    public static AdCpCC instance;
    private final String TAG = "AdCpCC----";
    private UnifiedInterstitialAD iad ;
    private Activity activity;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static AdCpCC ins() {
        if (instance == null) {
            instance = new AdCpCC();
        }
        return instance;
    }

    public void load(Activity act) {
        activity = act;
        if (iad == null) { // iad==null时先创建插屏广告对象
            // The ad object is bound to the activity from the first load; later loads update the
            // activity field but keep reusing this object.
            iad = new UnifiedInterstitialAD(activity, DWUtil.gdtCpId, this);
            iad.setMediaListener(this);
        }
        // 调用 loadAD 方法去加载广告数据
        iad.loadAD();
    }


    /**
     * Comes from the CompoundButton listener interface and only logs.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.d(TAG, " ------ onCheckedChanged");
    }

    /**
     * 插屏广告加载成功回调
     */
    @Override
    public void onADReceive() {
        Log.d(TAG, "onADReceive");
    }

    /**
     * 插屏广告渲染成功回调，此时展示插屏广告
     */
    @Override
    public void onRenderSuccess() {
        // Showing waits for this callback, so load returns before anything appears. If rendering
        // fails or no ad comes back, nothing is shown and the caller is not told.
        iad.show();
        Log.d(TAG, "onRenderSuccess");
    }

    /**
     * 插屏广告渲染失败回调
     */
    @Override
    public void onRenderFail() {
        Log.d(TAG, "onRenderFail");
    }

    /**
     * 插屏广告加载失败，adError对象包含了错误码和错误信息
     *
     * @param adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        // The error code and message are formatted with the device locale and used only in the
        // log.
        Log.d(TAG, "-----onNoAD-----" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
    }

    /**
     * 插屏广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.d(TAG, " ------ onADExposure");
    }

    /**
     * 插屏广告点击回调
     */
    @Override
    public void onADClicked() {
        Log.d(TAG, " ------ onADClicked");
    }

    /**
     * 离开应用回调
     */
    @Override
    public void onADLeftApplication() {
        Log.d(TAG, " ------ onADLeftApplication");
    }

    /**
     * 插屏广告打开回调
     */
    @Override
    public void onADOpened() {
        Log.d(TAG, " ------ onADOpened");
    }

    /**
     * 插屏广告关闭回调
     */
    @Override
    public void onADClosed() {
        Log.d(TAG, " ------ onADClosed");
    }

    /**
     * 当视频加载完成会回调此函数
     */
    @Override
    public void onVideoCached() {
        Log.d(TAG, " ------ onVideoCached");
    }

    @Override
    public void onVideoInit() {
        Log.d(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.d(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        // The duration is received but only the callback name is logged.
        Log.d(TAG, "onVideoReady");
    }

    /**
     * 视频广告开始播放回调
     */
    @Override
    public void onVideoStart() {
        Log.d(TAG, "onVideoStart");
    }

    /**
     * 视频广告暂停播放回调
     */
    @Override
    public void onVideoPause() {
        Log.d(TAG, "onVideoPause");
    }

    /**
     * 视频广告播放完毕回调
     */
    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete");
    }

    /**
     * 视频广告播放错误时回调
     *
     * @param adError 返回广告错误的描述信息
     */
    @Override
    public void onVideoError(AdError adError) {
        Log.d(TAG, "onVideoError");
    }

    /**
     * 视频广告详情面板打开回调
     */
    @Override
    public void onVideoPageOpen() {
        Log.d(TAG, "onVideoPageOpen");
    }

    /**
     * 视频广告详情面板关闭回调
     */
    @Override
    public void onVideoPageClose() {
        Log.d(TAG, "onVideoPageClose");
    }

}
