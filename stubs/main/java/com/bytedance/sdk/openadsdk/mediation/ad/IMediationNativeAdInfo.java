// Stand-in for the Pangle ad SDK: a native ad of a given image mode; no network, so its texts and
// image URLs are empty (null) unless a test sets them.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.List;

public class IMediationNativeAdInfo {
    public int adImageMode;
    public String title;
    public String description;
    public String source;
    public String imageUrl;
    public List<String> imageList;

    public IMediationNativeAdInfo(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
