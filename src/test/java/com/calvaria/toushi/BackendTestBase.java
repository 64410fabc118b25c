package com.calvaria.toushi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.util.AppUtils;
import backend.BackendServer;

/** Starts the backend replacement for each test and points the app's client at it. */
public abstract class BackendTestBase {

    public BackendServer server;
    public Context context;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, so no users or received requests carry over from earlier
        // tests.
        server = BackendServer.start();
        // This must run before anything sends a request, so that every call reaches this server.
        server.pointApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws InterruptedException {
        // Answers still on their way must not land in the next test.
        await(() -> app.net.http.call.RequestExecutor.client.dispatcher().runningCallsCount() == 0);
        server.stop();
    }

    /** A user logged in at the server, with the session stored the way LoginCallback stores it. */
    public BackendServer.User signedIn() {
        BackendServer.User user = server.login("wx-code");
        // An appFirst of "1" marks the agreement as accepted, so the launcher skips the welcome
        // screen.
        AppUtils.put(context, "appFirst", "1");
        AppUtils.put(context, "token", user.token);
        AppUtils.put(context, "userId", user.userId);
        return user;
    }

    /** Runs the main looper until done holds (answers arrive from OkHttp's thread), at most 10 s. */
    public void await(BooleanSupplier done) throws InterruptedException {
        // Uses real wall-clock time, because answers come from OkHttp's own thread and not from
        // the looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets callbacks posted to the main thread run before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Asserts that shown is the server's picture at path: the colour of its disc at the centre, within JPEG's error. */
    public static void assertShowsPicture(String path, Bitmap shown) {
        byte[] served = BackendServer.PICTURES.get(path);
        // The served picture is sampled at (32, 32) and the shown bitmap at its own centre, so a
        // scaled display still compares.
        int expected = BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(32, 32);
        int actual = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Shifts 0, 8 and 16 pick blue, green and red, leaving alpha out. Each channel may differ
        // by up to 6.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(path, (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 6);
        }
    }
}
