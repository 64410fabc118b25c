package app.base.log.helper;

import android.util.Log;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;

import app.util.LongTextLogger;

// Small log and parse helpers shared by the ad listeners and the request callbacks.
public class AdLogHelper {

    /**
     * Returns a new builder holding only start, so callers can append fields before passing it to
     * logError.
     */
    public static StringBuilder newLog(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * Appends the error's full info to the given builder, so the builder is changed by this call.
     */
    public static void logError(AdError error, StringBuilder log, String tag) {
        Log.e(tag, log.append(error.getFullErrorInfo()).toString());
    }

    // Logs the answer text, then parses the json.
    public static <T> T fromJson(String tag, String text, String json, Class<T> type) {
        // text is only logged and json alone is parsed, so the two may differ.
        LongTextLogger.logLong(tag, text);
        return new Gson().fromJson(json, type);
    }

    public static float squaredDistance(float a, float b, float c, float d) {
        return c * (a - b) + d;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }
}
