// Stand-in for the Pangle ad SDK: the ad loader. A banner load builds its view through the slot's
// MediationNativeToBannerListener from a native ad of image mode `imageMode` (tests set it), and
// hands the ad back through NativeExpressAdListener on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static int imageMode = 2;

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IMediationNativeAdInfo info = new IMediationNativeAdInfo(imageMode);
            View view = adSlot.mediationAdSlot.nativeToBannerListener.getMediationBannerViewFromNativeAd(info);
            if (view == null) {
                listener.onError(-1, "no banner view for image mode " + imageMode);
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(view)));
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
