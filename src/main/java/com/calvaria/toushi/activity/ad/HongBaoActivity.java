/*
 * Plays a gift rain across the whole window. onCreate creates a GiftRainController and, 500 ms
 * later, sets it up step by step: 32 GiftSlot entries, a reward callback, a transparent
 * TextureView over the decor view that forwards touches to the controller, and a GiftRainRender
 * drawing on that view's surface. onDestroy stops the renderer. showWinDialog shows a fixed
 * congratulation dialog whose confirm button closes the screen.
 */
package com.calvaria.toushi.activity.ad;

import app.ad.callback.HongBaoListener;
import app.toolkit.StatusBarUtils;
import app.gift.model.GiftSlot;
import app.gift.rain.GiftRainController;
import app.gift.rain.GiftRainRender;
import app.gift.rain.RainCallbackImpl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HongBaoActivity extends BaseActivity {

    public int rainCount;
    public LinearLayout backButton;
    /**
     * Kept as a field because the delayed block and onDestroy both read it after onCreate returns.
     */
    public GiftRainController rainController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hong_bao);
        // 设置状态栏的颜色为浅色
        StatusBarUtils.setLightStatusBar(this, true);

        // 获取返回按钮并设置点击监听器
        backButton = findViewById(R.id.ll_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 创建一个礼物雨控制器对象
        rainController = new GiftRainController(this);

        // 停止渲染
        if (rainController.render != null) {
            rainController.render.stopRendering();
        }

        // 延迟500毫秒执行以下代码
        getWindow().getDecorView().postDelayed(() -> {
            // 创建一个奖励信息列表
            List<GiftSlot> giftSlots = new ArrayList<>();

            // 向列表中添加32个奖励消息
            for (int i = 0; i < 32; i++) {
                GiftSlot slot =new GiftSlot();
                String text = "ice " + i;
                giftSlots.add(slot);
            }

            // 活动红包雨
            GiftRainController giftRainController = rainController;

            // 创建一个回调接口实现类
            HongBaoListener rewardCallback = new HongBaoListener(HongBaoActivity.this);

            // 页面未销毁、尚未开始且列表不为空时启动红包雨
            if (!isDestroyed() && !giftRainController.rainVisible && !giftSlots.isEmpty()) {
                // 标记红包雨已开始
                giftRainController.rainVisible = true;
                // 设置回调接口实现类
                giftRainController.rewardCallback = rewardCallback;

                // 开始请求
                giftRainController.rewardCallback.onRequestStart();
                Log.i("xyz", "gift rain create textureView");

                // 创建一个纹理视图对象，并设置触摸事件
                giftRainController.textureView = new TextureView(giftRainController.activity);
                giftRainController.textureView.setOnTouchListener((view, event) ->
                        giftRainController.onTouch(giftSlots, view, event));
                // 设置纹理视图对象为透明的
                giftRainController.textureView.setOpaque(false);

                // 获取当前活动的顶层视图对象
                ViewGroup decorView = (ViewGroup) giftRainController.activity.getWindow().getDecorView();
                // 将纹理视图对象添加到顶层视图对象中
                decorView.addView(giftRainController.textureView);

                // 创建一个礼物雨渲染器
                giftRainController.render = new GiftRainRender(giftRainController.activity.getResources(), giftSlots.size());
                // 设置渲染器的回调接口实现类
                giftRainController.render.callback = new RainCallbackImpl(giftRainController, decorView);
                // 设置纹理视图对象的 surface 监听器
                giftRainController.textureView.setSurfaceTextureListener(giftRainController.render);
                // 启动渲染器
                giftRainController.render.start();
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // render stays null if the delayed block never ran or its guard failed, so the check is
        // needed here.
        if (rainController.render != null) {
            rainController.render.stopRendering();
        }
    }

    public final void showWinDialog(int num) {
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

        // Not cancelable and with the close icon hidden, so confirm is the only exit; it finishes
        // the activity and then dismisses the dialog.
        dialog.setCancelable(false);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(v -> {
            finish();
            dialog.dismiss();

        });


        dialog.show();
    }

    @Override
    public void init() {

    }


}
