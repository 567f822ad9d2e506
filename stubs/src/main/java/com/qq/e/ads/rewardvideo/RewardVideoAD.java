// Stand-in for the GDT ad SDK's reward video: no ad server is asked. An empty ad id answers
// onError; any other id loads at once, and showAD plays the whole video through its callbacks:
// show, exposure, complete, reward, close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(5004, "no ad"));
            return;
        }
        loaded = true;
        listener.onVideoCached();
        listener.onADLoad();
    }

    public boolean isValid() {
        return loaded;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public void showAD(Activity activity) {
        if (!loaded) {
            listener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        loaded = false;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<String, Object>();
        reward.put("transId", posId);
        listener.onReward(reward);
        listener.onADClose();
    }
}
