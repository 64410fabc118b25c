/*
 * Clickable text span that opens the privacy policy page in MainWebActivity. It passes the page
 * address in the "location" extra, which that screen loads.
 */
package app.toushi.core.activity;

import android.content.Intent;
import android.view.View;

import com.calvaria.toushi.activity.MainWebActivity;
import com.calvaria.toushi.activity.WelcomeActivity;

/**
 * 《隐私政策》 link: opens the privacy page as MineFragment does.
 */
public class PrivacyPolicySpan extends WelcomeActivity.ColorClickableSpan {
    public final WelcomeActivity activity;

    public PrivacyPolicySpan(WelcomeActivity activity, int style) {
        // ColorClickableSpan is an inner class of WelcomeActivity, so its constructor needs an
        // enclosing instance, given here by the qualified super call.
        activity.super(style);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, MainWebActivity.class);
        intent.putExtra("location", "https://apps.appserver.example/file/toushishouji/doc/yinsi.html");
        activity.startActivity(intent);
    }
}
