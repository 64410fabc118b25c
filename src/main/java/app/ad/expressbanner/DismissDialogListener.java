/*
 * Dismisses the AlertDialog given at construction on each click of the view it is set on.
 */
package app.ad.expressbanner;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    /**
     * The dialog this listener closes.
     */
    private final AlertDialog dialog;
    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
