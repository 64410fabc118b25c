/*
 * Runs the account-cancellation screen. It shows a banner ad, tracks whether the account field
 * holds text, and on confirm posts a cancellation request carrying the stored token. When the
 * server replies with code 100, the screen opens LoginWXActivity, clears the stored token, userId
 * and kaiguan values, posts a LogoutEvent on EventBus, and closes. Any other code leaves the
 * screen open with nothing changed.
 */
package com.calvaria.toushi.activity.mine;

import app.util.AppUtils;
import app.base.log.helper.AdLogHelper;
import app.net.http.call.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.RequestHeaders;
import app.net.http.request.RequestBase;
import app.net.http.request.PostRequest;
import app.main.core.AdConfig;
import app.ad.expressbanner.LogOutBannerListener;
import app.model.holder.LogoutEvent;
import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.LoginWXActivity;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.bean.TiXianBean;

import okhttp3.Call;
import okhttp3.Response;

public class LogOutActivity extends BaseActivity {

    /**
     * The confirm button's background and clickable state follow whether the account field is
     * empty.
     */
    public TextView confirmButton;
    public EditText accountInput;

    public FrameLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        TextView agreementLink = findViewById(R.id.title_text);
        confirmButton = findViewById(R.id.confirm_button);
        accountInput = findViewById(R.id.account_input);

        bannerContainer = findViewById(R.id.banner_container);


        // Entry 4 of AdConfig.adPlacements supplies this screen's banner placement id, so the list
        // must hold at least five entries before the screen opens.
        int position = 4;
        String bannerId = AdConfig.adPlacements.get(position).getBanner();

        //实例化对象
        ATBannerView adView = new ATBannerView(this);

        // 设置广告单元ID
        adView.setPlacementId(bannerId);

        // The banner spans the full screen width in pixels, and its height follows the loaded ad.
        int width = getResources().getDisplayMetrics().widthPixels;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adView.setLayoutParams(layoutParams);

        // 把广告视图添加到布局中
        bannerContainer.addView(adView);

        // Listener and scenario are set before loadAd so that load events reach
        // LogOutBannerListener.
        adView.setBannerAdListener(new LogOutBannerListener(this, adView));
        adView.setScenario("banner_ad_show_1");
        adView.loadAd();

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is checked, not just the changed span. Any non-empty text, even
                // a single space, makes the button clickable and switches it to the
                // mine_button_2_1 background.
                if (accountInput.getText().toString().equals("")){
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.mine_button_2);
                }else {
                    confirmButton.setClickable(true);
                    confirmButton.setBackgroundResource(R.drawable.mine_button_2_1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        confirmButton.setClickable(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler checks the field again, so an empty field never sends the request,
                // whatever the button's clickable state.
                if (!accountInput.getText().toString().equals("")) {
                    cancelAccount();
                }
            }
        });

    }
    public final void cancelAccount() {
        // A missing token falls back to an empty string, which gives the header "Bearer " with
        // nothing after it.
        String token = AppUtils.get(LogOutActivity.this, "token", "").toString();
        RequestHeaders headers = new RequestHeaders();
        headers.put("Authorization", "Bearer " + token);
        headers.put("avi", AppUtils.getVersionCode(LogOutActivity.this) + "");
        RequestBase<String> request = new PostRequest<>("https://api.service.example/cancel");
        // Tagging the request with this activity ties it to the screen that started it.
        request.tag=this;
        request.headers.putAll(headers);
        JsonCallback<String> jsonCallback = new JsonCallback<String>() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // Only the code field of the parsed reply is read.
                TiXianBean tiXianBean = AdLogHelper.fromJson("LogOutActivity", json, json, TiXianBean.class);

                if (tiXianBean.getCode() == 100) {
                    // The login screen is started before the stored token, userId and kaiguan
                    // values are cleared. The LogoutEvent then tells other components to
                    // refresh before this screen closes.
                    startActivity(new Intent(LogOutActivity.this, LoginWXActivity.class));
                    AppUtils.put(LogOutActivity.this, "token", "");
                    AppUtils.put(LogOutActivity.this, "userId", "");
                    AppUtils.put(LogOutActivity.this,"kaiguan","");
                    EventBus.getDefault().post(new LogoutEvent());
                    finish();
                }

            }
        };
        // The same callback object serves as the request callback, the converter and the execute
        // handler.
        request.callback=jsonCallback;
        request.converter=jsonCallback;
        new RequestExecutor<>(request).execute(jsonCallback);
    }

    @Override
    public void init() {

    }

}
