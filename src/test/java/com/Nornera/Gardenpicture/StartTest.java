/*
 * Starts the app from its launcher entry and checks the first gallery screen: the preferences that
 * the start writes, the three thumbnails, the first picture in the preview and an AdMob preload.
 * It then draws the activity's whole window into a bitmap and writes it to
 * target/start-screen.png, relative to the working directory, printing the absolute path. Native
 * graphics mode makes the drawing and the pixel reads real.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1, and the README's start command: the launcher opens the gallery; its screen goes to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensTheGallery() throws Exception {
        uniprotkb gallery = Launcher.gallery();

        SharedPreferences prefs = gallery.getSharedPreferences("samplingobsolete", 0);
        assertEquals("80", prefs.getString("posture", ""));
        assertEquals("Petal Walls", prefs.getString("attraction", ""));
        // Eight fields, six numbers then the ad type and the unit id, as BalgopalTest reads a
        // record.
        assertEquals(8, prefs.getString("dividend11", "").split(",").length);
        assertEquals(80L, prefs.getLong("tort", 0));

        Gallery thumbnails = gallery.findViewById(R.id.manuj);
        assertEquals(3, thumbnails.getAdapter().getCount());
        assertTrue(thumbnails.getChildCount() > 0);
        ImageView preview = gallery.findViewById(R.id.closeout);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(180, shown.getWidth());
        // This is GalleryTest's ROSE, checked exactly here with no JPEG tolerance.
        assertEquals(0xFFD6486E, shown.getPixel(0, 0));
        // The ad preload of the first gallery tier was made.
        assertNotNull(muhamad.admobInterstitial);

        View screen = gallery.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and ARGB_8888 keeps full colour for
        // the PNG.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + png.getAbsolutePath());
    }
}
