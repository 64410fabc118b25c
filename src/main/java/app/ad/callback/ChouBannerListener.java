/*
 * Receives the AnyThink banner SDK's events for one banner view. Load and auto-refresh failures
 * are logged. A close detaches the view from its parent, and the remaining callbacks do nothing.
 * The view is taken from the constructor, so the close handling acts on the view handed in there.
 * The activity argument is not kept.
 */
package app.ad.callback;

import android.content.ContentValues;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calvaria.toushi.activity.ad.ChouActivity;

public class ChouBannerListener implements ATBannerListener {
    /**
     * The banner that onBannerClose detaches. If it is null, a close removes nothing.
     */
    public final ATBannerView bannerView;
    public ChouBannerListener(ChouActivity activity,ATBannerView bannerView) {
        this.bannerView = bannerView;
    }
    @Override
    public void onBannerLoaded() {
        // 广告加载完成
    }
    @Override
    public void onBannerFailed(AdError adError) {
        // Failures are logged under the framework's ContentValues.TAG with the SDK's full error
        // text. Nothing is retried here.
        Log.e(ContentValues.TAG, "onBannerFailed:" + adError.getFullErrorInfo());
    }
    @Override
    public void onBannerClicked(ATAdInfo adInfo) {
        // banner点击回调
    }
    @Override
    public void onBannerShow(ATAdInfo adInfo) {
        // banner展示回调
    }
    /**
     * The banner is removed from whichever ViewGroup holds it. Because of the null checks, a close
     * before the view is attached, or a repeated close, does nothing.
     */
    @Override
    public void onBannerClose(ATAdInfo adInfo) {
        // banner关闭回调
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
    @Override
    public void onBannerAutoRefreshed(ATAdInfo adInfo) {
        // banner自动刷新的回调
    }
    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        // A refresh failure is only logged. The view is not touched.
        Log.e(ContentValues.TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
    }
}
