/*
 * Dismisses the AlertDialog given at construction when any view it listens to is clicked.
 */
package app.ad.expressbanner;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
    /**
     * The dialog closed by each click.
     */
    private final AlertDialog dialog;
    public CancelDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
