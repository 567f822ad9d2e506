// Stand-in for the GDT ad SDK's interstitial ad: no ad server is asked. An empty ad id answers
// onNoAD; any other id loads and renders at once, and show() opens and exposes the ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(5004, "no ad"));
            return;
        }
        listener.onADReceive();
        listener.onRenderSuccess();
    }

    public void show() {
        Log.d("UnifiedInterstitialAD", "show " + posId);
        listener.onADOpened();
        listener.onADExposure();
    }
}
