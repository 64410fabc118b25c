/*
 * Lazily creates one shared tracker on the first getInstance call under the class lock, and
 * exposes a mutable activity list that callers fill and read themselves.
 */
package app.toolkit;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {

    public static ActivityTracker instance;
    public List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityTracker getInstance() {
        synchronized (ActivityTracker.class) {
            if (instance == null) {
                instance = new ActivityTracker();
            }
            return instance;
        }
    }

}
