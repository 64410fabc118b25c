/*
 * Shows the time disk view, starts its clock, makes the back bar close the screen, and begins
 * loading an interstitial ad during onCreate with a listener tied to this activity.
 */
package com.calvaria.toushi.activity.sleep;

import app.main.core.AdConfig;
import app.ad.interstitial.ClockInterstitialListener;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.anythink.interstitial.api.ATInterstitial;
import com.pengyeah.clockview.widgets.TimeDiskView;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * Screen for the time disk view, with an interstitial from the placement at index 1 of
 * AdConfig.adPlacements.
 */
public class ClockViewActivity extends BaseActivity {
    public LinearLayout backLayout;
  public ATInterstitial interstitialAd;
  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockview);
        backLayout=findViewById(R.id.lay_back);
        TimeDiskView timeView=findViewById(R.id.tdv_main);

        backLayout.setOnClickListener(v -> finish());
        // The clock is started right after the view lookup and before the ad request, so the disk
        // does not wait on the ad setup.
        timeView.startClock();

      //cp广告
      String placementId = AdConfig.adPlacements.get(1).getChaping();//插屏广告的唯一标识
      // The ad object is created only when the field is still null, so the listener is set once
      // per activity instance.
      if (interstitialAd == null){
        interstitialAd = new ATInterstitial(this, placementId);
        interstitialAd.setAdListener(new ClockInterstitialListener(this,placementId));
      }
      interstitialAd.load();
    }

    @Override
    public void init() {

    }

}
