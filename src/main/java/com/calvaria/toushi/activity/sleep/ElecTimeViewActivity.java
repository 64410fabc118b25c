/*
 * Shows the electronic time layout, makes the back bar finish the screen, and starts loading an
 * interstitial ad in onCreate using a listener bound to this activity and placement id.
 */
package com.calvaria.toushi.activity.sleep;

import app.main.core.AdConfig;
import app.ad.interstitial.ElecTimeInterstitialListener;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.anythink.interstitial.api.ATInterstitial;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * Screen for the electronic time view; loads the interstitial for the placement at index 1 of
 * AdConfig.adPlacements.
 */
public class ElecTimeViewActivity extends BaseActivity {
    public LinearLayout backLayout;

  public ATInterstitial interstitialAd;
  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electimeview);
        backLayout=findViewById(R.id.lay_back);
        backLayout.setOnClickListener(v -> finish());

      //cp广告
      String placementId = AdConfig.adPlacements.get(1).getChaping();//插屏广告的唯一标识
      // The null guard builds the ATInterstitial and sets its listener only once for this activity
      // instance; load() below runs on every onCreate.
      if (interstitialAd == null){
        interstitialAd =  new ATInterstitial(this, placementId);
        interstitialAd.setAdListener(new ElecTimeInterstitialListener(this,placementId));
      }
      interstitialAd.load();

    }

    @Override
    public void init() {

    }
}
