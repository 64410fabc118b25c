/*
 * Starts the launcher with the test backend running, follows the intent it fires to the welcome
 * screen, and checks that the agreement title is among the visible texts. record walks the decor
 * view depth-first for visible non-empty texts and writes them as UTF-8 to
 * target/start-screen.txt. It then draws the same view into an ARGB bitmap saved as
 * target/start-screen.png and returns the texts. NATIVE graphics mode and the fixed 360x640 dp
 * xhdpi qualifier make the drawing produce real pixels at a set size.
 */
package com.calvaria.toushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaria.toushi.activity.ADSpActivity;
import com.calvaria.toushi.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's start: the launcher with the backend replacement running. Also the README's start
 * command: it writes what the first screen shows to target/start-screen.txt and .png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends BackendTestBase {

    @Test
    public void firstStartShowsTheAgreement() throws Exception {
        ADSpActivity launcher = Robolectric.buildActivity(ADSpActivity.class).setup().get();
        // getNextStartedActivity hands back the intent the launcher fired during setup.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish itself, so Back cannot return to it.
        assertTrue(launcher.isFinishing());

        // Building with the captured intent gives the welcome screen whatever extras the launcher
        // set.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // Runs work the screen posted during setup before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String texts = record(screen);
        // The collected texts are the failure message, so a failure shows what the screen held.
        assertTrue(texts, texts.contains("《用户服务协议》"));
    }

    /** Writes the visible texts and a picture of the screen under target/; returns the texts. */
    public static String record(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // The paths are relative to the working directory; mkdirs does nothing if target already
        // exists.
        new File("target").mkdirs();
        Files.write(new File("target/start-screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        // The size comes from the laid-out decor view; createBitmap throws on a zero width or
        // height, so record needs a screen that has been set up.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass, such as a Button, counts too; empty ones are left out so the
        // output has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the texts follow the view tree's order
            // rather than screen position.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
