/*
 * Shows the circular clock layout, makes the back bar close the screen, and starts loading an
 * interstitial ad in onCreate. The ad object is built once per activity instance and gets a
 * listener holding this activity and the same placement id.
 */
package com.calvaria.toushi.activity.sleep;

import app.main.core.AdConfig;
import app.ad.interstitial.CircularInterstitialListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.anythink.interstitial.api.ATInterstitial;
import com.pengyeah.electimeview.ElecTimeView;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * Screen for the circular clock; unlike the other sleep screens it uses the placement at index 0
 * of AdConfig.adPlacements.
 */
public class CircularActivity extends BaseActivity {
    public LinearLayout backLayout;
  public ATInterstitial interstitialAd;
  @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);
        backLayout=findViewById(R.id.lay_back);
        ElecTimeView elecTimeView=findViewById(R.id.etv_main);

        backLayout.setOnClickListener(v -> finish());

      //cp广告
      String placementId = AdConfig.adPlacements.get(0).getChaping();//插屏广告的唯一标识
      // The null check keeps one ATInterstitial per activity instance, so its listener is attached
      // only once before the first load.
      if (interstitialAd == null) {
        interstitialAd = new ATInterstitial(this, placementId);
        interstitialAd.setAdListener(new CircularInterstitialListener(this,placementId));
      }
      // load() only requests the ad; nothing in this class shows it.
      interstitialAd.load();
    }

    @Override
    public void init() {

    }
}
