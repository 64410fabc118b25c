/*
 * Builds the user's profile screen. initView looks up every view, loads two banner ads and sets
 * the share handlers. initData then wires the other rows to their screens and posts a user-info
 * request; its answer fills in the nickname, invite code, avatar and gold count. Gold appears
 * twice: as the raw count, and divided by 100 as a decimal. onResume repaints both from the stored
 * "goldNum" value. Every field is assigned in initView, so initView must run before initData or
 * onResume touch those fields.
 */
package com.calvaria.toushi.fragment;

import app.util.AppUtils;
import app.base.log.helper.AdLogHelper;
import app.net.http.call.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.RequestHeaders;
import app.net.http.request.RequestBase;
import app.net.http.request.PostRequest;
import app.main.core.AdConfig;
import app.ad.callback2.CopyInviteCodeListener;
import app.toolkit.DeviceInfo;
import lib.app.core.util.ImageSaver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.shop.ShopActivity;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.MainWebActivity;
import com.calvaria.toushi.activity.mine.AboutActivity;
import com.calvaria.toushi.activity.mine.AgreementActivity;
import com.calvaria.toushi.activity.mine.HistoryActivity;
import com.calvaria.toushi.activity.mine.TiXianActivity;
import com.calvaria.toushi.activity.mine.TuiJianActivity;
import com.calvaria.toushi.activity.mine.YinSiActivity;
import com.calvaria.toushi.base.BaseFragment;
import com.calvaria.toushi.bean.UserMineBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A fragment whose layout comes from getLayoutId. BaseFragment is expected to call initView and
 * then initData with it.
 */
public class MineFragment extends BaseFragment {

    public LinearLayout llZhangdan;
    public LinearLayout ll_zhekou;
    /**
     * Set from requireContext() in initView. Click handlers and the user-info callback use it
     * later, so it must not be read before initView runs.
     */
    public Context context;

    public TextView tvName;
    public TextView tvId;
    public TextView tvJinbi;
    public TextView tvJinbiShow;
    /**
     * Shows gold divided by 100, while tvJinbi shows the raw count. For example, 1234 gold shows
     * "1234" in tvJinbi and "12.34" here.
     */
    public TextView tvJinbiReal;
    public ImageView ivUserIcon;
    public RelativeLayout rl_tuisong;
    public RelativeLayout rlBt;
    public RelativeLayout rl_appfenxiang;
    public RelativeLayout rlAbout;
    public RelativeLayout rlDashang;
    public RelativeLayout rlHistory;
    public RelativeLayout rl_beian;
    public RelativeLayout rl_yonghuxieyi;
    public RelativeLayout rl_yinsizhengce;
    public FrameLayout fl_banner1;
    public FrameLayout fl_banner2;

    @Override
    public void onResume() {
        super.onResume();
        // Shows whatever is stored under "goldNum" through its toString, so this line works with
        // any stored type.
        tvJinbi.setText(AppUtils.get(context, "goldNum", 0).toString());
        // AppUtils.get's default is 0, so with no stored "goldNum" the cast yields 0; the stored value
        // must be an Integer or this cast fails at runtime.
        int gold = (int) AppUtils.get(context, "goldNum", 0);
        // Float division keeps the fraction: 250 gold gives 2.5f, which prints as "2.5" rather
        // than "2.50". The server answer in initData sets the same text with the same division.
        tvJinbiReal.setText(gold / 100f + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minev2;
    }

    @Override
    public void initView(View inflate, Bundle savedInstanceState, ViewGroup container) {
        ivUserIcon = inflate.findViewById(R.id.iv_usericon);
        tvName = inflate.findViewById(R.id.tv_name);
        tvId = inflate.findViewById(R.id.tv_id);
        tvJinbi = inflate.findViewById(R.id.tv_jinbi);
        tvJinbiShow = inflate.findViewById(R.id.tv_jinbishow);
        tvJinbiReal = inflate.findViewById(R.id.tv_jinbishow2);
        rlBt = inflate.findViewById(R.id.rl_bt);
        rl_appfenxiang = inflate.findViewById(R.id.rl_appfenxiang);
        rlAbout = inflate.findViewById(R.id.rl_about);
        rlDashang = inflate.findViewById(R.id.rl_dashang);
        rlHistory = inflate.findViewById(R.id.rl_history);
        rl_tuisong = inflate.findViewById(R.id.rl_tuisong);
        ll_zhekou = inflate.findViewById(R.id.ll_zhekou);
        rl_beian = inflate.findViewById(R.id.rl_beian);
        rl_yonghuxieyi = inflate.findViewById(R.id.rl_yonghuxieyi);
        rl_yinsizhengce = inflate.findViewById(R.id.rl_yinsizhengce);
        llZhangdan = inflate.findViewById(R.id.ll_zhangdan);
        fl_banner1 = inflate.findViewById(R.id.fl_banner1);
        fl_banner2 = inflate.findViewById(R.id.fl_banner2);

        // Taken after the view lookups and before any handler is attached, so every handler here
        // and in initData sees a non-null context.
        context = requireContext();
        rl_tuisong.setOnClickListener(v -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
            shareIntent.putExtra(Intent.EXTRA_TEXT, "透视手机免费用 " + "https://www.pgyer.com/toushi");//分享内容
            shareIntent.setType("text/plain");//分享文本
            Intent intent = Intent.createChooser(shareIntent, "title");
            // The check is made on the raw share intent rather than the chooser. If no app can
            // take plain-text sends, the click does nothing instead of throwing.
            if (shareIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        });
        rl_appfenxiang.setOnClickListener(v -> startActivity(new Intent(requireContext(), TuiJianActivity.class)));

        // Indexes 3 and 4 feed the upper and lower banner containers, so the placement list must
        // hold at least five entries.
        loadBannerAd(AdConfig.adPlacements.get(3).getBanner(), fl_banner1);
        loadBannerAd(AdConfig.adPlacements.get(4).getBanner(), fl_banner2);
    }

    /**
     * Creates a new banner view on each call and adds it to the container before loading. Calling
     * this twice for one container stacks two banners in it.
     */
    public final void loadBannerAd(String placementId, FrameLayout container) {
        ATBannerView bannerView = new ATBannerView(requireActivity());
        bannerView.setPlacementId(placementId);

        // Specify the width and height of the banner ad.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // WRAP_CONTENT lets the banner take its own height while it spans the full screen width.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                screenWidth, height);
        // Set the parameters for displaying the ad view.
        bannerView.setLayoutParams(layoutParams);

        // The view is attached before loadAd, so it is already sized to the screen width while the
        // ad loads.
        container.addView(bannerView);

        // Only the failure callbacks log, and only close changes the layout. Loaded, shown,
        // clicked and refreshed events are ignored.
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerFailed(AdError adError) {
                AdLogHelper.logError(adError, AdLogHelper.newLog("onBannerFailed:"), "MineFragment");
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (bannerView != null) {
                    // Removing the view through its own parent works whichever container holds it.
                    // The null check skips a banner that is already detached.
                    if (bannerView.getParent() != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                AdLogHelper.logError(adError, AdLogHelper.newLog("onBannerAutoRefreshFail:"), "MineFragment");
            }
        });
        // The scenario is set before loadAd so the load is reported under it.
        bannerView.setScenario("banner_ad_show_1");
        bannerView.loadAd();
    }

    @Override
    public void initData() {
        // Each row here only starts another screen, except the user-info request further down and
        // the dialog opened by rlDashang.
        ll_zhekou.setOnClickListener(v -> startActivity(new Intent(context, ShopActivity.class)));
        rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HistoryActivity.class);
                startActivity(intent);
            }
        });
        rl_beian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainWebActivity.class);
                // MainWebActivity receives the page to open through the "location" extra, as it
                // does for the privacy row below.
                intent.putExtra("location", "https://beian.miit.gov.cn/#/Integrated/index");
                startActivity(intent);
            }
        });
        rlDashang.setOnClickListener(v -> {
            // Inflating with a null parent means the dialog gives the layout its window. The
            // layout's own root layout params are not applied.
            View inflate = LayoutInflater.from(context).inflate(R.layout.alert_yiyuanv2, null, false);
            android.app.AlertDialog show = new android.app.AlertDialog.Builder(context, R.style.DialogBox).setView(inflate).create();
            TextView tv_baocun = inflate.findViewById(R.id.tv_baocun);
            ImageView iv_pic = inflate.findViewById(R.id.iv_pic);
            ImageView iv_close = inflate.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(v1 -> show.dismiss());
            Glide.with(context).load("http://cdn.apps.appserver.example/apk/weixin.jpg").into(iv_pic);
            // Back and outside taps cannot close the dialog, so it closes only through the close
            // icon or the save button.
            show.setCancelable(false);
            // Saving takes the image from the view; if Glide has not finished loading, there may
            // be nothing to save. A failure is told to the user and the dialog still closes.
            tv_baocun.setOnClickListener(v12 -> {
                try {
                    ImageSaver imageSaver = new ImageSaver(context);
                    imageSaver.saveImage(iv_pic);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.toast(context, "保存失败");
                }
                show.dismiss();
            });
            show.show();
        });
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
            }
        });
        llZhangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TiXianActivity.class);
                // The amount goes as a fixed String extra, so the receiver must read it with
                // getStringExtra, not as a number.
                intent.putExtra("money", "635");
                startActivity(intent);
            }
        });

        // toString turns the stored value into the header text. The header map is built first and
        // then copied into the request with putAll.
        String token = AppUtils.get(context, "token", "").toString();
        String url = "https://api.appserver.example/user/info";
        RequestHeaders requestHeaders = new RequestHeaders();
        // The stored token is sent as-is; with no token saved, AppUtils.get's "" default is sent as
        // the header value.
        requestHeaders.put("Authorization", token);
        requestHeaders.put("ac", "TOUSHI");
        // The request also identifies the device, the app and its version code, with version code
        // turned to text by string concatenation.
        requestHeaders.put("uuid", DeviceInfo.getUuid());
        requestHeaders.put("phoneName", DeviceInfo.getPhoneName());
        requestHeaders.put("avi", AppUtils.getVersionCode(requireContext()) + "");
        RequestBase<String> stringPostRequest = new PostRequest<>(url);
        // The tag ties this request to the fragment instance.
        stringPostRequest.tag = this;
        stringPostRequest.headers.putAll(requestHeaders);

        JsonCallback<String> stringJsonCallback = new UserInfoCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // The data part is read before the code is checked. For any code other than 100,
                // nothing on screen changes and the stored-gold values from onResume stay shown.
                UserMineBean bean = AdLogHelper.fromJson("MineFragment", json, json, UserMineBean.class);
                UserMineBean.DataBean data = bean.getData();
                if (bean.getCode() == 100) {
                    tvName.setText(data.getNickname());
                    // The text is the fixed prefix from newLog with the invitation code appended.
                    tvId.setText(AdLogHelper.newLog("邀请码:").append(data.getInvitationCode()).toString());
                    Glide.with(context).load(bean.getData().getHeadUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivUserIcon);
                    // The listener receives this callback, which is a UserInfoCallback holding the
                    // fragment, together with the parsed data.
                    tvJinbiShow.setOnClickListener(new CopyInviteCodeListener(this, data));
                    // The server count replaces the onResume value on screen but is not written
                    // back to "goldNum" here, so the next onResume shows the stored value again.
                    tvJinbi.setText(bean.getData().getGoldNum() + "");
                    tvJinbiReal.setText(bean.getData().getGoldNum() / 100.0f + "");
                }
            }
        };

        // The same callback object serves both as result handler and converter; replacing one
        // without the other changes what type onSuccess receives in json.
        stringPostRequest.callback = stringJsonCallback;
        stringPostRequest.converter = stringJsonCallback;
        // The executor runs the request with the same callback set above, so results arrive in
        // onSuccess.
        new RequestExecutor<>(stringPostRequest).execute(stringJsonCallback);

        // This row opens YinSiActivity, while rl_yinsizhengce opens the web page below.
        rlBt.setOnClickListener(v -> startActivity(new Intent(context, YinSiActivity.class)));
        rl_yinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainWebActivity.class);
                intent.putExtra("location", "https://apps.appserver.example/file/toushishouji/doc/yinsi.html");
                startActivity(intent);
            }
        });
        rl_yonghuxieyi.setOnClickListener(v -> {
            Intent intent = new Intent(context, AgreementActivity.class);
            // AgreementActivity takes its heading from the "title" extra.
            intent.putExtra("title", "用户注册协议");
            startActivity(intent);
        });
    }

    /** The user-info answer's callback; CopyInviteCodeListener reaches the fragment through it. */
    public abstract class UserInfoCallback extends JsonCallback<String> {
        /**
         * Captures the enclosing fragment when the anonymous subclass in initData is created, so
         * code holding only the callback can reach it.
         */
        public MineFragment mineFragment = MineFragment.this;
    }

}
