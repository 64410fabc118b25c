/*
 * Receives the SDK's result intents through the shared MApplication.wxApi, which dispatches them
 * to onReq or onResp. A successful auth response yields a code, taken from the response or, if
 * that is empty, from the current intent's extra. That code is posted with app and device headers
 * to the login endpoint, and LoginCallback handles the reply. The activity finishes in onCreate
 * right after dispatch; onNewIntent re-dispatches later intents the same way. The only state kept
 * is the last code.
 */
package com.calvaria.toushi.wxapi;

import app.net.http.call.RequestExecutor;
import app.net.http.model.RequestHeaders;
import app.net.http.request.PostRequest;
import app.net.http.request.RequestBase;

import app.util.AppUtils;
import app.toolkit.DeviceInfo;
import common.app.core.login.LoginCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calvaria.toushi.MApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MApplication.wxApi.handleIntent(getIntent(), this);
        // Finished straight after dispatch; any login work runs through the callback started in
        // wxLogin.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the token fallback in onResp reads this intent's extra,
        // not the one the activity started with.
        setIntent(intent);
        MApplication.wxApi.handleIntent( intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        // Only logs; code is null unless an earlier auth response set it.
        Log.e("wx_code",code+"====");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:

                        SendAuth.Resp authResp= (SendAuth.Resp) resp;
                        code=authResp.code;
                        // When the response code is empty, the token is read from the current
                        // intent's extra instead.
                        if (TextUtils.isEmpty(code)) {
                            code = getIntent().getStringExtra("_wxapi_sendauth_resp_token");
                        }

                        wxLogin(code);
                        break;
                    // Share results are only logged.
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Log.e("wx_code","分享成功");
                        break;
                }
                break;
            // Falls through, so a denied auth is handled like a user cancel and finishes the
            // activity; other error codes are ignored.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();

                break ;
            default:
                break;
        }
    }

    private void wxLogin(String code) {
        RequestHeaders headers = new RequestHeaders();
        // Sends the app version code, a fixed app tag and device identity with the code.
        headers.put("avi", "" + AppUtils.getVersionCode(this));
        headers.put("ac", "TOUSHI");
        headers.put("uuid", DeviceInfo.getUuid());
        headers.put("phoneName", DeviceInfo.getPhoneName());

        RequestBase<String> request = new PostRequest<>("https://api.app-backend.example/login/wechat");
        request.tag = this;
        request.params.put("code", code);

        request.headers.putAll(headers);
        LoginCallback callback = new LoginCallback(WXEntryActivity.this);
        request.callback = callback;
        // The same LoginCallback handles both the conversion of the response body and the result,
        // and it receives this activity.
        request.converter = callback;
        new RequestExecutor<>(request).execute(callback);
    }
}
