/*
 * Switches the status bar icons between dark and light for an activity's window.
 */
package app.toolkit;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

// Dark status bar icons on light screens.
public class StatusBarUtils {

    /**
     * light=true asks for dark icons suited to a light background; false restores light icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }
}
