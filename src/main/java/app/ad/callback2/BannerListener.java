/*
 * Receives banner ad events for a HomeFragment banner. Load failures and auto-refresh failures are
 * logged under the HomeFragment tag. Closing the banner detaches its view from the parent layout,
 * and all other events are ignored.
 */
package app.ad.callback2;

import app.base.log.helper.AdLogHelper;

import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calvaria.toushi.fragment.HomeFragment;

public class BannerListener implements ATBannerListener {

    public final ATBannerView bannerView;

    /**
     * The fragment argument is not kept; only the banner view is stored, so it can be removed on
     * close.
     */
    public BannerListener(HomeFragment fragment, ATBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailed(AdError adError) {
        AdLogHelper.logError(adError, AdLogHelper.newLog("onBannerFailed:"), "HomeFragment");
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {

    }

    @Override
    public void onBannerShow(ATAdInfo entity) {

    }

    @Override
    public void onBannerClose(ATAdInfo entity) {
        // Both checks skip a missing view or one that is already detached, so a repeated close
        // does nothing.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        AdLogHelper.logError(adError, AdLogHelper.newLog("onBannerAutoRefreshFail:"), "HomeFragment");
    }
}
