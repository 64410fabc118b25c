/*
 * Runs a prize wheel with a per-day spin limit, plus a banner ad at the bottom. rotation checks
 * and updates the stored day and count before spinning luckPan. When the spin ends, LuckPanLayout
 * calls onAnimationEnd with the winning index, and that entry's value from gald_number is posted
 * to the server. Only a reply with code 100 adds the value to the locally stored goldNum and shows
 * the win dialog; its confirm button closes the screen.
 */
package com.calvaria.toushi.activity.ad;

import app.util.AppUtils;
import app.base.log.helper.AdLogHelper;
import app.main.core.AdConfig;
import app.ad.callback.ChouBannerListener;
import app.toolkit.DeviceInfo;
import app.toolkit.StatusBarUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.anythink.banner.api.ATBannerView;
import app.net.http.call.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.RequestHeaders;
import app.net.http.request.PostRequest;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.bean.GoldsNumBean;
import com.calvaria.toushi.view.LuckPanLayout;

import okhttp3.Call;
import okhttp3.Response;

public class ChouActivity extends BaseActivity implements LuckPanLayout.AnimationEndListener {

    public LuckPanLayout luckPan;
    /**
     * Entries of R.array.gald_number, indexed by the wheel's end position. Each entry must parse
     * as an int, or Integer.parseInt throws when the spin ends.
     */
    public String[] numbers;
    public LinearLayout backButton;
    public FrameLayout adContainer;

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chou);

        // 设置状态栏为浅色模式
        StatusBarUtils.setLightStatusBar(this, true);

        // 初始化奖项数字数组
        numbers = getResources().getStringArray(R.array.gald_number);

        // 找到LuckPanLayout视图并设置监听器
        luckPan = findViewById(R.id.luckpan);
        luckPan.setAnimationEndListener(this);

        // 设置开始按钮和提示图标
        ImageView startButton = findViewById(R.id.start_btn);
        ImageView tipIcon = findViewById(R.id.iv_tip);

        // 设置返回按钮点击事件
        backButton = findViewById(R.id.ll_back);
        backButton.setOnClickListener(v -> finish());

        // 初始化广告容器
        adContainer = findViewById(R.id.fl_ad);
        // Reads the fourth entry of AdConfig.adPlacements, so that list must hold at least four
        // entries when this screen opens.
        String placementId = AdConfig.adPlacements.get(3).getBanner();
        ATBannerView bannerView = new ATBannerView(this);
        bannerView.setPlacementId(placementId);
        // 获取屏幕宽度并设置广告视图布局参数
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The banner takes the full screen width in pixels, with wrap-content height inside the ad
        // container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);

        // 将广告视图添加到广告容器中
        adContainer.addView(bannerView);
        // The listener is attached before loadAd so it is in place for the load result.
        bannerView.setBannerAdListener(new ChouBannerListener(this,bannerView));
        bannerView.setScenario("banner_ad_show_1");
        bannerView.loadAd();

    }


    @Override
    public void init() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onAnimationEnd(int index) {
        // 抽奖结束后上传抽中的金币数
        String token = AppUtils.get(this, "token", "").toString();

        // Sends the stored token as a Bearer credential, along with the app version code, device
        // uuid and phone name. The prize itself goes in the multipart field num.
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", "Bearer " + token);
        headers.put("avi", AppUtils.getVersionCode(this) + "");
        headers.put("uuid", DeviceInfo.getUuid());
        headers.put("phoneName", DeviceInfo.getPhoneName());

        PostRequest<String> postRequest = new PostRequest<>("https://api.service.example/gold/upload");
        postRequest.tag = this;
        postRequest.headers.putAll(headers);
        postRequest.isMultipart = true;
        // index must lie within numbers; the same entry is parsed again on success for the dialog
        // and the total.
        postRequest.params.put("num", Integer.parseInt(numbers[index]));

        JsonCallback<String> callback = new JsonCallback<String>() {

            @Override
            public void onSuccess(String json, Call call, Response response) {
                GoldsNumBean goldsNumBean = AdLogHelper.fromJson("ChouActivity", json, json, GoldsNumBean.class);
                // Only code 100 counts as a win. Any other code shows the server's msg as a toast
                // and changes nothing stored locally.
                if (goldsNumBean.getCode() == 100) {

                    // 显示中奖数字
                    showWinDialog(Integer.parseInt(numbers[index]));
                    // Adds the prize to the running total, starting from 0 when nothing is stored;
                    // for example, a stored 50 plus a prize entry "20" stores 70. allowGTimes from
                    // the response overwrites the stored value.
                    int sourceNum = (int) AppUtils.get(ChouActivity.this, "goldNum", 0);
                    int mathNum = sourceNum + Integer.parseInt(numbers[index]);
                    AppUtils.put(ChouActivity.this, "goldNum", mathNum);
                    AppUtils.put(ChouActivity.this, "allowGTimes", goldsNumBean.getData().getAllowGTimes());
                } else {
                    AppUtils.toast(ChouActivity.this, goldsNumBean.getMsg());
                }


            }
        };

        postRequest.callback = callback;
        // The same JsonCallback serves both as the result callback and as the converter for the
        // response body.
        postRequest.converter = callback;
        new RequestExecutor<>(postRequest).execute(callback);

    }

    public final void showWinDialog(int num) {
        try {
            final LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.dialog_normal_style, null, false);

            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.NormalDialogStyle)
                    .setView(view).create();

            final ImageView closeIv = view.findViewById(R.id.ll_back);
            final TextView confirmTv = view.findViewById(R.id.tv_confirm);
            final TextView contentTv = view.findViewById(R.id.tv_content);
            final TextView title = view.findViewById(R.id.tv_title);
            contentTv.setText("" + num);
            title.setText("恭喜您!");
            confirmTv.setText("开心收下");
            closeIv.setVisibility(View.GONE);

            // Not cancelable and with the close icon hidden, so confirm is the only way out; it
            // finishes the activity and then dismisses the dialog. Any exception thrown while
            // building or showing the dialog is caught and dropped.
            dialog.setCancelable(false);
            closeIv.setOnClickListener(v -> dialog.dismiss());
            confirmTv.setOnClickListener(v -> {
                finish();
                dialog.dismiss();

            });


            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Allows eleven spins per day. A new day resets frequency to 1 and spins; on the same day a
     * spin runs only while frequency is below 11, so counts 1 to 10 give ten more spins. The
     * stored lastDay defaults to 0, which matches no DAY_OF_YEAR (1 to 366), so the very first
     * spin takes the new-day branch. The android.icu Calendar needs API 24, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void rotation(View view) {
        int frequency = (int) AppUtils.get(this, "frequency", 0);
        Calendar calendar = Calendar.getInstance();
        int newDay = calendar.get(Calendar.DAY_OF_YEAR);
        int lastDay = (int) AppUtils.get(this, "lastDay", 0);
        if (newDay != lastDay) {
            AppUtils.put(this, "lastDay", newDay);
            AppUtils.put(this, "frequency", 1);
            // The count is saved when a spin starts, not when it ends, so a spin whose result
            // never arrives still uses up one try.
            luckPan.startRotation(-1, 100);
        } else if (newDay == lastDay) {
            if (frequency < 11) {
                Log.e("ChouActivity", "onClick-----: 同一天执行次数" + frequency);
                luckPan.startRotation(-1, 100);
                AppUtils.put(this, "lastDay", lastDay);
                AppUtils.put(this, "frequency", frequency + 1);
            } else {
                AppUtils.toast(this, "今天次数已用完");
            }
        }
    }
}
