/*
 * Click handler of the disagree button of the welcome dialog: it closes the dialog, then finishes
 * the activity and removes its task from recents.
 */
package app.toushi.core.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calvaria.toushi.activity.WelcomeActivity;

/**
 * "不同意并退出": closes the dialog and ends the app's task.
 */
public class DisagreeClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final AlertDialog dialog;

    public DisagreeClickListener(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog window is not left attached to the activity being
        // finished.
        dialog.dismiss();
        activity.finishAndRemoveTask();
    }
}
