/*
 * Drives a HomeFragment rewarded video. Once the ad loads, it hides the fragment's loading layout,
 * enters the ad scenario and shows the ad if it is ready. The reward callback grants the reward
 * through HomeFragment.giveReward. A failed load also hides the loading layout and still grants
 * the reward, while playback failures are only logged.
 */
package app.ad.callback2;

import app.base.log.helper.AdLogHelper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.calvaria.toushi.fragment.HomeFragment;

public class RewardVideoListener implements ATRewardVideoListener {

    public final HomeFragment fragment;
    public final String placementId;

    public RewardVideoListener(HomeFragment fragment, String placementId) {
        this.fragment = fragment;
        this.placementId = placementId;
    }

    @Override
    public void onReward(ATAdInfo entity) {
        HomeFragment.giveReward(fragment);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity) {
        AdLogHelper.logError(error, AdLogHelper.newLog("onRewardedVideoAdPlayFailed:"), "HomeFragment");
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {

    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The loading layout is hidden first, whether or not the ad turns out to be ready to show.
        fragment.loadingLayout.hideLoading();

        // The scenario name entered here is the same one passed to show below.
        ATRewardVideoAd.entryAdScenario(placementId, "reward_video_ad_show_1");

        //加载成功弹窗激励广告
        if (fragment.rewardVideoAd.isAdReady()) {
            fragment.rewardVideoAd.show(fragment.requireActivity(), "reward_video_ad_show_1");
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        fragment.loadingLayout.hideLoading();
        // A load failure grants the same reward as a completed video.
        HomeFragment.giveReward(fragment);
        AdLogHelper.logError(adError, new StringBuilder().append("onRewardedVideoAdFailed:"), "HomeFragment");
    }
}
