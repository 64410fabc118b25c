/*
 * Runs the home screen: initView binds the views, fills the greeting, the image carousel and a
 * banner ad, and wires the buttons; initData sets up the sign button and asks the server for a
 * notice and an update link. A sign tap loads a rewarded video whose listener gets this fragment,
 * and giveReward posts the sign request, then stores the new gold total and a sign flag. Both live
 * wallpaper buttons store wallpaperMode before the camera check, because the permission result
 * reads it again. The context field is set in initView and read by initData, the network callbacks
 * and the dialogs, so those rely on initView having run first. A picked image is copied into app
 * storage and applied as a wallpaper.
 */
package com.calvaria.toushi.fragment;

import app.util.AppUtils;
import app.net.http.callback.JsonCallback;
import app.net.http.model.RequestHeaders;
import app.net.http.request.PostRequest;
import app.net.http.request.RequestBase;
import app.net.http.call.RequestExecutor;
import app.main.core.AdConfig;
import app.common.core.task.Task;
import app.ad.callback2.BannerListener;
import app.ad.callback2.DismissListener;
import app.ad.callback2.RewardVideoListener;
import app.toolkit.ClickGuard;
import app.toolkit.ApkDownloader;
import app.toolkit.DeviceInfo;
import common.app.core.parallax.data.WallpaperConfig;
import app.base.log.helper.AdLogHelper;
import org.greenrobot.eventbus.EventBus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.banner.api.ATBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.mine.MineActivity;
import com.calvaria.toushi.base.BaseFragment;
import com.calvaria.toushi.bean.GROMOREBean;
import com.calvaria.toushi.bean.GongGaoBean;
import com.calvaria.toushi.bean.QianDaoBean;
import com.calvaria.toushi.view.LoadingLayout;
import com.calvaria.toushi.wallpapers.WallpaperService;
import com.calvaria.toushi.wallpapers.WallpaperServiceQian;
import com.calvaria.toushi.wallpapers.image.ImageWallpaperService;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fields are public, so the static helpers below, which take the fragment as an argument, can
 * reach the views and the context directly.
 */
public class HomeFragment extends BaseFragment {

    public TextView greetingText;
    public Banner banner;

    // controls
    public TextView threeDButton;
    public TextView liveWallpaperButton;
    public TextView pickImageButton;
    public TextView mineButton;
    public TextView signButton;

    public TextView liveWallpaperQianButton;

    public Task task;

    /**
     * Created on the first sign tap and kept for later taps; each tap replaces its listener and
     * loads again.
     */
    public ATRewardVideoAd rewardVideoAd;

    public FrameLayout bannerContainer;

    // 0 = WallpaperService, 1 = WallpaperServiceQian
    public int wallpaperMode = 0;
    /**
     * Shown as soon as a sign tap starts the ad load.
     */
    public LoadingLayout loadingLayout;

    /**
     * Null until initView assigns it from requireContext.
     */
    public Context context;

    /**
     * 创建 HomeFragment 实例的静态方法
     *
     * @return HomeFragment 实例
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    //签到（SIGN 激励视频的奖励），服务器同步
    public static void giveReward(HomeFragment home) {
        // The token falls back to an empty string when none is stored; the version code is sent as
        // a string, as header values are.
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", AppUtils.get(home.context, "token", "").toString());
        headers.put("ac", "TOUSHI");
        headers.put("uuid", DeviceInfo.getUuid());
        headers.put("phoneName", DeviceInfo.getPhoneName());
        headers.put("avi", "" + AppUtils.getVersionCode(home.context));

        // Tagged with the fragment and sent with the single xy parameter taken from AdConfig.
        RequestBase<String> request = new PostRequest<String>("https://api.wallpaper-app.example/user/sign");
        request.tag = home;
        request.headers.putAll(headers);
        request.params.put("xy", AdConfig.xyParam);

        JsonCallback<String> signCallback = new JsonCallback<String>() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Only code 100 counts as success; any other code is ignored without a message.
                QianDaoBean bean = AdLogHelper.fromJson("HomeFragment", body, body, QianDaoBean.class);
                if (bean.getCode() == 100) {
                    // The reward adds to the stored total, with 0 when nothing is stored yet; for
                    // example 20 stored plus 5 in the response stores 25.
                    int goldNum = (int) AppUtils.get(home.context, "goldNum", 0) + bean.getData().getGold();
                    AppUtils.put(home.context, "goldNum", goldNum);
                    // initData reads this flag on later launches and shows the button as already
                    // signed instead of wiring the ad flow.
                    AppUtils.put(home.context, "sign", true);
                    home.signButton.setText("今日已签到");
                    home.signButton.setClickable(false);
                    showSignDialog(home);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Log.e("sign", "" + e.getMessage());
            }
        };
        // The same callback object acts as both result callback and body converter, and is passed
        // to the executor as well.
        request.callback = signCallback;
        request.converter = signCallback;
        new RequestExecutor<String>(request).execute(signCallback);
    }

    /**
     * Not cancelable, so back presses and outside taps don't close it; only the close icon or the
     * button dismiss it.
     */
    public static void showSignDialog(HomeFragment home) {
        View view = LayoutInflater.from(home.context).inflate(R.layout.sign_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(home.context, R.style.Theme_Dialog).setView(view).create();
        ImageView closeIv = view.findViewById(R.id.iv_close);
        TextView sureTv = view.findViewById(R.id.sign_button);
        TextView contentTv = view.findViewById(R.id.sign_text);
        dialog.setCancelable(false);
        closeIv.setOnClickListener(v -> dialog.dismiss());
        sureTv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override

    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // The stored sign flag chooses the branch; when it is true the button gets no listener at
        // all.
        if ((Boolean) AppUtils.get(context, "sign", false)) {
            signButton.setText("今日已签到");
            signButton.setClickable(false);
        } else {
            signButton.setOnClickListener(v -> {
                // Rapid repeat taps are dropped, so one tap starts only one ad load.
                if (ClickGuard.isRapidClick()) {
                    return;
                }

                loadingLayout.showLoading();
                // Uses the first entry of AdConfig.adPlacements; an empty list throws here.
                String adPlacementId = AdConfig.adPlacements.get(0).getJili();

                if (rewardVideoAd == null) {
                    //实例化激励视频广告
                    rewardVideoAd = new ATRewardVideoAd(requireActivity(), adPlacementId);
                }

                //添加激励视频回调
                rewardVideoAd.setAdListener(new RewardVideoListener(this, adPlacementId));

                // The bean is serialized to JSON with Gson and sent as user_custom_data next to
                // the stored userId, through setLocalExtra, before the load.
                GROMOREBean bean = new GROMOREBean();
                bean.setType("SIGN");
                bean.setAppCode("TOUSHI");
                bean.setUserId(AppUtils.get(requireContext(), "userId", "").toString());
                Gson gson = new Gson();
                String extraData = gson.toJson(bean);
                //设置需要的信息
                Map<String,Object> localExtra = new HashMap<>();
                localExtra.put("user_id", AppUtils.get(requireContext(), "userId", "").toString());
                localExtra.put("user_custom_data", extraData);
                rewardVideoAd.setLocalExtra(localExtra);

                //发起激励视频加载
                rewardVideoAd.load();
            });
        }
        // Writes "1" when the key is absent or empty; an existing value is left as it is.
        if (AppUtils.get(context, "first", "").equals("")) {
            AppUtils.put(context, "first", "1");
        }
        // Any exception thrown while the notice request is built or started is only printed, so
        // initData still completes.
        try {
            fetchNoticeAndUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the host activity to the service's chooser; used when wallpaperMode is 0.
     */
    public void setLiveWallpaper() {
        WallpaperService.chooseWallpaper(requireActivity());
    }

    /**
     * Same as setLiveWallpaper, for wallpaperMode 1.
     */
    public void setLiveWallpaperQian() {
        WallpaperServiceQian.chooseWallpaper(requireActivity());
    }

    @Override
    public void initView(@NonNull View root, @Nullable Bundle savedInstanceState, @NonNull ViewGroup parent) {
        // bind
        loadingLayout = root.findViewById(R.id.loading);
        greetingText = root.findViewById(R.id.greeting_text);
        banner = root.findViewById(R.id.banner);
        threeDButton = root.findViewById(R.id.three_d_button);
        liveWallpaperButton = root.findViewById(R.id.live_wallpaper_button);
        pickImageButton = root.findViewById(R.id.pick_image_button);
        mineButton = root.findViewById(R.id.mine_button);
        signButton = root.findViewById(R.id.sign_button);
        liveWallpaperQianButton = root.findViewById(R.id.live_wallpaper_qian_button);

        // Assigned here; every later use of the context field depends on this line.
        context = requireContext();

        bannerContainer = root.findViewById(R.id.bannerContainer);


        Log.e("dsdsd", "" + AppUtils.get(context, "step", 0));

        // Builds a config of three layer paths in the app's "three-d" external files folder and
        // three factors, all added in the same order.
        threeDButton.setOnClickListener(v -> {
            File dir = requireActivity().getExternalFilesDir("three-d");
            File l1 = new File(dir, "l1.webp");
            File l2 = new File(dir, "l2.webp");
            File l3 = new File(dir, "l3.png");

            WallpaperConfig config = new WallpaperConfig();
            config.addImage(l1.getAbsolutePath());
            config.addImage(l2.getAbsolutePath());
            config.addImage(l3.getAbsolutePath());
            config.addFactor(-0.4f);
            config.addFactor(10.0f);
            config.addFactor(0.9f);

            // If any one of the three files is missing, all three are copied again from assets; on
            // an IOException the tap stops without applying anything.
            if (!l1.exists() || !l2.exists() || !l3.exists()) try {
                copyAssetToFile("l1.webp", l1);
                copyAssetToFile("l2.webp", l2);
                copyAssetToFile("l3.png", l3);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            ImageWallpaperService.applySettings(requireContext(), config);
        });

        // The mode must be set before the check, because the permission result handler picks the
        // service from it.
        liveWallpaperButton.setOnClickListener(v -> {
            wallpaperMode = 0;
            checkCameraAndSetWallpaper();
        });

        liveWallpaperQianButton.setOnClickListener(v -> {
            wallpaperMode = 1;
            checkCameraAndSetWallpaper();
        });

        // Opens the system document picker for any image type; the chosen Uri comes back through
        // imagePickerLauncher.
        pickImageButton.setOnClickListener(v -> imagePickerLauncher.launch(new String[]{"image/*"}));

        mineButton.setOnClickListener(v -> startActivity(new Intent(requireContext(), MineActivity.class)));

        // greeting
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 1 to 11 give the morning greeting and 12 to 17 the afternoon one; 0 and 18 to 23
        // fall to the evening text, so 00:30 shows the evening greeting.
        if (hour > 0 && hour < 12) greetingText.setText("早上好!");
        else if (hour > 11 && hour < 18) greetingText.setText("下午好!");
        else greetingText.setText("晚上好!");

        // Three fixed CDN images; each is loaded with Glide and cut to 30 pixel rounded corners
        // when bound.
        List<String> images = new ArrayList<>();
        images.add("http://cdn.wallpaper-app.example" + "/toushishouji/pic/1.jpg");
        images.add("http://cdn.wallpaper-app.example" + "/toushishouji/pic/2.jpg");
        images.add("http://cdn.wallpaper-app.example" + "/toushishouji/pic/3.png");
        banner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(requireContext()).load(data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(context));
        banner.isAutoLoop(true);
        banner.setIndicator(new CircleIndicator(context));
        banner.setScrollBarFadeDuration(1000);
        banner.setIndicatorSelectedColor(Color.GREEN);
        banner.start();

        // The banner ad uses the first placement entry, takes the full screen width in pixels with
        // a wrap-content height, and is added to its container before the listener is set and the
        // load starts.
        String adPlacementId = AdConfig.adPlacements.get(0).getBanner();
        // Initialize Ad
        final ATBannerView bannerView = new ATBannerView(requireActivity());
        bannerView.setPlacementId(adPlacementId);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);

        bannerContainer.addView(bannerView);

        bannerView.setBannerAdListener(new BannerListener(this, bannerView));

        // The scenario string here is "banner_ad_show_1".
        bannerView.setScenario("banner_ad_show_" + 1);

        //Load Ad
        bannerView.loadAd();
    }


    /**
     * If the permission is missing, it asks with request code 454 and at the same time shows a
     * dialog whose two buttons only dismiss it; the wallpaper is then set from
     * onRequestPermissionsResult.
     */
    public void checkCameraAndSetWallpaper() {
        // 检查相机权限
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            // The fragment asks, so the answer comes back to its onRequestPermissionsResult.
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 454);
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.auth_negative_dialog, null, false);
            AlertDialog dialog = new AlertDialog.Builder(requireContext(), R.style.Theme_Dialog).setView(view).create();
            TextView refuseTv = view.findViewById(R.id.cancel_auth);
            TextView authTv = view.findViewById(R.id.go_auth);
            refuseTv.setOnClickListener(view1 -> dialog.dismiss());
            authTv.setOnClickListener(view1 -> dialog.dismiss());
            dialog.show();
            // 当权限通过后再试[根据onRequestPermissionsResult中的返回值执行方法]
        } else {
            // 如果权限已经授予，执行设置壁纸操作
            if (wallpaperMode == 0) {
                setLiveWallpaper();
            } else {
                setLiveWallpaperQian();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus and cancels and clears task if one is set.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 454 is handled; an empty result array, as from a cancelled request, is
        // treated as a denial and shows the toast.
        if (requestCode == 454) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限请求成功，执行设置壁纸操作
                if (wallpaperMode == 0) {
                    setLiveWallpaper();
                } else {
                    setLiveWallpaperQian();
                }
            } else {
                // 用户拒绝权限请求，提示开启权限
                Toast.makeText(requireContext(), "请打开相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts with the token, app code and version headers, but not the device headers that
     * giveReward adds.
     */
    public final void fetchNoticeAndUpdate() {
        // Build headers
        Object token = AppUtils.get(context, "token", "");
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", token.toString());
        headers.put("ac", "TOUSHI");
        headers.put("avi", "" + AppUtils.getVersionCode(requireContext()));

        RequestBase<String> request = new PostRequest<String>("https://api.wallpaper-app.example/app");
        request.tag = this;
        request.headers.putAll(headers);

        JsonCallback<String> noticeCallback = new JsonCallback<String>() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                GongGaoBean bean = AdLogHelper.fromJson("notice", body, body, GongGaoBean.class);
                // On code 100 the notice and the update link are checked separately, so both
                // dialogs can appear, the update one on top.
                if (bean.getCode() == 100) {
                    // When notice present, show dialog
                    if (bean.getData().getNotice() != null && !bean.getData().getNotice().equals("")) {
                        // Inflates with the context field through getHostContext, not through
                        // requireContext.
                        View view = LayoutInflater.from(getHostContext(HomeFragment.this)).inflate(R.layout.msg_dialog, null, false);
                        AlertDialog noticeDialog = new AlertDialog.Builder(getHostContext(HomeFragment.this), R.style.Theme_Dialog).setView(view).create();
                        noticeDialog.setCancelable(false);
                        TextView titleTv = view.findViewById(R.id.title);
                        TextView sureTv = view.findViewById(R.id.sure_button);
                        TextView contentTv = view.findViewById(R.id.tv_content);
                        ImageView closeIv = view.findViewById(R.id.cancel);

                        // The close icon dismisses through DismissListener; the confirm button
                        // also dismisses, but skips rapid repeat taps.
                        closeIv.setOnClickListener(new DismissListener(noticeDialog));

                        titleTv.setText("公告");
                        contentTv.setText(bean.getData().getNotice());
                        sureTv.setText("确认");
                        sureTv.setOnClickListener(view1 -> {
                            if (ClickGuard.isRapidClick()) {
                                return;
                            }
                            noticeDialog.dismiss();
                        });
                        noticeDialog.show();
                    }

                    // When update URL present, show update dialog
                    if (bean.getData().getUpdateUrl() != null && !bean.getData().getUpdateUrl().equals("")) {
                        // Any non-null, non-empty link opens the update prompt.
                        showUpdateDialog(bean.getData().getUpdateUrl());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Log.e("notice", "" + e.getMessage());
            }
        };
        request.callback = noticeCallback;
        request.converter = noticeCallback;
        new RequestExecutor<String>(request).execute(noticeCallback);
    }

    /**
     * Reuses the permission dialog layout with new texts; it is not cancelable, so only the cancel
     * button closes it, and the confirm button starts a download while leaving the dialog open.
     */
    private void showUpdateDialog(final String apkUrl) {
        View updateView = LayoutInflater.from(context).inflate(R.layout.auth_negative_dialog, null, false);
        AlertDialog updateDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).setView(updateView).create();
        TextView cancelTv = updateView.findViewById(R.id.cancel_auth);
        TextView confirmTv = updateView.findViewById(R.id.go_auth);
        TextView contentTv = updateView.findViewById(R.id.permiss_message);
        updateDialog.setCancelable(false);
        contentTv.setText(Html.fromHtml("检测到新版本，是否更新？"));
        cancelTv.setText("取消");
        confirmTv.setText("更新");

        cancelTv.setOnClickListener(v -> dismissDialog(updateDialog, v));

        confirmTv.setOnClickListener(v -> downloadApk(apkUrl, v));

        updateDialog.show();
    }

    public void downloadApk(String url, View v) {
        // The download starts by building ApkDownloader with the context, the link and a fixed
        // file name.
        new ApkDownloader(context, url, "zlzq.apk");
    }

    /**
     * Streams the asset into outFile with Okio; try-with-resources closes both ends even on
     * failure, and an IOException goes up to the caller.
     */
    public final void copyAssetToFile(String assetName, File outFile) throws IOException {
        try (okio.Source source = okio.Okio.buffer(okio.Okio.source(requireActivity().getAssets().open(assetName)));
             okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(outFile))) {
            sink.writeAll(source);
            sink.flush();
        }
    }

    /**
     * Static bridge from the launcher callback to saveImageFromUri.
     */
    public static void onImagePicked(HomeFragment home, android.net.Uri uri) {
        home.saveImageFromUri(uri);
    }

    /**
     * Returns the field, so it is null before initView runs.
     */
    public static Context getHostContext(HomeFragment home) {
        return home.context;
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Registered as a field initializer, during construction, so the registration happens before
     * the fragment is created, as the Activity Result API needs.
     */
    public ActivityResultLauncher<String[]> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(),
            uri -> onImagePicked(HomeFragment.this, uri));

    public final void saveImageFromUri(android.net.Uri uri) {
        // The picker returns null when the user backs out, and then nothing is saved.
        if (uri == null) return;
        try (InputStream in = requireActivity().getContentResolver().openInputStream(uri);
             okio.Source source = okio.Okio.buffer(okio.Okio.source(in))) {
            File dir = requireActivity().getExternalFilesDir("wallpapers");
            // The name is the current time in milliseconds plus ".jpg", whatever the source
            // format, for example 123456789.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            File outFile = new File(dir, fileName);
            try (okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(outFile))) {
                sink.writeAll(source);
                sink.flush();
            }

            // apply as wallpaper via ImageWallpaperService helper
            WallpaperConfig config = new WallpaperConfig();
            config.addImage(outFile.getAbsolutePath());
            ImageWallpaperService.applySettings(requireContext(), config);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
