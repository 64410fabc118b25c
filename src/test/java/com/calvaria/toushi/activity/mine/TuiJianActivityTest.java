/*
 * Marks the recommended-list path as failing on the test server, opens TuiJianActivity, and waits
 * for its error log under tag ddd. The logged message holds the status code and the full request
 * URL, and the list never gets an adapter.
 */
package com.calvaria.toushi.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvaria.toushi.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A call the server fails reaches the caller's onError on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class TuiJianActivityTest extends BackendTestBase {

    @Test
    public void failedListReachesOnError() throws Exception {
        server.failing.add("/nv/tuijian.json");
        TuiJianActivity screen = Robolectric.buildActivity(TuiJianActivity.class).setup().get();

        // The error arrives asynchronously, so the test polls the log rather than reading it once.
        await(() -> !ShadowLog.getLogsForTag("ddd").isEmpty());

        assertEquals("HTTP 500 https://cdn.service.example/nv/tuijian.json",
                ShadowLog.getLogsForTag("ddd").get(0).msg);
        assertNull(screen.recyclerView.getAdapter());
    }
}
