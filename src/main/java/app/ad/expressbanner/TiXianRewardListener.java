/*
 * Drives the withdrawal flow on TiXianActivity through a rewarded video. When the video loads, it
 * enters the ad scenario for the placement and shows the activity's rewardVideoAd if it is ready.
 * Close, load failure and reward each hide the activity's loading layout. A load failure also
 * toasts and logs the SDK error, and the reward goes on to applyWithdraw. activity.rewardVideoAd
 * and loadingLayout must be set before loading finishes.
 */
package app.ad.expressbanner;

import app.util.AppUtils;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.calvaria.toushi.activity.mine.TiXianActivity;

public class TiXianRewardListener implements ATRewardVideoListener {
    public final TiXianActivity activity;
    /**
     * The placement id used when entering the scenario after a load.
     */
    public final String adPlacement;

    public TiXianRewardListener(TiXianActivity activity, String adPlacement) {
        this.activity = activity;
        this.adPlacement = adPlacement;
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
//播放失败回调
        Log.e("TiXianActivity", "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        // The loading layout is hidden on close, so closing the video without a reward does not
        // leave it showing.
        activity.loadingLayout.hideLoading();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The scenario is entered on each load under the same id later given to show().
        ATRewardVideoAd.entryAdScenario(adPlacement, "reward_video_ad_show_1");
        // Shown only when the SDK reports the ad ready. Otherwise nothing happens and the loading
        // layout stays up until another callback hides it.
        if (activity.rewardVideoAd.isAdReady()) {
            activity.rewardVideoAd.show(activity, "reward_video_ad_show_1");
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // A load failure hides the loading state and shows the SDK's full error text as a toast,
        // as well as logging it.
        activity.loadingLayout.hideLoading();
        AppUtils.toast(activity, adError.getFullErrorInfo());
        Log.e("TiXianActivity", "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        // The loading layout is hidden before the withdrawal call starts.
        activity.loadingLayout.hideLoading();
        // applyWithdraw runs from the reward callback, so a play failure or early close never
        // triggers it.
        activity.applyWithdraw();

    }
}
