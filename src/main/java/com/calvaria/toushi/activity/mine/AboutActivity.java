/*
 * Builds the about screen: it shows the app's version name, loads a full-width banner ad into a
 * container, and wires buttons to go back, confirm logout in a dialog, or open the
 * account-cancellation screen. All setup runs in onCreate after the layout is set, so each
 * findViewById call depends on activity_about holding those ids. init is left empty.
 */
package com.calvaria.toushi.activity.mine;

import app.main.core.AdConfig;
import app.ad.expressbanner.AboutBannerListener;
import app.ad.expressbanner.LogoutClickListener;
import app.toolkit.StatusBarUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    /**
     * View references are filled in onCreate and are null before it runs.
     */
    public LinearLayout backButton;
    public TextView exitButton, versionText, cancelAccountButton;
    public FrameLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        StatusBarUtils.setLightStatusBar(this, true);


        backButton = findViewById(R.id.back_button);
        exitButton = findViewById(R.id.exit_button);
        versionText = findViewById(R.id.title_text);
        cancelAccountButton = findViewById(R.id.cancel_account_button);

        // The version name comes from this app's own package info. For example, "1.2.0" shows as
        // "V 1.2.0". If the lookup fails, the label reads "V " with nothing after it.
        String version;
        try {
            PackageManager packageManager = getPackageManager();
            version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        versionText.setText("V " + version);

        backButton.setOnClickListener(v -> {
            finish();
        });


        // Entry 3 of AdConfig.adPlacements supplies this screen's banner placement id; the entry must
        // exist before the screen opens.
        int position = 3;
        String bannerId = AdConfig.adPlacements.get(position).getBanner();

        bannerContainer = findViewById(R.id.banner_container);

        ATBannerView adView = new ATBannerView(this);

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

        // The listener receives both this screen and the banner view. Listener and scenario are
        // set before loadAd so that load events reach the listener.
        adView.setBannerAdListener(new AboutBannerListener(this, adView));
        adView.setScenario("banner_ad_show_1");
        adView.loadAd();


        exitButton.setOnClickListener(v -> {
            // The dialog is built fresh on each tap. Inflating with a null parent leaves the
            // layout sizing to the dialog.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null, false);
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.CenterDialog)
                    .setView(dialogView)
                    .create();
            TextView cancelButton = dialogView.findViewById(R.id.cancel);
            TextView logoutButton = dialogView.findViewById(R.id.buttonlogout);
            TextView invite = dialogView.findViewById(R.id.title_text);
            invite.setText(Html.fromHtml("确定退出登录吗？"));
            cancelButton.setOnClickListener(v1 -> dialog.dismiss());
            // The logout handler receives the dialog along with the screen, so it can act on both.
            logoutButton.setOnClickListener(new LogoutClickListener(this, dialog));

            dialog.show();
        });
        // Account cancellation is a separate screen, distinct from the logout dialog above.
        cancelAccountButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, LogOutActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void init() {

    }
}
