/*
 * Shows a two-column grid of recommended apps read from a static JSON file on a CDN. Entries whose
 * package name equals this app's running process name are left out. The request is asynchronous,
 * so the bottom banner ad and an analytics event are set up right after it is dispatched and
 * before the list arrives.
 */
package com.calvaria.toushi.activity.mine;

import app.net.http.call.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.request.GetRequest;
import app.main.core.AdConfig;
import app.ad.expressbanner.TuiJianBannerListener;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerView;
import com.google.gson.Gson;
import com.calvaria.toushi.R;
import com.calvaria.toushi.adapter.TuiAdapter;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.bean.TuiJianBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TuiJianActivity extends BaseActivity {
    public LinearLayout backButton;
    public FrameLayout bannerContainer;
    public RecyclerView recyclerView;
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijian);

        backButton = findViewById(R.id.back_Button);
        recyclerView = findViewById(R.id.recyclerView);

        backButton.setOnClickListener(v -> finish());

        String url = "https://cdn.service.example" + "/nv/tuijian.json";
        GetRequest<String> getRequest = new GetRequest<>(url);
        getRequest.tag = this;

        JsonCallback<String> callback = new JsonCallback<String>() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // Gson parses the whole body into TuiJianBean; a body without data or list throws
                // when it is read here.
                List<TuiJianBean.DataBean.ListBean> list = new Gson().fromJson(json, TuiJianBean.class).getData().getList();

                // 去掉与当前进程同名的推荐应用
                for (Iterator<TuiJianBean.DataBean.ListBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    // Removing through the iterator lets entries be dropped during the walk
                    // without a ConcurrentModificationException.
                    TuiJianBean.DataBean.ListBean bean = iterator.next();
                    String currentProcessName = "";
                    // The current process name is looked up again for every entry by matching this
                    // pid against the running processes. It stays empty if no process matches.
                    int pid = android.os.Process.myPid();
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                        if (processInfo.pid == pid) {
                            currentProcessName = processInfo.processName;
                            break;
                        }
                    }
                    String processName = bean.getPackageName();
                    // A null package name in the JSON would throw here; equal names remove the
                    // entry, so this app does not recommend itself.
                    if (processName.equals(currentProcessName)) {
                        iterator.remove();
                    }
                }

                // GridLayoutManager extends LinearLayoutManager, so this two-span grid can be held
                // in the wider type and laid out vertically.
                LinearLayoutManager manager = new GridLayoutManager(TuiJianActivity.this, 2);
                manager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(manager);
                TuiAdapter adapter = new TuiAdapter(TuiJianActivity.this, list);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors are only logged, so the grid stays without an adapter.
                Log.e("ddd", "" + e.getMessage());
            }
        };
        getRequest.callback = callback;
        getRequest.converter = callback;
        new RequestExecutor<>(getRequest).execute(callback);

        bannerContainer = findViewById(R.id.bottom_banner_container);
        // Records a visit under this screen's name in the analytics SDK.
        MobclickAgent.onEvent(this, "TuiJianActivity");


        // 设置旗帜Ad Unit ID
        String bannerId = AdConfig.adPlacements.get(4).getBanner();
        // 添加旗帜AD
        ATBannerView bannerView = new ATBannerView(this);
        bannerView.setPlacementId(bannerId);

        // 获取屏幕宽度并设置旗帜AD大小
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels; // 屏幕宽度
        int height = ViewGroup.LayoutParams.WRAP_CONTENT; // 自适应高度

        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // 将旗帜AD添加到目标容器
        bannerContainer.addView(bannerView);

        // 设置旗帜广告监听器
        bannerView.setBannerAdListener(new TuiJianBannerListener(this, bannerView));


        bannerView.setScenario("banner_ad_show_1");
        bannerView.loadAd();
    }

    @Override
    public void init() {
    }
}
