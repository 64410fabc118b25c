/*
 * Adapts an ExpressVideoAdListener to Bridge by mapping each type code from 152101 to 152108 onto
 * one video callback. Only the error and progress codes read arguments, by position, from the
 * ValueSet. After the switch the zn hook receives the call, and values returns the zn field set to
 * ValueSetBuilder.DEFAULT_VALUES at construction.
 */
package com.bytedance.sdk.openadsdk.yg.zn.zn.zn;

import sdk.bridge.proto.values.builder.internal.ValueSetBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class te implements Bridge {

    public final TTNativeExpressAd.ExpressVideoAdListener c;

    public ValueSet zn;

    public te(TTNativeExpressAd.ExpressVideoAdListener videoListener) {
        this.c = videoListener;
        this.zn = ValueSetBuilder.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        // A null listener ends the call at once with null, which also skips the hook.
        TTNativeExpressAd.ExpressVideoAdListener listener = this.c;
        if (listener == null) {
            return null;
        }
        switch (type) {
            case 152101:
                listener.onVideoLoad();
                break;
            case 152102:
                int errorCode = args.intValue(0);
                int extra = args.intValue(1);
                listener.onVideoError(errorCode, extra);
                break;
            case 152103:
                listener.onVideoAdStartPlay();
                break;
            case 152104:
                listener.onVideoAdPaused();
                break;
            case 152105:
                listener.onVideoAdContinuePlay();
                break;
            case 152106:
                // Progress arrives as two longs, the play time at index 0 and the duration at
                // index 1, read with longValue rather than intValue.
                long playTime = args.longValue(0);
                long duration = args.longValue(1);
                listener.onProgressUpdate(playTime, duration);
                break;
            case 152107:
                listener.onVideoAdComplete();
                break;
            case 152108:
                listener.onClickRetry();
                break;
        }
        zn(type, args, returnType);
        return null;
    }

    // Invoked after every call; subclasses may override it.
    public void zn(int type, ValueSet args, Class returnType) {
    }

    @Override
    public ValueSet values() {
        return zn;
    }
}
