// Stand-in for the Pangle ad SDK: makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        TTAppContextHolder.context = context.getApplicationContext();
        return new TTAdNative();
    }
}
