/*
 * Counts started activities to track whether any are visible. Each start increments c and clears
 * the static flag; each stop decrements c, and the stop that brings it to zero sets the flag. The
 * single zn_2 listener, if set, receives c() on every start and zn() on that final stop.
 */
package com.bytedance.sdk.openadsdk.zn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class zn implements Application.ActivityLifecycleCallbacks {
    public int c = 0;
    // True once every started activity has been stopped
    public static volatile boolean zn;
    public zn_2 te;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        c++;
        zn = false;
        zn_2 listener = this.te;
        if (listener != null) {
            listener.c();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        c--;
        // A stop that leaves other activities started returns early, so the flag and listener
        // change only for the last one.
        if (c != 0) {
            return;
        }
        zn = true;
        zn_2 listener = this.te;
        if (listener != null) {
            listener.zn();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public Boolean zn() {
        return zn;
    }

    public interface zn_2 {
        void c();

        void zn();
    }

    public void zn(zn_2 foregroundListener) {
        this.te = foregroundListener;
    }

}
