/*
 * A click listener that finishes the AgreementActivity it was built with, whichever view is
 * tapped.
 */
package app.ad.expressbanner;

import android.view.View;

import com.calvaria.toushi.activity.mine.AgreementActivity;

public class AgreementCloseListener implements View.OnClickListener {
    /**
     * The activity finished on every click.
     */
    public final AgreementActivity activity;

    public AgreementCloseListener(AgreementActivity agreementActivity) {
        activity = agreementActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
