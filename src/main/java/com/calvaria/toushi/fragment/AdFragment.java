/*
 * Runs an ad-reward screen: tiles and a sign button start rewarded video ads, two banners are
 * shown, and each earned reward is reported to the server. A click handler first sets the shared
 * fields rewardKind and rewardType, then either calls loadRewardVideo directly or opens
 * showRewardDialog, which calls it. When the ad loads, the listener shows it, and onReward uses
 * rewardKind to choose uploadGold (kinds 0, 1, 2) or signIn (kind 12). These fields must be set
 * before the load starts, because the load sends rewardType and the reward callback reads
 * rewardKind later. Counters, gold and the sign flag come from the AppUtils store, and onResume
 * re-reads gold and the sign flag.
 */
package com.calvaria.toushi.fragment;

import app.net.http.call.RequestExecutor;
import app.net.http.model.RequestHeaders;
import app.net.http.request.PostRequest;
import app.util.AppUtils;
import app.main.core.AdConfig;
import app.ad.callback2.AdRewardCallback;
import app.ad.callback2.SignInCallback;
import app.toolkit.ClickGuard;
import app.toolkit.DeviceInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.gson.Gson;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.ad.DaKaActivity;
import com.calvaria.toushi.base.BaseFragment;
import com.calvaria.toushi.bean.GROMOREBean;
import com.calvaria.toushi.utils.TextViewUtils;
import com.calvaria.toushi.view.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class AdFragment extends BaseFragment {

    public LinearLayout layoutFirst;//用户开始抽奖的金币模块
    public LinearLayout layoutSecond;//用于开始抽奖的红包模块
    /**
     * Tiles three to five behave the same: each sets rewardKind 2 and opens the watch dialog, with
     * no daily-count check, unlike tiles one and two.
     */
    public LinearLayout layoutThird;
    public LinearLayout layoutFourth;
    public LinearLayout layoutFifth;
    /**
     * Opens DaKaActivity directly; no ad is involved.
     */
    public LinearLayout layoutDaKa;
    public TextView tvGoldNum;//用户金币数量
    public ImageView ivIconOne;//晃动图标
    public ImageView ivIconTwo;//晃动图标
    public TextViewUtils tvSignButton;//用户点击进行签到领取金币的模块
    public TextView tvContinuousSign;//连续签到天数
    public LoadingLayout loadingLayout;//广告加载等待视图
    /**
     * One Animation instance is shared by both shaking icons and is cancelled in onDestroy.
     */
    public Animation animation = null;//动画对象
    public ATRewardVideoAd rewardVideoAd; //激励视频广告对象
    public String rewardVideoAdId; //rewardVideoAd 所属的广告位
    public FrameLayout bannerLayoutOne;//Banner广告容器一
    public FrameLayout bannerLayoutTwo;//Banner广告容器二
    /**
     * Captured in initView; signIn and onResume read it, so both rely on initView having run
     * first.
     */
    public Context context;
    /**
     * Set by the click handlers: 0 for tile one, 1 for tile two, 2 for tiles three to five, 12 for
     * signing by ad. onReward reads it when the reward arrives, so it reflects the most recent
     * click.
     */
    public int rewardKind;//激励视频广告分类
    /**
     * Refreshed only by the tile one click handler.
     */
    public int allowTimes;//允许抽奖次数
    /**
     * Copied into the GROMOREBean type on every load, so values such as "0", "HONG_BAO" and "SIGN"
     * travel with the ad request.
     */
    public String rewardType = "";


    @Override
    public int getLayoutId() {
        return R.layout.ad_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        tvContinuousSign = view.findViewById(R.id.tv_days);
        tvSignButton = view.findViewById(R.id.tv_sign_button);
        ivIconOne = view.findViewById(R.id.iv_icon_money);
        tvGoldNum = view.findViewById(R.id.tv_get_money_num);
        ivIconTwo = view.findViewById(R.id.iv_icon_two);
        layoutFirst = view.findViewById(R.id.layout_first);
        layoutSecond = view.findViewById(R.id.layout_second);
        layoutThird = view.findViewById(R.id.layout_third);
        layoutFourth = view.findViewById(R.id.layout_fourth);
        layoutFifth = view.findViewById(R.id.layout_fifth);
        layoutDaKa = view.findViewById(R.id.layout_daka);
        context = requireContext();
        loadingLayout = view.findViewById(R.id.layout_loading);
        bannerLayoutOne = view.findViewById(R.id.banner_ad_layout_1);
        bannerLayoutTwo = view.findViewById(R.id.banner_ad_layout_2);
        // Defaults to 0 when nothing is stored; the cast assumes the stored value is an int.
        int continuousLoginDays = (int) AppUtils.get(context, "continuousLoginDays", 0);
        //设置签到天数
        tvContinuousSign.setText("连续签到 " + continuousLoginDays + " 天");
        //加载晃动动画图标
        animation = AnimationUtils.loadAnimation(context, R.anim.animation_vibrate_more);
        // Both icons get the same instance, so a single start() makes them shake in step.
        ivIconOne.setAnimation(animation);
        ivIconTwo.setAnimation(animation);
        animation.start();//动画启动
        //拿现金的模块一
        layoutFirst.setOnClickListener(v -> {
            // Re-read from the store on every click; a missing or zero count shows the limit
            // dialog instead of an ad.
            allowTimes = (int) AppUtils.get(requireContext(), "allowGTimes", 0);
            if (isAdded()) {
                if (allowTimes > 0) {
                    rewardKind = 0;
                    rewardType = "0";
                    // Tile one gets no placement of its own: the dialog loads the reward id of
                    // placement index 3.
                    showRewardDialog(requireContext());
                } else {
                    AppUtils.showDialog(requireContext(), "今日抽奖次数上限", "去提现");
                }
            }
        });

        //开启抽大奖的模块二
        layoutSecond.setOnClickListener(v -> {
            if (isAdded()) {
                // Tile two uses its own counter, allowLTimes, and skips the dialog, loading
                // placement index 2 directly.
                int allowLTimes = (int) AppUtils.get(requireContext(), "allowLTimes", 0);
                if (allowLTimes > 0) {
                    rewardKind = 1;
                    rewardType = "HONG_BAO";
                    // The fragment's overlay is hidden again by the ad listener on load or on load
                    // failure.
                    loadingLayout.showLoading();
                    loadRewardVideo(AdConfig.adPlacements.get(2).getJili());
                } else {
                    AppUtils.showDialog(requireContext(), "今日抽奖次数上限", "去提现");
                }
            }
        });
        //模块三
        layoutThird.setOnClickListener(v -> {
            rewardKind = 2;
            rewardType = "0";
            showRewardDialog(requireContext());
        });
        //模块四
        layoutFourth.setOnClickListener(v -> {
            rewardKind = 2;
            rewardType = "0";
            showRewardDialog(requireContext());
        });
        //模块五
        layoutFifth.setOnClickListener(v -> {
            rewardKind = 2;
            rewardType = "0";
            showRewardDialog(requireContext());
        });
        //模块六
        layoutDaKa.setOnClickListener(v -> startActivity(new Intent(context,DaKaActivity.class)));
        // Banner placements use indices 1 and 2; each call adds a new banner view to its
        // container.
        loadBanner(AdConfig.adPlacements.get(1).getBanner(), bannerLayoutOne);
        loadBanner(AdConfig.adPlacements.get(2).getBanner(), bannerLayoutTwo);
    }

    @Override
    public void initData() {

    }

    //加载激励视频广告的方法
    public final void loadRewardVideo(String adId) {
        // The ad object is built for each new placement id; later calls with the same id keep the
        // object and only replace its listener.
        if (rewardVideoAd == null || !adId.equals(rewardVideoAdId)) {
            // A new placement id replaces the ad object; the same id keeps the old object with its
            // earlier load state.
            rewardVideoAd = new ATRewardVideoAd(requireActivity(), adId);
            rewardVideoAdId = adId;
        }
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                loadingLayout.hideLoading();
                //进入广告场景
                ATRewardVideoAd.entryAdScenario(adId, "reward_video_ad_show_1");
                if (rewardVideoAd.isAdReady()) {
                    rewardVideoAd.show(requireActivity(), "reward_video_ad_show_1");
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                loadingLayout.hideLoading();
                // Nothing is retried after a failed load; the user must click again.
                Log.e("AdFragment", "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e("AdFragment", "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());

            }


            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onReward(final ATAdInfo adInfo) {// 领取奖励
                // Any value other than 0, 1, 2 or 12 makes no server call.
                if (rewardKind == 0 || rewardKind == 1 || rewardKind == 2) {
                    AdFragment.uploadGold(AdFragment.this);
                } else if (rewardKind == 12) {
                    signIn(AdFragment.this);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {

            }
        });
        //设置透出参数
        GROMOREBean gromoreBean = new GROMOREBean();
        gromoreBean.setType(rewardType);
        gromoreBean.setAppCode("TOUSHI");
        gromoreBean.setUserId(AppUtils.get(requireContext(), "userId", "").toString());
        String gromoreJson = new Gson().toJson(gromoreBean);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("user_id", AppUtils.get(requireContext(), "userId", "").toString()); //用于标识当前用户
        localExtra.put("user_custom_data", gromoreJson);
        rewardVideoAd.setLocalExtra(localExtra);
        // Loading is asynchronous; the ad is shown from onRewardedVideoAdLoaded, not here.
        rewardVideoAd.load();
    }

    /**
     * 加载Banner广告
     */
    public final void loadBanner(String id, FrameLayout layout) {
        // Creates a fresh banner view on every call; nothing is reused.
        ATBannerView bannerView = new ATBannerView(requireActivity());
        bannerView.setPlacementId(id);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full screen width in pixels with wrapped height, e.g. a 1080 px wide screen gives a 1080
        // px wide banner.
        int bannerW = dm.widthPixels;

        bannerView.setLayoutParams(new FrameLayout.LayoutParams(bannerW, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view is attached before loadAd, so it already holds its place in the container.
        layout.addView(bannerView);

        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e("AdFragment", "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Closing removes the banner from its parent, and no new banner is loaded.
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e("AdFragment", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());

            }
        });
        // The scenario is set before loadAd is called.
        bannerView.setScenario("banner_ad_show_1");
        //调用load接口以加载广告
        bannerView.loadAd();
    }

    //观看激励视频的弹窗
    public void showRewardDialog(Context context) {
        try {
            // The dialog cannot be cancelled by back or an outside tap, so only the close icon or
            // the watch button ends it.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null, false);
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).setView(view).create();
            alertDialog.setCancelable(false);
            TextView tvWatch = view.findViewById(R.id.tv_watch_vedio);
            // This local overlay belongs to the dialog and shadows the field; the ad listener
            // hides only the fragment's overlay.
            LoadingLayout loadingLayout = view.findViewById(R.id.layout_loading);
            ImageView ivClose = view.findViewById(R.id.iv_close_red_money);
            ivClose.setOnClickListener(v -> alertDialog.dismiss());
            tvWatch.setOnClickListener(v -> {
                // ClickGuard drops repeated taps so one dialog does not start several loads.
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                loadingLayout.showLoading();
                loadRewardVideo(AdConfig.adPlacements.get(3).getJili());
                //延迟半秒关闭弹窗
                new Handler().postDelayed(alertDialog::dismiss, 500);
            });
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    //签到，服务器同步奖励
    public static void signIn(AdFragment adFragment) {
        // Reads adFragment.context, which initView sets. The headers are the stored token, a fixed
        // "ac" code, the device uuid and name, and the version code.
        String token = AppUtils.get(adFragment.context, "token", "").toString();
        RequestHeaders requestHeaders = new RequestHeaders();
        requestHeaders.put("Authorization", token);
        requestHeaders.put("ac", "TOUSHI");//设置自定义请求头
        requestHeaders.put("uuid", DeviceInfo.getUuid());
        requestHeaders.put("phoneName", DeviceInfo.getPhoneName());
        // The version code is joined with an empty string to turn it into a header text.
        requestHeaders.put("avi", AppUtils.getVersionCode(adFragment.requireContext()) + "");
        PostRequest<String> postRequest = new PostRequest<>("https://api.demo-host.example/user/sign");
        postRequest.tag = adFragment;
        postRequest.headers.putAll(requestHeaders);
        postRequest.params.put("xy", AdConfig.xyParam);
        SignInCallback signInCallback = new SignInCallback(adFragment);
        postRequest.callback = signInCallback;
        // One SignInCallback serves as both the callback and the response converter.
        postRequest.converter = signInCallback;
        new RequestExecutor<>(postRequest).execute(signInCallback);
    }

    //上传金币
    public static void uploadGold(AdFragment fragment) {
        // Sends the same header set as signIn, then a multipart POST for the reward.
        String token = AppUtils.get(fragment.requireContext(), "token", "").toString();
        RequestHeaders requestHeaders = new RequestHeaders();
        requestHeaders.put("Authorization", token);
        requestHeaders.put("ac", "TOUSHI"); //设置自定义请求头
        requestHeaders.put("uuid", DeviceInfo.getUuid());
        requestHeaders.put("phoneName", DeviceInfo.getPhoneName());
        requestHeaders.put("avi", AppUtils.getVersionCode(fragment.requireContext()) + "");
        PostRequest<String> postRequest = new PostRequest<>("https://api.demo-host.example/gold/upload");
        postRequest.tag = fragment;
        postRequest.headers.putAll(requestHeaders);
        postRequest.isMultipart = true;
        // Every reward reports a fixed 100, whatever rewardKind it came from.
        postRequest.params.put("num", 100);
        AdRewardCallback rewardCallback = new AdRewardCallback(fragment);
        postRequest.callback = rewardCallback;
        // AdRewardCallback is both the callback and the converter, and it receives this fragment.
        postRequest.converter = rewardCallback;
        new RequestExecutor<>(postRequest).execute(rewardCallback);
    }
    //显示金币获取弹窗
    public static void showCongratsDialog(AdFragment fragment, int gold) {
        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_congrats, null, false);
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogStyle).setView(view).create();
        ImageView ivClose = view.findViewById(R.id.iv_close_tip);
        TextView tvWithdrawal = view.findViewById(R.id.tv_withdrawal);
        TextView tvGold = view.findViewById(R.id.tv_reward);
        TextView tvCongrats = view.findViewById(R.id.tv_congrats);
        // The gold amount is turned into text by joining it with an empty string.
        tvGold.setText(gold + "");
        tvCongrats.setText("恭喜您!");
        tvWithdrawal.setText("开心收下");
        // With the close icon hidden and the dialog not cancelable, only the "开心收下" button
        // dismisses it.
        ivClose.setVisibility(View.GONE);
        dialog.setCancelable(false);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        tvWithdrawal.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared animation is stopped only if initView created it.
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so gold and sign changes stored while away appear on return.
        int gold = (int) AppUtils.get(context, "goldNum", 0);
        tvGoldNum.setText("金币 ：" + gold);
        boolean sign = (boolean) AppUtils.get(context, "sign", false);
        if (sign) {
            // Turning clickable off after an earlier resume set a listener keeps the button from
            // responding once signed.
            tvSignButton.setClickable(false);
            tvSignButton.setText("今日已签到");
        } else {
            tvSignButton.setClickable(true);
            tvSignButton.setOnClickListener(v -> {
                int step = (int) AppUtils.get(context, "step", 0);
                // At 2000 steps or more, signing needs no ad. Below that, e.g. 1500, an ad on
                // placement index 1 plays, and its kind-12 reward calls signIn.
                if (step >= 2000) {
                    //签到
                    AdFragment.signIn(AdFragment.this);
                } else {
                    rewardKind = 12;
                    rewardType = "SIGN";
                    loadingLayout.showLoading();
                    loadRewardVideo(AdConfig.adPlacements.get(1).getJili());
                }
            });
        }
    }
}
