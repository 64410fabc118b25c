/*
 * A process-wide Bridge singleton, created lazily by zn() with double-checked locking on the
 * volatile field, that answers calls by type code. It owns a zn activity lifecycle tracker,
 * exposed through c() for registration with an Application, and reports the tracker's flag for
 * code 2. Codes 4 to 8 and code 10 go through the c_2 set by zn(c_2), and code 9 hooks an
 * EventListener to the tracker.
 */
package com.bytedance.sdk.openadsdk.zn;

import sdk.bridge.proto.values.builder.internal.ValueSetBuilder;

import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

public final class te implements Bridge {
    public static volatile te zn;
    public zn te = new zn();

    public c_2 c;

    public static te zn() {
        if (zn == null) {
            synchronized (te.class) {
                if (zn == null) {
                    zn = new te();
                }
            }
        }
        return zn;
    }

    /**
     * This replaces any listener already set on the tracker. Event 1 is sent each time an activity
     * starts, and event 0 when the started count drops back to zero.
     */
    private void zn(final EventListener listener) {
        this.te.zn(new zn.zn_2() {
            @Override
            public void c() {
                listener.onEvent(1, null);
            }

            @Override
            public void zn() {
                listener.onEvent(0, null);
            }
        });
    }

    public Application.ActivityLifecycleCallbacks c() {
        return this.te;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        switch (type) {
            case 2:
                return (T) this.te.zn();
            case 3:
                return (T) TTAppContextHolder.getContext();
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // All of these are forwarded to the caller registered under key 4
                c_2 value = this.c;
                // These codes return null until zn(c_2) has been called, and also when key 4
                // yields no Caller.
                Caller bridge = value != null ? value.zn(4) : null;
                return bridge != null ? bridge.call(type, args, returnType) : null;
            case 9:
                // Anything at index 0 other than an EventListener, including null, is ignored and
                // the call returns null.
                Object vendorCallback = args.objectValue(0, Object.class);
                if (vendorCallback instanceof EventListener) {
                    zn((EventListener) vendorCallback);
                    break;
                }
                break;
            case 10:
                c_2 eventValue = this.c;
                return eventValue != null ? (T) eventValue.zn(args.intValue(0)) : null;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        ValueSetBuilder builder = ValueSetBuilder.create();
        builder.add(10000, 5);
        return builder.build();
    }

    public void zn(c_2 expressBridge) {
        this.c = expressBridge;
    }
}
