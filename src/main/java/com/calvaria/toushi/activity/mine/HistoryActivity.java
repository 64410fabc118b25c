/*
 * Shows a history screen with a back button, a view pager and a tab layout, and requests an
 * express banner ad from TTAdSdk. The ad slot asks for a 350 by 150 dp image and attaches a
 * native-to-banner mediation listener. The load result goes to an ExpressBannerListener. An
 * interaction listener and a dislike callback are created alongside it and kept in public fields.
 * onCreate ends by reading the stored token and building authorization and version-code headers.
 */
package com.calvaria.toushi.activity.mine;

import app.util.AppUtils;
import app.net.http.model.RequestHeaders;
import app.ad.expressbanner.HistoryDislikeCallback;
import app.ad.expressbanner.HistoryExpressAdListener;
import app.ad.expressbanner.HistoryNativeBannerListener;
import app.ad.expressbanner.ExpressBannerListener;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.google.android.material.tabs.TabLayout;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

public class HistoryActivity extends BaseActivity {
    public TTNativeExpressAd expressAd;
    public FrameLayout bannerContainer;
    public LinearLayout backButton;

    public TTAdNative.NativeExpressAdListener expressAdListener;
    public TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        ViewPager2 viewPager = this.findViewById(R.id.runningviewPager2);
        TabLayout tabLayout = this.findViewById(R.id.tab_layout);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> finish());

        bannerContainer = findViewById(R.id.banner_container);

        // Image sizes are converted from dp to pixels so the request scales with screen density.
        // At density 3, for example, 350 by 150 dp becomes about 1050 by 450 px.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("102586629")
                .setImageAcceptedSize(AppUtils.dp2px(this, 350.0F), AppUtils.dp2px(this, 150.0F))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMediationNativeToBannerListener(new HistoryNativeBannerListener(this))
                        .build())
                .build();


        //广告创建与请求
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // All three listeners receive this activity and are created before loadBannerExpressAd is
        // called, so the fields are already set when the load begins.
        expressAdListener = new ExpressBannerListener(this);
        expressAdInteractionListener = new HistoryExpressAdListener(this);
        dislikeCallback = new HistoryDislikeCallback(this);
        ttAdNative.loadBannerExpressAd(adSlot, expressAdListener);

        // A missing token falls back to an empty string, which gives the header value "Bearer "
        // with nothing after it.
        String token = AppUtils.get(this, "token", "").toString();
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", "Bearer " + token);
        headers.put("vc", AppUtils.getVersionCode(this) + "");
    }

    public HistoryActivity() {
        String[] titles = new String[]{"运动数据", "金币数据"};
    }


    @Override
    public void init() {
    }

}
