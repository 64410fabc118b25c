/*
 * A gift-rain reward callback for HongBaoActivity whose request hooks do nothing. GoldsCallback
 * reads rainCount from the activity this listener holds.
 */
package app.ad.callback;

import app.gift.rain.GiftRainController;

import com.calvaria.toushi.activity.ad.HongBaoActivity;

public class HongBaoListener implements GiftRainController.RewardCallback {
    public final HongBaoActivity activity;

    public HongBaoListener(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {
        
    }

    @Override
    public void onRequestEnd() {
        
    }

}
