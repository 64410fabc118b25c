/*
 * Handles AnyThink banner events for the logout screen. Load and auto-refresh failures are logged
 * under "LogOutActivity". A close removes the banner view given at construction from its parent,
 * and the remaining callbacks are empty.
 */
package app.ad.expressbanner;

import android.util.Log;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calvaria.toushi.activity.mine.LogOutActivity;

public class LogOutBannerListener  implements ATBannerListener {
    /**
     * The banner detached on close. If it is null, the close handler does nothing.
     */
    public final ATBannerView bannerView;
    public LogOutBannerListener(LogOutActivity activity, ATBannerView bannerView) {
        this.bannerView = bannerView;
    }
    @Override
    public void onBannerLoaded() {
        // 广告加载完成
    }
    @Override
    public void onBannerFailed(AdError adError) {
        // Only logged with the SDK's full error text. The banner is not reloaded here.
        Log.e("LogOutActivity", "onBannerFailed:" + adError.getFullErrorInfo());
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
     * Takes the banner out of its parent ViewGroup. If there is no parent, as after an earlier
     * close, nothing happens.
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
        // A failed refresh is logged, and the view is left as it is.
        Log.e("LogOutActivity", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
    }
}
