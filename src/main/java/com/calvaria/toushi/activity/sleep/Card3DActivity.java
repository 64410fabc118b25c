package com.calvaria.toushi.activity.sleep;

import app.main.core.AdConfig;
import app.ad.interstitial.CardInterstitialListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.anythink.interstitial.api.ATInterstitial;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * Screen that shows the card layout and loads an interstitial for the placement at index 1 of
 * AdConfig.adPlacements; adPlacements must hold at least two entries.
 */
public class Card3DActivity extends BaseActivity {
    public LinearLayout backLayout;
  public ATInterstitial interstitialAd;
  @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card3d);
        backLayout=findViewById(R.id.lay_back);

        backLayout.setOnClickListener(v -> finish());

      //cp广告
      String placementId = AdConfig.adPlacements.get(1).getChaping();//插屏广告的唯一标识
      // The field is always null here on a fresh instance, so a new ad object and listener are
      // created on every onCreate.
      if (interstitialAd == null){
        interstitialAd = new ATInterstitial(this, placementId);
        interstitialAd.setAdListener(new CardInterstitialListener(this,placementId));
      }
      // load only fetches the ad; showing it is left to the listener.
      interstitialAd.load();

    }

    @Override
    public void init() {

    }
}
