/*
 * Adapts an AdInteractionListener to Bridge. It handles the same four view callbacks as the
 * express interaction bridge (click, show, render failure and render success), plus code 151105,
 * which reports dismissal and carries no arguments. Each handled call forwards to the zn hook and
 * returns null, and values returns the zn field.
 */
package com.bytedance.sdk.openadsdk.yg.zn.zn.zn;

import sdk.bridge.proto.values.builder.internal.ValueSetBuilder;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class zn implements Bridge {
    public final TTNativeExpressAd.AdInteractionListener c;

    public ValueSet zn;

    public zn(TTNativeExpressAd.AdInteractionListener listener) {
        this.c = listener;
        this.zn = ValueSetBuilder.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        TTNativeExpressAd.AdInteractionListener interactionListener = this.c;
        if (interactionListener == null) {
            return null;
        }
        switch (type) {
            case 151101: {
                View view = args.objectValue(0, View.class);
                int adType = args.intValue(1);
                interactionListener.onAdClicked(view, adType);
                break;
            }
            case 151102: {
                View view = args.objectValue(0, View.class);
                int adType = args.intValue(1);
                interactionListener.onAdShow(view, adType);
                break;
            }
            // Render failure packs three arguments: the View at index 0, the description string at
            // index 1 and the int error code at index 2.
            case 151103: {
                View view = args.objectValue(0, View.class);
                String description = args.objectValue(1, String.class);
                int errorCode = args.intValue(2);
                interactionListener.onRenderFail(view, description, errorCode);
                break;
            }
            // Width and height are read as floats at indexes 1 and 2, which matches the float
            // parameters of onRenderSuccess.
            case 151104: {
                View view = args.objectValue(0, View.class);
                float width = args.floatValue(1);
                float height = args.floatValue(2);
                interactionListener.onRenderSuccess(view, width, height);
                break;
            }
            case 151105:
                interactionListener.onAdDismiss();
                break;
        }
        // This runs after any matched or unmatched code, but not when the listener was null.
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
