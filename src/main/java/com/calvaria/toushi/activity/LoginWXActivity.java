/*
 * WeChat login screen. A button press sends an auth request through the WXAPI instance created in
 * MApplication, and WeChat returns the result to WXEntryActivity rather than to this screen.
 */
package com.calvaria.toushi.activity;

import android.os.Bundle;

import com.calvaria.toushi.MApplication;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * WeChat login screen; the reply comes to WXEntryActivity.
 */
public class LoginWXActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate calls init here, before the layout is set, so init cannot look up
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wx);
        findViewById(R.id.login_button).setOnClickListener(v -> {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for permission to read the user's profile, not only the
            // login identity.
            req.scope = "snsapi_userinfo";
            // WeChat returns this state value with its reply, so the reply handler can match it to
            // this request.
            req.state = "toushi_login";
            MApplication.wxApi.sendReq(req);
        });
    }

    @Override
    public void init() {

    }
}
