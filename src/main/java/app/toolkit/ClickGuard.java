package app.toolkit;

public class ClickGuard {

    public static long lastClickTime = 0;

    // True when called again within one second of the last accepted call; such calls do not reset the timer.
    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastClickTime;
        // An elapsed time of zero or less (same millisecond or clock moved back) counts as a new
        // click and resets the timer.
        if (0L < elapsed && elapsed < 1000L) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

}
