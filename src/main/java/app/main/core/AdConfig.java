/*
 * Loads the ad placement ids and the sign parameter from a bundled JSON asset into static fields
 * that the rest of the app reads. Gson fills an instance of this class from the file, and load
 * copies its two fields into the statics. load must run before anything reads adPlacements or
 * xyParam; until then they hold an empty list and an empty string.
 */
package app.main.core;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

// Ad placement ids and the sign "xy" parameter, read at start from assets/ad_config.json.
public class AdConfig {
    /**
     * Replaced wholesale by load; it becomes null if the JSON has no "placements" key.
     */
    public static List<Placement> adPlacements = new ArrayList<>();
    public static String xyParam = "";

    /**
     * Gson-mapped instance fields; the JSON keys must be "placements" and "xy" for parsing to fill
     * them.
     */
    public List<Placement> placements;
    public String xy;

    /**
     * One placement entry; Gson fills its fields from JSON keys of the same names, and absent keys
     * stay null.
     */
    public static class Placement {
        public String banner;
        public String jili;
        public String chaping;

        public String getBanner() {
            return banner;
        }

        public String getJili() {
            return jili;
        }

        public String getChaping() {
            return chaping;
        }
    }

    public static void load(Context context) {
        // UTF-8 is named explicitly so the decoding does not depend on the platform default
        // charset.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("ad_config.json"), "UTF-8")) {
            AdConfig config = new Gson().fromJson(reader, AdConfig.class);
            adPlacements = config.placements;
            xyParam = config.xy;
        } catch (Exception e) {
            // Any failure is rethrown unchecked: a missing asset, malformed JSON, or an empty file
            // (where fromJson returns null and the next line throws). Startup therefore stops
            // instead of running without placements.
            throw new RuntimeException("ad_config.json", e);
        }
    }
}
