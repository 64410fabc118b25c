/*
 * Prints exception stack traces only while the static enabled flag is true.
 */
package app.logging;

public class DebugLogger {
    public static boolean enabled = true;

    public static String tag = "OkGo";


    public static void logException(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}
