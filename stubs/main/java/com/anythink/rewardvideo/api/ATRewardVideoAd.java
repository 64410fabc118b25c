// Stand-in for the TopOn ad SDK: a reward video whose load reports loaded and whose show plays it
// through (play start, play end, reward, close), each on the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class ATRewardVideoAd {
    public final String placementId;
    public ATRewardVideoListener listener;
    public Map<String, Object> localExtra;
    public boolean ready;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenario) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Shows nothing and reports start, end, reward and close together in one posted task; the real
     * SDK plays the video before these callbacks follow.
     */
    public void show(Activity activity, String scenario) {
        ready = false;
        ATRewardVideoListener shown = listener;
        ATAdInfo info = new ATAdInfo();
        handler.post(() -> {
            shown.onRewardedVideoAdPlayStart(info);
            shown.onRewardedVideoAdPlayEnd(info);
            shown.onReward(info);
            shown.onRewardedVideoAdClosed(info);
        });
    }
}
