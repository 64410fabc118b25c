/*
 * Shows a reward amount passed in the intent, a withdraw button that opens TiXianActivity, and a
 * full-width banner ad. The screen stays registered on the default EventBus for its lifetime and
 * closes itself when a Record event is delivered on the main thread.
 */
package com.calvaria.toushi.activity.ad;

import app.main.core.AdConfig;
import app.ad.callback.JiuBannerListener;
import app.model.holder.Record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.mine.TiXianActivity;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.view.raffleview.LuckyDrawView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JiuActivity extends BaseActivity {


    public LinearLayout backButton;
    public FrameLayout adContainer;
    public TextView amountText;
    public TextView withdrawButton;
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiu_activity);

        LuckyDrawView luckyDrawView = findViewById(R.id.luck_view);
        backButton = findViewById(R.id.ll_back);
        // 注册 EventBus
        EventBus.getDefault().register(this);

        // 初始化控件
        amountText = findViewById(R.id.tv_content);
        withdrawButton = findViewById(R.id.tv_confirm);

        // 设置返回按钮的点击事件
        backButton.setOnClickListener(v -> finish());

        // A missing "num" extra yields 0, shown as "0.0元". Other doubles print in Java's default
        // form, so 1.5 shows as "1.5元".
        double num = getIntent().getDoubleExtra("num",0f);
        Log.e("AdFragment", num + "---");

        amountText.setText(num +"元");

        // 初始化广告容器
        adContainer = findViewById(R.id.fl_ad);


        // 设置提现按钮的点击事件
        withdrawButton.setOnClickListener(v -> startActivity(new Intent(JiuActivity.this, TiXianActivity.class)));

        // 初始化广告横幅
        String placementId = AdConfig.adPlacements.get(3).getBanner();
        ATBannerView bannerView = new ATBannerView(this);
        //设置广告id
        bannerView.setPlacementId(placementId);
        //获取屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //根据需求去设置宽度
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dm.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(lp);


        adContainer.addView(bannerView);
        // The listener is attached before loadAd so it is in place for the load result.
        bannerView.setBannerAdListener(new JiuBannerListener(this,bannerView));

        //指定场景ID设置
        bannerView.setScenario("banner_ad_show_1");
        //开始ad loading
        bannerView.loadAd();
    }


    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's content is ignored; receiving any Record on the main thread is the signal to
     * close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Record event) {

        finish();
    }
}
