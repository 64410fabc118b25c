/*
 * Drives two Robolectric activities through their lifecycle while the object from bridge.c()
 * receives the application's lifecycle callbacks. It records the event numbers delivered to a
 * listener handed over through call 9. The test expects 1 for every start and 0 only when the last
 * started activity stops. It also expects call 2 to answer TRUE exactly while no activity is
 * started.
 */
package com.bytedance.sdk.openadsdk.zn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.calvaria.toushi.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sdk.bridge.proto.values.builder.internal.ValueSetBuilder;

/** The Pangle bridge `te` hands the activity counter's foreground/background turns to its listener. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundBridgeTest extends BackendTestBase {

    @Test
    public void backgroundIsReportedOnlyWhenTheLastStartedActivityStops() {
        te bridge = new te();
        List<Integer> events = new ArrayList<>();
        // The listener goes in as entry 0 of the value set and keeps only the event number,
        // dropping the data.
        bridge.call(9, ValueSetBuilder.create().add(0,
                (com.bykv.vk.openvk.api.proto.EventListener) (event, data) -> events.add(event)).build(), Void.class);
        Application app = (Application) context;
        // Registering on the application delivers every activity's lifecycle; the finally block
        // removes it even when an assertion fails.
        app.registerActivityLifecycleCallbacks(bridge.c());
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            // Each of the two setups reports its own start, not only the first.
            assertEquals(List.of(1, 1), events);
            assertEquals(Boolean.FALSE, bridge.call(2, null, Boolean.class));

            first.pause().stop();
            // One activity is still started, so stopping the other reports nothing.
            assertEquals(List.of(1, 1), events);
            assertEquals(Boolean.FALSE, bridge.call(2, null, Boolean.class));

            second.pause().stop();
            // With no started activity left, a single 0 follows.
            assertEquals(List.of(1, 1, 0), events);
            assertEquals(Boolean.TRUE, bridge.call(2, null, Boolean.class));

            first.start();
            // Starting an activity again after the 0 reports 1 once more, and call 2 turns back to
            // FALSE.
            assertEquals(List.of(1, 1, 0, 1), events);
            assertEquals(Boolean.FALSE, bridge.call(2, null, Boolean.class));
        } finally {
            app.unregisterActivityLifecycleCallbacks(bridge.c());
        }
    }
}
