/*
 * Shows a GDT banner inside a FrameLayout supplied by the caller. show first clears any earlier
 * banner through close, then builds a new UnifiedBannerView and adds it to the container with a
 * layout size derived from the display. It then starts loading. The listener callbacks only log.
 */
package com.ad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.widget.FrameLayout;

import com.example.comlib.DWUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class AdHfCC implements UnifiedBannerADListener {

    private final String TAG = "AdHfCC----";
    public FrameLayout adContainerView;
    private Activity activity;
    public static AdHfCC instance;
    UnifiedBannerView bv;

    public static AdHfCC ins() {
        if (instance == null)
            instance = new AdHfCC();
        return instance;
    }

    private FrameLayout.LayoutParams layoutP;

    /**
     * 关闭banner
     */
    public void close() {
        // If show has never run there is no container, so close returns without doing anything.
        if (adContainerView == null)
            return;

        // Removes every child of the container, not only the banner.
        adContainerView.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }


    public void show(Activity act, FrameLayout framLayout) {
        // Clears and destroys the previous banner first, so only one banner belongs to this object
        // at a time.
        close();
        activity = act;
        adContainerView = framLayout;
        bv = new UnifiedBannerView(act, DWUtil.gdtHfId, this);
        adContainerView.addView(bv, getUnifiedBannerLayoutParams());
        bv.loadAD();

    }


    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // The size is computed once from the first activity's display and then reused for every
        // later banner.
        if (layoutP != null) return layoutP;
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The height is the width divided by 6.4, rounded. For example, a width of 1080 gives
        // 168.75, which rounds to 169.
        layoutP = new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
        return layoutP;
    }


    @Override
    /**
     * banner广告加载成功回调
     */
    public void onADReceive() {
        Log.d(TAG, TAG + " ------ 横幅加载成功 onADReceive");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "横幅加载错误 ___" + adError.getErrorCode() + "___" + adError.getErrorMsg());
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, TAG + " ------ onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.d(TAG, TAG + " ------ onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, TAG + " ------ onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.d(TAG, TAG + " ------ onADLeftApplication");
    }

}
