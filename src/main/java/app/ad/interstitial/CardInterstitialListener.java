/*
 * Shows an interstitial ad in a Card3DActivity as soon as it loads. The loaded callback enters the
 * ad scenario for the placement and shows the activity's interstitialAd if it is ready. Load
 * failures, video errors and shows are logged under the ContentValues tag. Clicks, closes and
 * video start and end are ignored. The activity's interstitialAd field has to be set before
 * loading, because it is read on load.
 */
package app.ad.interstitial;

import app.base.log.helper.AdLogHelper;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calvaria.toushi.activity.sleep.Card3DActivity;

public class CardInterstitialListener implements ATInterstitialListener {

    public final Card3DActivity activity;
    public final String placementId;

    public CardInterstitialListener(Card3DActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.e("ContentValues", "onInterstitialAdLoaded:" + "onInterstitialAdLoaded");

        // The scenario name entered here is the same one passed to show below.
        ATInterstitial.entryAdScenario(placementId, "interstitial_ad_show_1");

        //加载成功后展示插屏广告
        if (activity.interstitialAd.isAdReady()) {
            activity.interstitialAd.show(activity, "interstitial_ad_show_1");
        }

    }


    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        AdLogHelper.logError(adError, AdLogHelper.newLog("onInterstitialAdLoadFail:"), "ContentValues");
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        // The log line includes the scenario reward name taken from the ad info.
        Log.e("ContentValues", AdLogHelper.newLog("onInterstitialAdShow:").append(entity.getScenarioRewardName()).toString());
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        AdLogHelper.logError(adError, AdLogHelper.newLog("onInterstitialAdVideoError:"), "ContentValues");
    }
}
