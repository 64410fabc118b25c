/*
 * Logs the click, show and render events of a TikTok express ad under the "HistoryActivity" tag.
 * It holds no state, and the activity argument is not kept.
 */
package app.ad.expressbanner;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvaria.toushi.activity.mine.HistoryActivity;

public class HistoryExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public HistoryExpressAdListener(HistoryActivity activity) {
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e("HistoryActivity", "banner clicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e("HistoryActivity", "banner showed");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure is logged with the SDK's error code and message. The ad view is not
        // removed here.
        Log.e("HistoryActivity", "banner renderFail, errCode" + code + ", errMsg: " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A successful render is logged only. The reported width and height are not used.
        Log.e("HistoryActivity", "banner render success");
    }
}
