/*
 * Logs text at info level in trimmed chunks of at most 4000 characters, so long messages are split
 * instead of cut off. Example: 9000 characters log as 0-4000, 4000-8000 and 8000-9000. Text that
 * is empty after trimming logs nothing.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;

public class LongTextLogger {
    private static final int MESSAGE_MAX_LENGTH = 4000;

    public static void logLong(String tag,@NonNull String message) {
        message = message.trim();
        int index = 0;
        while (index < message.length()) {
            int endIndex;
            if (message.length() <= index + MESSAGE_MAX_LENGTH ) {
                endIndex = message.length();
            }else {
                endIndex = index + MESSAGE_MAX_LENGTH;
            }
            Log.i(tag,message.substring(index, endIndex).trim());
            index = endIndex;
        }
    }
}
