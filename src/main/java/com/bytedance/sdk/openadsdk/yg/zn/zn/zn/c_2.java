/*
 * Adapts an ExpressAdInteractionListener to the Bridge interface. call reads positional arguments
 * from a ValueSet according to an integer type code, invokes the matching listener method, and
 * then passes the same arguments to the zn hook. values returns the public zn field, which starts
 * as ValueSetBuilder.DEFAULT_VALUES.
 */
package com.bytedance.sdk.openadsdk.yg.zn.zn.zn;

import sdk.bridge.proto.values.builder.internal.ValueSetBuilder;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class c_2 implements Bridge {

    public final TTNativeExpressAd.ExpressAdInteractionListener c;

    public ValueSet zn;

    public c_2(TTNativeExpressAd.ExpressAdInteractionListener interactionListener) {
        this.c = interactionListener;
        this.zn = ValueSetBuilder.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        TTNativeExpressAd.ExpressAdInteractionListener listener = this.c;
        if (listener == null) {
            return null;
        }
        switch (type) {
            case 151101: {
                // Arguments are positional, with the View at index 0 and the int at index 1, so a
                // sender packing them in another order delivers the wrong values.
                View view = args.objectValue(0, View.class);
                int adType = args.intValue(1);
                listener.onAdClicked(view, adType);
                break;
            }
            case 151102: {
                View view = args.objectValue(0, View.class);
                int adType = args.intValue(1);
                listener.onAdShow(view, adType);
                break;
            }
            case 151103: {
                View view = args.objectValue(0, View.class);
                String msg = args.objectValue(1, String.class);
                int errorCode = args.intValue(2);
                listener.onRenderFail(view, msg, errorCode);
                break;
            }
            case 151104: {
                View view = args.objectValue(0, View.class);
                float width = args.floatValue(1);
                float height = args.floatValue(2);
                listener.onRenderSuccess(view, width, height);
                break;
            }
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
