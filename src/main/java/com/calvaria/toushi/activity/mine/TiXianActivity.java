/*
 * Runs the coin-to-cash withdrawal screen. It reads the stored coin balance and requests a server
 * list of per-day withdrawal tiers, shown in a three-column grid. A second tab with six fixed
 * amounts appears only for large balances. Both tabs share one RecyclerView and one confirm view
 * (loadingView), so whichever tab was built last owns the confirm click handler and its selection
 * field, selectedItem or selectedMoney. On the day tab, an eligible confirm click loads a rewarded
 * video ad tagged with the user id, while applyWithdraw sends an MD5-signed POST for the selected
 * day. One interstitial and two banner ads are loaded in onCreate.
 */
package com.calvaria.toushi.activity.mine;

import app.util.AppUtils;
import app.base.log.helper.AdLogHelper;
import app.net.http.call.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.RequestHeaders;
import app.net.http.request.PostRequest;
import app.main.core.AdConfig;
import app.ad.expressbanner.CancelDialogListener;
import app.ad.expressbanner.DismissDialogListener;
import app.ad.expressbanner.TiXianInterstitialListener;
import app.ad.expressbanner.TiXianRewardListener;
import app.toolkit.ApkDownloader;
import app.toolkit.ClickGuard;
import app.toolkit.DeviceInfo;
import app.toolkit.StatusBarUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.norbedex.shop.ShopActivity;
import com.google.gson.Gson;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.MainWebActivity;
import com.calvaria.toushi.adapter.DayMoneyAdapter;
import com.calvaria.toushi.adapter.MoneyAdapter;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.bean.GROMOREBean;
import com.calvaria.toushi.bean.MoneyBean;
import com.calvaria.toushi.bean.TiXianBean;
import com.calvaria.toushi.bean.TiXianListBean;
import com.calvaria.toushi.view.ConfigLoadingView;
import com.calvaria.toushi.view.LoadingLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TiXianActivity extends BaseActivity {
    /**
     * Created on the first eligible confirm click and reused afterwards, though a fresh listener
     * is attached on every such click.
     */
    public ATRewardVideoAd rewardVideoAd;
    public ATInterstitial interstitialAd;

    public FrameLayout topBannerContainer;
    public FrameLayout bottomBannerContainer;
    public LinearLayout shopButton;
    public LoadingLayout loadingLayout;
    public RecyclerView recyclerView;
    public LinearLayout backButton;
    public TextView goldText;
    /**
     * The 635 default never reaches the screen, because onCreate overwrites it with the stored
     * "goldNum" value, or 0 when nothing is stored.
     */
    public int goldNum = 635;
    /**
     * Starts at 1000 to match the first fixed amount, which is preselected; it is compared against
     * goldNum at 100 coins per unit.
     */
    public int selectedMoney = 1000;
    public TextView ruleText;
    public ConfigLoadingView loadingView;
    public TextView stepTab;
    public TextView moneyTab;
    public TextView withdrawnText;
    public List<MoneyBean> moneyList;
    /**
     * Set to the lowest-day tier when the step list loads and read by applyWithdraw for its "day"
     * parameter, so it stays null until that request succeeds.
     */
    public TiXianListBean.DataBean.ListBean selectedItem;

    @Override
    public void init() {
        String money = getIntent().getStringExtra("money");
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian);

        StatusBarUtils.setLightStatusBar(this, true);
        LinearLayout rootLay = findViewById(R.id.root_lay);
        goldText = findViewById(R.id.gold_text);
        backButton = findViewById(R.id.back_Button);
        ruleText = findViewById(R.id.rule_text);
        recyclerView = findViewById(R.id.recyclerView);
        loadingView = findViewById(R.id.loadingView);
        stepTab = findViewById(R.id.step_tab);
        moneyTab = findViewById(R.id.money_tab);
        withdrawnText = findViewById(R.id.withdrawn_text);
        loadingLayout = findViewById(R.id.loadingLayout);

        backButton.setOnClickListener(v -> finish());
        // AppUtils.get returns an Object, so the stored value must really be an Integer for this
        // cast; 0 is the default.
        goldNum = (int) AppUtils.get(this, "goldNum", 0);
        // Shows coins and yuan at 100 coins per yuan; the float division keeps the cents, so 635
        // becomes "635=6.35元".
        goldText.setText(goldNum + "=" + (float) goldNum / 100 + "元");

        // The fixed-amount tab is only offered from 60000 coins up; below that, only the day tab
        // can be reached.
        if (goldNum < 60000) {
            moneyTab.setVisibility(View.GONE);
        }

        // The day tab is selected and requested by default, and its success callback also installs
        // the confirm handler.
        showStepTab();

        stepTab.setOnClickListener(v -> {
            showStepTab();
        });

        moneyTab.setOnClickListener(v -> {
            moneyTab.setTextColor(Color.parseColor("#FF9248"));
            stepTab.setTextColor(Color.parseColor("#333333"));

            // Rebuilt on every tab click, so the grid always restarts with only the first amount
            // marked as clicked.
            moneyList = new ArrayList<>();
            // The loop fills six fixed amounts: 1000, 2500, 3000, 3500, 4000 and 6000.
            for (int i = 0; i < 6; i++) {
                MoneyBean moneyBean = new MoneyBean();
                if (i == 0) {
                    moneyBean.setMoney(1000);
                    moneyBean.setClick(true);
                }
                if (i == 1) {
                    moneyBean.setMoney(2500);
                }
                if (i == 2) {
                    moneyBean.setMoney(3000);
                }
                if (i == 3) {
                    moneyBean.setMoney(3500);
                }
                if (i == 4) {
                    moneyBean.setMoney(4000);
                }
                if (i == 5) {
                    moneyBean.setMoney(6000);
                }
                moneyList.add(moneyBean);
            }
            //给RecyclerView添加GridLayoutManager布局管理器
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            //给RecyclerView添加适配器
            MoneyAdapter adapter = new MoneyAdapter(this, moneyList);
            recyclerView.setAdapter(adapter);
            //给适配器设置点击监听
            adapter.setListener((position) -> {
                // Keeps a single selection: only the tapped position is marked, its amount is
                // copied into selectedMoney, and then the whole grid is redrawn.
                for (int i = 0; i < moneyList.size(); i++) {
                    MoneyBean dayBean = moneyList.get(i);
                    if (i == position) {
                        dayBean.setClick(true);
                        selectedMoney = moneyList.get(i).getMoney();
                    } else {
                        dayBean.setClick(false);
                    }
                }
                adapter.notifyDataSetChanged();
            });

            // Replaces any day-tab handler on the shared confirm view until the day tab is tapped
            // again.
            loadingView.setOnClickListener(v1 -> {
                // The 6000 amount has its own threshold of 101000 coins, and when that is met it
                // shows a contact dialog instead of the generic check.
                if (selectedMoney == 6000) {
                    if (goldNum < 101000) {
                        AppUtils.showDialog(this, "金币不足", "");
                        return;
                    }
                    AppUtils.showDialog(this, "添加QQ12345678领取", "");
                    return;
                }

                // Every other amount needs 100 coins per unit, so 2500 requires 250000 coins. A
                // balance that passes still only gets the "quota gone for today" dialog, and no
                // request is sent.
                if (goldNum < selectedMoney * 100) {
                    AppUtils.showDialog(this, "金币不足", "");
                    return;
                }
                AppUtils.showDialog(this, "今日额度已抢完，试试兑换手机", "");
            });
        });

        topBannerContainer = findViewById(R.id.top_banner_container);
        bottomBannerContainer = findViewById(R.id.bottom_banner_container);

        shopButton = findViewById(R.id.shop_button);

        shopButton.setOnClickListener(v -> startActivity(new Intent(this, ShopActivity.class)));


        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        ruleText.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainWebActivity.class);
            intent.putExtra("location", "https://api.service.example/tixianrule/ZQDT");
            startActivity(intent);
        });

        // Placements are picked by list index: 1 for the interstitial, 3 and 4 for the top and
        // bottom banners, and 0 for the rewarded video below.
        String chaping = AdConfig.adPlacements.get(1).getChaping();
        // The null check keeps one interstitial per activity instance, and it is loaded at once.
        // Its listener receives the placement id as well.
        if (interstitialAd == null) {
            interstitialAd = new ATInterstitial(this, chaping);//间隔页
            interstitialAd.setAdListener(new TiXianInterstitialListener(this, chaping));
        }

        interstitialAd.load();

        // 设置旗帜Ad Unit ID
        String bannerId = AdConfig.adPlacements.get(3).getBanner();
        // 添加旗帜AD
        addBannerAd(bannerId, topBannerContainer);


        // 设置旗帜Ad Unit ID
        String bannerId2 = AdConfig.adPlacements.get(4).getBanner();
        // 添加旗帜AD
        addBannerAd(bannerId2, bottomBannerContainer);

    }

    /**
     * Builds a banner that is as wide as the screen and wraps its height, and adds it to the
     * container before loading it. Failures are logged under this screen's tag, and the banner
     * removes itself when closed.
     */
    public final void addBannerAd(String banner, FrameLayout targetContainer) {
        // 创建旗帜AD
        ATBannerView bannerView = new ATBannerView(this);
        bannerView.setPlacementId(banner);

        // 获取屏幕宽度并设置旗帜AD大小
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels; // 屏幕宽度
        int height = ViewGroup.LayoutParams.WRAP_CONTENT; // 自适应高度

        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // 将旗帜AD添加到目标容器
        targetContainer.addView(bannerView);

        // 设置旗帜广告监听器
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                AdLogHelper.logError(adError, AdLogHelper.newLog("onBannerFailed:"), "TiXianActivity");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Removes the banner from whatever parent it has at close time, so the container
                // collapses. The parent check avoids acting on a view that is already detached.
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                AdLogHelper.logError(adError, AdLogHelper.newLog("onBannerAutoRefreshFail:"), "TiXianActivity");
            }
        });

        // The scenario is set before loadAd so that it applies to this load.
        bannerView.setScenario("banner_ad_show_1");
        bannerView.loadAd();
    }

    /**
     * Highlights the day tab and POSTs to the step endpoint with token, app-code and version
     * headers. On code 100 it fills the grid, the withdrawn total and the confirm handler; any
     * other code shows the server message as a toast.
     */
    public final void showStepTab() {
        stepTab.setTextColor(Color.parseColor("#FF9248"));
        moneyTab.setTextColor(Color.parseColor("#333333"));

        // A missing token falls back to an empty string and is still sent as the Authorization
        // header.
        String token = AppUtils.get(this, "token", "").toString();
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", token);
        headers.put("ac", "TOUSHI");
        headers.put("avi", AppUtils.getVersionCode(TiXianActivity.this) + "");

        String url = "https://api.service.example/tixian/step";
        PostRequest<String> postRequest = new PostRequest<>(url);
        postRequest.tag = this;
        postRequest.headers.putAll(headers);
        JsonCallback<String> callback = new JsonCallback<String>() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(String json, Call call, Response response) {
                TiXianListBean bean = AdLogHelper.fromJson("TiXianActivity", json, json, TiXianListBean.class);
                // 100 is the only code treated as success.
                if (bean.getCode() == 100) {
                    //给RecyclerView添加GridLayoutManager布局管理器
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(TiXianActivity.this, 3, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    //给RecyclerView添加适配器
                    List<TiXianListBean.DataBean.ListBean> list = bean.getData().getList();
                    // Sorting ascending by day puts the smallest day at index 0. The get(0) on the
                    // next line therefore throws if the server returns an empty list.
                    Collections.sort(list, Comparator.comparing(TiXianListBean.DataBean.ListBean::getDay));

                    selectedItem = list.get(0);
                    // The total is read in hundredths, so 1250 becomes "12.5元"; dividing by 100.0
                    // avoids integer truncation.
                    withdrawnText.setText(AdLogHelper.newLog("已提现金额：").append(bean.getData().getTotal() / 100.0).append("元").toString());

                    DayMoneyAdapter adapter = new DayMoneyAdapter(TiXianActivity.this, list, bean.getData());
                    recyclerView.setAdapter(adapter);
                    //给适配器设置点击监听
                    adapter.setListener((position) -> {
                        // Uses the same single-select pattern as the fixed-amount grid, but here
                        // it stores the whole tier object.
                        for (int i = 0; i < list.size(); i++) {
                            TiXianListBean.DataBean.ListBean dayBean = list.get(i);
                            if (i == position) {
                                dayBean.setClick(true);
                                selectedItem = list.get(i);
                            } else {
                                dayBean.setClick(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    });

                    loadingView.setOnClickListener(v1 -> {
                        // Repeated taps within ClickGuard's window are dropped before any dialog
                        // or ad request starts.
                        if (ClickGuard.isRapidClick()) return;
                        boolean sign = (boolean) AppUtils.get(TiXianActivity.this, "sign", false);
                        // A false or missing stored "sign" flag means the user has not signed in
                        // today, so they are sent to the home page instead.
                        if (sign) {
                            // A nonzero allow value means a withdrawal is still possible today;
                            // zero shows the "already withdrawn today" dialog.
                            if (bean.getData().getAllow() != 0) {

                                // The loading overlay is shown before the ad request starts.
                                loadingLayout.showLoading();

                                // 激励视频Ad Unit ID
                                String videoId = AdConfig.adPlacements.get(0).getJili();
                                if (rewardVideoAd == null) {
                                    rewardVideoAd = new ATRewardVideoAd(TiXianActivity.this, videoId);
                                }
                                // The listener is replaced on every eligible click, so it always
                                // carries this activity and the current placement id.
                                rewardVideoAd.setAdListener(new TiXianRewardListener(TiXianActivity.this, videoId));

                                // The custom data is a JSON object typed "SIGN" that carries the
                                // app code and user id. It is handed to the ad, together with the
                                // plain user_id, as local extras before load().
                                GROMOREBean gromoreBean = new GROMOREBean();
                                gromoreBean.setType("SIGN");
                                gromoreBean.setAppCode("TOUSHI");
                                gromoreBean.setUserId(AppUtils.get(TiXianActivity.this, "userId", "").toString());

                                Gson gson = new Gson();
                                String userId = AppUtils.get(TiXianActivity.this, "userId", "").toString();

                                String userCustomData = gson.toJson(gromoreBean);

                                Map<String, Object> localExtra = new HashMap<>();
                                localExtra.put("user_id", userId);
                                localExtra.put("user_custom_data", userCustomData);

                                rewardVideoAd.setLocalExtra(localExtra);
                                rewardVideoAd.load();

                                return;
                            }
                            AppUtils.showDialog(TiXianActivity.this, "今日您已提现\n可以去抽奖赚取更多金币~", "确认");
                        } else {
                            AppUtils.showDialog(TiXianActivity.this, "今天您还未签到\n请去首页签到", "确认");
                        }
                    });

                } else {
                    AppUtils.toast(TiXianActivity.this, bean.getMsg() + "");
                }
            }
        };
        // The same callback object also acts as the response converter for the request.
        postRequest.callback = callback;
        postRequest.converter = callback;
        new RequestExecutor<>(postRequest).execute(callback);
    }

    /**
     * Builds the sign header and POSTs the selected day to the apply endpoint. A success dialog is
     * shown on code 100, and the server message otherwise. It needs selectedItem to be set by a
     * successful showStepTab load; otherwise reading its day throws a NullPointerException.
     */
    public final void applyWithdraw() {
        String token = AppUtils.get(this, "token", "").toString();
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", token);
        headers.put("ac", "TOUSHI");
        headers.put("uuid", DeviceInfo.getUuid());
        String userId = AppUtils.get(TiXianActivity.this, "userId", "").toString();
        // append returns the same instance, so seedBuilder, appCodeBuilder, methodBuilder,
        // signBuilder and signSource are all one StringBuilder, and every append below extends the
        // same signature source.
        StringBuilder seedBuilder = new StringBuilder().append(AppUtils.getSignSeed(this, userId));
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String channelName = appInfo.metaData.get("UMENG_CHANNEL") + "";

        } catch (Exception e) {

            try {
                Context context = getApplicationContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= 28) {
                    packageInfo.getLongVersionCode();
                } else {
                    String.valueOf(1);
                }

            } catch (Exception ee) {

            }


        }
        // Extends the seed with the app code.
        StringBuilder appCodeBuilder = seedBuilder.append("TOUSHI");
        String isForeground = "";

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(this.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    isForeground = "@1";
                } else {

                    isForeground = "@2";
                }
            }
        }

        // TextUtils.isEmpty on a non-empty literal is false, so "POST" is always appended here.
        StringBuilder methodBuilder = appCodeBuilder.append(TextUtils.isEmpty("context") ? "GET" : "POST");
        String yesterdayText = "";
        Date today = new Date();
        Date yesterday = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DAY_OF_MONTH, -1); // 在当前日期基础上减一天
        yesterday = calendar.getTime(); // 获取昨天的日期

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        yesterdayText = sdf.format(yesterday).toString();

        methodBuilder.append("TOUSHI");
        methodBuilder.append("/tixian/apply");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getExternalFilesDir(null);
            } else {
                Environment.getExternalStorageDirectory();
            }

        } else {
            // IO文件操作存储的根路径
            Environment.getRootDirectory();

        }

        // The user id goes in after the app code and path, and before the version code.
        methodBuilder.append(userId);
        String epochDateText = "";
        Date epochDate = new Date(1);

        SimpleDateFormat sdTEST = new SimpleDateFormat("yyyy-MM-dd");
        epochDateText = sdTEST.format(epochDate).toString();

        // Stays 0 if the package lookup fails; on API 28 and above the long version code is used,
        // and the older int field otherwise.
        long versionCode = 0L;
        try {
            Context context = getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                long allVersionTypes = packageInfo.getLongVersionCode();
                versionCode = allVersionTypes;

            } else {
                int allVersionTypes = packageInfo.versionCode;
                versionCode = allVersionTypes;
                String.valueOf(1L + versionCode);

            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        AppUtils.clearCache(this);

        try {
            Context context = getApplicationContext();
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String processMark;

        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(this.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    processMark = "@";
                } else {
                    processMark = "*";
                }
            }
        }
        // The version code enters the signature as a decimal string, for example "0" when the
        // lookup failed.
        String verCode = versionCode + "";

        Date today2 = new Date();
        Date yesterday2 = new Date();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(today2);
        calendar2.add(Calendar.DAY_OF_MONTH, -1);
        yesterday2 = calendar2.getTime();

        // The returned string is appended to the signature right after the version code.
        String isShowww = ApkDownloader.openMarketDetail(TiXianActivity.this, "isShoww", "isIp");
        new SimpleDateFormat("MM-dd").format(yesterday2);
        ApkDownloader.openMarketDetail(this, "isShoww", "isIp");

        // The seed is computed a second time and appended after that string.
        String verTime = AppUtils.getSignSeed(this, userId);

        ApkDownloader.collectPackageNames(TiXianActivity.this);

        // The full source order is: seed, TOUSHI, POST, TOUSHI, /tixian/apply, userId, version
        // code, the returned string, seed, TOUSHI, /tixian/apply, POST. Changing any part or its
        // order changes the sign.
        StringBuilder signBuilder = methodBuilder.append(verCode).append(isShowww).append(verTime);
        StringBuilder signSource = signBuilder.append("TOUSHI");

        signSource.append("/tixian/apply");


        signSource.append("POST");
        byte[] hash = null;
        try {
            String tVSDKVersion = signSource.toString();
            // The MD5 digest is taken over the string's bytes in the platform's default charset.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(tVSDKVersion.getBytes());

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        // Writes two lowercase hex characters per byte and pads bytes below 0x10, so 0x0a becomes
        // "0a" and the 16-byte digest becomes 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        headers.put("sign", hex.toString());
        headers.put("avi", AppUtils.getVersionCode(TiXianActivity.this) + "");

        PostRequest<String> postRequest = new PostRequest<>("https://api.service.example/tixian/apply");
        postRequest.headers.putAll(headers);
        postRequest.tag = this;

        postRequest.params.put("day", selectedItem.getDay());

        JsonCallback<String> callback = new JsonCallback<String>() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(String json, Call call, Response response) {
                TiXianBean bean = AdLogHelper.fromJson("TiXianActivity", json, json, TiXianBean.class);
                // On success the dialog cannot be dismissed by back or outside taps; only the
                // close and confirm views, each given a listener wrapping the dialog, can close
                // it.
                if (bean.getCode() == 100) {
                    View view = LayoutInflater.from(TiXianActivity.this).inflate(R.layout.dialog, null, false);
                    AlertDialog alertDialog = new AlertDialog.Builder(TiXianActivity.this, R.style.CustomAlertDialog).setView(view).create();
                    alertDialog.setCancelable(false);
                    TextView textView = view.findViewById(R.id.items_enter);
                    TextView title = view.findViewById(R.id.title);
                    ImageView closeButton = view.findViewById(R.id.back_Button);
                    title.setText("提现成功，几分钟到账，去微信查看~");
                    closeButton.setOnClickListener(new CancelDialogListener(alertDialog));

                    textView.setOnClickListener(new DismissDialogListener(alertDialog));
                    if (!json.equals("")) {
                        textView.setText("确认");
                    }
                    alertDialog.show();
                } else {
                    // Any non-100 code shows the server's message in a dialog.
                    AppUtils.showDialog(TiXianActivity.this, bean.getMsg() + "", "确认");
                }
            }
        };
        postRequest.callback = callback;
        postRequest.converter = callback;
        new RequestExecutor<>(postRequest).execute(callback);
    }
}
