/*
 * Logs debug messages through android.util.Log under a fixed tag. Each message is prefixed with
 * the calling thread's name and id and the file and line of the first stack frame outside Thread
 * and DebugLog, which points to the caller. The static enabled flag switches all output off at
 * once.
 */
package app.toolkit;

import android.util.Log;

import app.base.log.helper.AdLogHelper;

public class DebugLog {

    public static DebugLog instance = new DebugLog();
    public static boolean enabled = true;
    public String tag = "LuckPan";

    public void log(String message) {

        if (enabled) {

            StackTraceElement[] stElements = Thread.currentThread()
                    .getStackTrace();
            String badge = null;

            if (stElements != null) {
                int i = 0;
                for (; i < stElements.length; i++) {
                    StackTraceElement ste = stElements[i];

                    // Skips native frames, the Thread.getStackTrace frame and this class's own
                    // frames, so the loop stops at the first caller frame.
                    if (!ste.isNativeMethod()
                            && !ste.getClassName()
                            .equals(Thread.class.getName())
                            && !ste.getClassName()
                            .equals(DebugLog.class.getName())) {
                        badge = AdLogHelper.newLog("[")
                                .append(Thread.currentThread()
                                        .getName())
                                .append("(")
                                .append(Thread.currentThread()
                                        .getId())
                                .append("): ")
                                .append(ste.getFileName())
                                .append(":")
                                .append(ste.getLineNumber())
                                .append("]")
                                .toString();

                        break;
                    }
                }
            }
            // When no frame qualifies, the message is logged unchanged without a badge.
            if (badge != null) {
                message = AdLogHelper.concatThree(badge, " - ", message);
            }
            Log.d(tag, message);
        }
    }
}
