/*
 * Loads a native express banner into a HistoryActivity. On success, it keeps the first ad of the
 * list in the activity's expressAd field, attaches the activity's interaction and dislike
 * listeners, and swaps the ad view into the banner container. Load errors and empty lists are only
 * logged.
 */
package app.ad.expressbanner;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvaria.toushi.activity.mine.HistoryActivity;

import java.util.List;

public class ExpressBannerListener implements TTAdNative.NativeExpressAdListener {
    //广告加载监听
    public final HistoryActivity activity;

    public ExpressBannerListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {//加载失败
        Log.e("HistoryActivity", "banner load fail: errCode: " + code + ", errMsg: " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {//加载成功
        // A null or empty list is handled like a failure and leaves any earlier expressAd in
        // place.
        if (ads == null || ads.size() <= 0) {
            Log.e("HistoryActivity", "banner load success, but list is null");
            return;
        }

        Log.e("HistoryActivity", "banner load success");

        //保存第一个广告
        activity.expressAd = ads.get(0);
        if (activity.expressAd != null) {
            //设置监听程序
            activity.expressAd.setExpressInteractionListener(activity.expressAdInteractionListener);
            //设置dislike
            activity.expressAd.setDislikeCallback(activity, activity.dislikeCallback);
            //获取广告视图
            View adView = activity.expressAd.getExpressAdView();
            FrameLayout bannerContainer = activity.bannerContainer;
            // Old views are cleared first, so repeated loads show one banner rather than a stack.
            if (adView != null && bannerContainer != null) {
                //移除原本的视图
                bannerContainer.removeAllViews();
                //设置展示广告view
                activity.bannerContainer.addView(adView);
            }
        } else {
            Log.e("HistoryActivity", "请先加载广告或等待广告加载完毕后再展示广告");
        }

    }
}
