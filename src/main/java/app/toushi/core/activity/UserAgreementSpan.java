/*
 * Clickable text span that opens AgreementActivity. It passes the title in the "title" extra,
 * which that screen shows as its heading.
 */
package app.toushi.core.activity;

import android.content.Intent;
import android.view.View;

import com.calvaria.toushi.activity.WelcomeActivity;
import com.calvaria.toushi.activity.mine.AgreementActivity;

/**
 * 《用户服务协议》 link: opens the agreement screen as MineFragment does.
 */
public class UserAgreementSpan extends WelcomeActivity.ColorClickableSpan {
    public final WelcomeActivity activity;

    /**
     * The qualified super call supplies the WelcomeActivity instance that the inner
     * ColorClickableSpan class requires.
     */
    public UserAgreementSpan(WelcomeActivity activity, int style) {
        activity.super(style);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("title", "用户注册协议");
        activity.startActivity(intent);
    }
}
