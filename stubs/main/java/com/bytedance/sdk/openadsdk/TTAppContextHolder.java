// Stand-in for the Pangle ad SDK: holds the application context (set when an ad loader is made).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
