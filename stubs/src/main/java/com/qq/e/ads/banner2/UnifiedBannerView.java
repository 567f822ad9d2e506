// Stand-in for the GDT ad SDK's banner: a plain coloured view. An empty ad id answers onNoAD;
// any other id receives and exposes the banner.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(5004, "no ad"));
            return;
        }
        setBackgroundColor(Color.rgb(255, 193, 7));
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
    }
}
