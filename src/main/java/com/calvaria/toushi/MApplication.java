package com.calvaria.toushi;

import android.app.Application;

import app.main.core.AdConfig;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with WeChat (WXEntryActivity reads wxApi) and loads the ad placements.
 */
public class MApplication extends Application {

    public static final String APP_ID = "wx0000000000000000";

    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in Application.onCreate, before any activity is created, so screens can read wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
        // A missing or bad ad config throws here and stops the app from starting.
        AdConfig.load(this);
    }
}
