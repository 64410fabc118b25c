/*
 * Shows an interstitial on TiXianActivity as soon as the SDK reports one loaded. It records the ad
 * scenario for the placement and shows the ad if activity.interstitialAd is ready, using the same
 * scenario id. Load failures, show events and video errors are logged, and every other callback is
 * empty. The activity's interstitialAd field must be set before loading completes, because the
 * load callback reads it.
 */
package app.ad.expressbanner;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calvaria.toushi.activity.mine.TiXianActivity;

public class TiXianInterstitialListener implements ATInterstitialListener {
    public final TiXianActivity activity;
    /**
     * The placement id passed to entryAdScenario when a load finishes.
     */
    public final String adPlacement;

    public TiXianInterstitialListener(TiXianActivity activity, String adPlacement) {
        this.activity = activity;
        this.adPlacement = adPlacement;
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.e("TiXianActivity", "onInterstitialAdLoaded:" + "onInterstitialAdLoaded");
        // The scenario is entered on every load, whether or not the ad turns out to be ready,
        // under the same id that show() uses below.
        ATInterstitial.entryAdScenario(adPlacement, "interstitial_ad_show_1");
        // show() is called only when the ad reports ready, so a loaded but unready ad is left
        // unshown without any retry.
        if (activity.interstitialAd.isAdReady()) {
            activity.interstitialAd.show(activity, "interstitial_ad_show_1");
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // A failed load is logged only, and nothing is shown to the user.
        Log.e("TiXianActivity", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
        // Logs the scenario reward name the SDK attaches to the shown ad.
        Log.e("TiXianActivity", "onInterstitialAdShow:" + adInfo.getScenarioRewardName());
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.e("TiXianActivity", "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
    }


}
