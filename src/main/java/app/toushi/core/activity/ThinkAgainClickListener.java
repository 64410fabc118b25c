/*
 * Click handler of the "think again" button of the welcome dialog; it dismisses the dialog and
 * leaves the activity running.
 */
package app.toushi.core.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calvaria.toushi.activity.WelcomeActivity;

/**
 * "我再想想": only closes the dialog.
 */
public class ThinkAgainClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final AlertDialog dialog;

    /**
     * Keeps the dialog so onClick can dismiss it.
     */
    public ThinkAgainClickListener(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
