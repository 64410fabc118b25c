/*
 * Shows and tears down the rain's view on the UI thread. GiftRainRender posts showRainView when
 * its thread starts and removeRainView when it stops. Both reach the activity through the
 * controller's rewardCallback cast to HongBaoListener.
 */
package app.gift.rain;

import app.ad.callback.GoldsCallback;
import app.ad.callback.HongBaoListener;
import app.toolkit.DeviceInfo;
import app.util.AppUtils;
import app.net.http.call.RequestExecutor;
import app.net.http.model.RequestHeaders;
import app.net.http.request.PostRequest;

import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class RainCallbackImpl implements GiftRainRender.RenderCallback{

    public final GiftRainController controller;

    public final ViewGroup container;

    // 红包雨结束: 上报领取结果并移除视图
    public void removeRainView(ViewGroup group){
        // With no coins caught, it shows a toast and finishes the activity. Otherwise it posts the
        // accumulated rainCount as a multipart request, whose response GoldsCallback both converts
        // and handles.
        HongBaoListener callback = (HongBaoListener) controller.rewardCallback;
        if( callback.activity.rainCount == 0 ){
            AppUtils.toast(callback.activity, "您未点击红包哦");
            callback.activity.finish();
        }
        else {
            // The stored token is sent as the Authorization header, together with device and
            // app-version headers.
            String token = AppUtils.get(callback.activity, "token", "").toString();
            RequestHeaders headers = new RequestHeaders();
            headers.put("Authorization", token);
            headers.put("ac", "TOUSHI");
            headers.put("uuid", DeviceInfo.getUuid());
            headers.put("phoneName", DeviceInfo.getPhoneName());
            headers.put("avi", "" + AppUtils.getVersionCode(callback.activity));
            String url = "https://api.rewards.example/gold/upload";
            PostRequest<String> postRequest = new PostRequest<>(url);
            postRequest.tag = callback;
            postRequest.headers.putAll(headers);
            postRequest.isMultipart = true;
            int num = callback.activity.rainCount;
            postRequest.params.put("num",  num);
            GoldsCallback goldsCallback = new GoldsCallback(callback);
            postRequest.callback = goldsCallback;
            postRequest.converter = goldsCallback;

            new RequestExecutor<>(postRequest).execute(goldsCallback);
        }

        // 清理红包雨动画渲染自带的资源
        TextureView tv = controller.textureView;
        // Detaching the listener and clearing textureView, render and rainVisible lets the
        // controller start a fresh rain. A second call skips this part.
        if (tv != null) {
            tv.setVisibility(View.GONE);
            tv.setSurfaceTextureListener(null);
            group.removeView(tv);
            controller.textureView = null;
            controller.render=null;
            controller.rainVisible=false;
            Log.i("xyz", "gift rain remove textureView");

        }
    }

    //显示红包雨
    public void showRainView(){
        // Assumes textureView is set, which run checks before posting this.
        controller.textureView.setVisibility(View.VISIBLE);
        HongBaoListener callback = ((HongBaoListener) controller.rewardCallback);
        callback.onRequestEnd();
    }

    public RainCallbackImpl(GiftRainController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }
}
