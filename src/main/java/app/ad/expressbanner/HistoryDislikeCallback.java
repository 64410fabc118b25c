package app.ad.expressbanner;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.calvaria.toushi.activity.mine.HistoryActivity;

/**
 * Dislike dialog callback for the HistoryActivity express banner.
 */
public class HistoryDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final HistoryActivity activity;

    public HistoryDislikeCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e("HistoryActivity", "banner closed");
        // Choosing any dislike reason destroys the activity's expressAd and takes its view and
        // the field away, so the activity cannot use that ad again afterwards.
        activity.expressAd.destroy();
        activity.bannerContainer.removeAllViews();
        activity.expressAd = null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

}
