/*
 * Checks, under Robolectric, that the started application has filled AdConfig from
 * assets/ad_config.json. It reads the same file directly, then compares the banner, jili and
 * chaping strings of placements 0 to 4 with AdConfig.adPlacements, and the top-level xy value with
 * AdConfig.xyParam.
 */
package app.main.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.MApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app's start fills the ad placements from the settings file shipped in its assets. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest extends BackendTestBase {

    @Test
    public void startedApplicationHoldsTheShippedPlacements() throws Exception {
        // Confirms the test context is the app's MApplication, whose start is expected to have
        // filled AdConfig.
        assertTrue(context instanceof MApplication);
        JSONObject file;
        try (InputStream in = context.getAssets().open("ad_config.json")) {
            file = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray placements = file.getJSONArray("placements");
        // Indices 0 to 4 are compared, so the file must hold at least five placements; otherwise
        // getJSONObject throws a JSONException.
        for (int i = 0; i <= 4; i++) {
            JSONObject entry = placements.getJSONObject(i);
            assertEquals(entry.getString("banner"), AdConfig.adPlacements.get(i).getBanner());
            assertEquals(entry.getString("jili"), AdConfig.adPlacements.get(i).getJili());
            assertEquals(entry.getString("chaping"), AdConfig.adPlacements.get(i).getChaping());
        }
        assertEquals(file.getString("xy"), AdConfig.xyParam);
    }
}
