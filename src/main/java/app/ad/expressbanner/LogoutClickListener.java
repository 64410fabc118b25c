/*
 * Confirms a logout from the about screen's dialog. It opens the WeChat login activity, blanks the
 * stored token, userId and kaiguan values, broadcasts a LogoutEvent, then finishes the activity
 * and dismisses the dialog.
 */
package app.ad.expressbanner;

import app.model.holder.LogoutEvent;
import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calvaria.toushi.activity.LoginWXActivity;
import com.calvaria.toushi.activity.mine.AboutActivity;

import org.greenrobot.eventbus.EventBus;

public class LogoutClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    public final AlertDialog dialog;

    public LogoutClickListener(AboutActivity aboutActivity, AlertDialog alertDialog) {
        activity = aboutActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The login screen is started before the stored values are cleared and before this
        // activity finishes.
        Intent intent = new Intent(activity, LoginWXActivity.class);
        activity.startActivity(intent);
        // The keys are overwritten with empty strings, not removed, so later reads get "" instead
        // of a missing value.
        AppUtils.put(activity, "token", "");
        AppUtils.put(activity, "userId", "");
        AppUtils.put(activity, "kaiguan", "");
        // Posted on EventBus's default bus so that any subscriber can react to the logout.
        EventBus.getDefault().post(new LogoutEvent());
        activity.finish();
        // The dialog is dismissed after finish(), still within this click.
        dialog.dismiss();
    }
}
