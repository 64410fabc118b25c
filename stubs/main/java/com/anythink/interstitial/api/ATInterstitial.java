// Stand-in for the TopOn ad SDK: an interstitial whose load reports loaded and whose show reports
// shown then closed, each on the main looper.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATInterstitial {
    public final String placementId;
    public ATInterstitialListener listener;
    public boolean ready;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenario) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds on the main looper; the real SDK fetches over the network and may call
     * onInterstitialAdLoadFail.
     */
    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenario) {
        ready = false;
        ATInterstitialListener shown = listener;
        ATAdInfo info = new ATAdInfo();
        handler.post(() -> {
            shown.onInterstitialAdShow(info);
            shown.onInterstitialAdClose(info);
        });
    }
}
