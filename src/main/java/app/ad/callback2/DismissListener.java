/*
 * Click handler that dismisses the AlertDialog it was built with, so any view can act as a close
 * button.
 */
package app.ad.callback2;

import android.app.AlertDialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
