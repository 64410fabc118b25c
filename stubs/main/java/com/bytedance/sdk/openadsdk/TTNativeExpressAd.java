// Stand-in for the Pangle ad SDK: a loaded express ad around its banner view. Setting the
// interaction listener reports render success and show through the SDK's bridge adapter
// (yg.zn.zn.zn.c_2); dislike(...) plays the user picking a reason in the dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.yg.zn.zn.zn.c_2;

import sdk.bridge.proto.values.builder.internal.ValueSetBuilder;

public class TTNativeExpressAd {
    public final View expressAdView;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public boolean destroyed;

    public TTNativeExpressAd(View expressAdView) {
        this.expressAdView = expressAdView;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        Bridge bridge = new c_2(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            bridge.call(151104, ValueSetBuilder.create().add(0, expressAdView)
                    .add(1, (float) expressAdView.getWidth()).add(2, (float) expressAdView.getHeight()).build(), Void.class);
            bridge.call(151102, ValueSetBuilder.create().add(0, expressAdView).add(1, 0).build(), Void.class);
        });
    }

    /**
     * The activity is ignored and no dialog is attached; the callback is only stored until
     * dislike(...) calls it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void dislike(int position, String reason) {
        dislikeCallback.onShow();
        dislikeCallback.onSelected(position, reason, false);
    }

    /**
     * Only records the call, unlike the real SDK's destroy, which releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extra);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
