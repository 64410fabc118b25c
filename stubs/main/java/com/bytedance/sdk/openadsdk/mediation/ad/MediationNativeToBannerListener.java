// Stand-in for the Pangle ad SDK: the app builds a banner view from a native ad through this.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public abstract class MediationNativeToBannerListener {
    public abstract View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo info);
}
