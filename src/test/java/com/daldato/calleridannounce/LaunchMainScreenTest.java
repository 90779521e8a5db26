/*
 * Launches the app under Robolectric with native graphics and checks that the manifest's
 * application object is a CallApp. It then takes MainActivity through its full lifecycle, draws
 * the window's decor view into a bitmap and saves it as a PNG. The test passes when the written
 * file is not empty.
 */
package com.daldato.calleridannounce;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: Robolectric creates CallApp from the manifest, opens MainActivity and writes target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMainScreenTest {
    @Test
    public void startsAppAndWritesScreenshot() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CallApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can report a width or height of 0, and createBitmap rejects
        // sizes below 1, so each side is clamped to at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the screenshot.dir system property and falls back to a relative
        // target folder; mkdirs creates it when absent so the stream can open.
        File out = new File(System.getProperty("screenshot.dir", "target"), "main-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
    }
}
