/*
 * Exercises the gallery screen end to end. Each test starts the app through Launcher with storage
 * permissions granted, clicks the gallery's views, and checks what reached the content resolver,
 * the Downloads folder, the wallpaper manager, the preferences and the queue of started
 * activities. The three thumbnails hold ROSE, FERN and LAKE pictures, so reading a pixel tells
 * which picture was previewed, written or set. Native graphics mode gives real decoding and
 * drawing, which the pixel and size checks rely on. The ad check reads muhamad's static counters
 * and its AdMob interstitial.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 2 to 6: browse, share, save, set wallpaper and the gallery's ads, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> controller;
    private uniprotkb gallery;

    @Before
    public void start() throws Exception {
        // The share and save paths write to shared storage, so both storage permissions are
        // granted before the gallery starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Launcher.start();
        gallery = (uniprotkb) controller.get();
    }

    /**
     * The opaque colours of the thumbnail pictures at adapter positions 0, 1 and 2.
     */
    private static final int ROSE = 0xFFD6486E, FERN = 0xFF4CA050, LAKE = 0xFF3270C8;

    /** The same colour, give or take what a JPEG round trip changes. */
    static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 cover blue, green and red, and alpha is not compared. Each channel
        // may differ by up to 5, so 0xD6 against 0xD1 passes but 0xD6 against 0xD0 fails.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 6);
        }
    }

    private int previewColour() {
        ImageView preview = gallery.findViewById(R.id.closeout);
        // Reads the top-left pixel of the preview's bitmap; the cast holds only while the
        // preview's drawable is a BitmapDrawable.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() {
        Gallery thumbnails = gallery.findViewById(R.id.manuj);
        // Selecting position 1 fires the selection, and settling runs the work it posted, so the
        // preview shows the FERN picture.
        thumbnails.setSelection(1);
        Launcher.settle();
        assertColour(FERN, previewColour());
    }

    @Test
    public void shareWritesAJpegRowAndOpensAChooser() throws Exception {
        // survivors is the share button; the test expects a JPEG row in the media store and a
        // share intent wrapped in a chooser.
        gallery.findViewById(R.id.survivors).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first insert recorded by the resolver must carry image/jpeg as its MIME type.
        assertEquals("image/jpeg", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Decodes the written picture through the shared stream URI; a width of 180 matches the
        // preview bitmap in StartTest.
        Bitmap written = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri));
        assertEquals(180, written.getWidth());
    }

    /** A media store that refuses every new row. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] arguments) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] arguments) { return 0; }
    }

    @Test
    public void aShareWhoseImageCannotBeStoredOpensNoChooser() {
        // With the refusing provider in place, the share has nowhere to write, so no chooser may
        // start.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        gallery.findViewById(R.id.survivors).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSaveThatCannotWriteRecordsNoNameAndOpensNoPrompt() throws Exception {
        // A directory, made by creating a child inside it, takes the save's target name in
        // advance, so writing the JPEG there fails.
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PetalWalls_wallpaper_rose_wall.jpg");
        assertTrue(new File(taken, "inside").mkdirs());
        gallery.findViewById(R.id.nobel).performClick();
        // firm holds the save message; after the failed save it must stay empty, and no prompt may
        // start.
        assertEquals("", gallery.getSharedPreferences("samplingobsolete", 0).getString("firm", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void saveWritesIntoDownloadsAndOpensThePrompt() {
        // nobel is the save button; the JPEG goes to the public Downloads folder under a fixed
        // name and decodes 320 pixels tall.
        gallery.findViewById(R.id.nobel).performClick();
        String name = "PetalWalls_wallpaper_rose_wall.jpg";
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, written.getHeight());
        assertEquals("Saved to Downloads as " + name, gallery.getSharedPreferences("samplingobsolete", 0).getString("firm", ""));
        assertEquals(drawn.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDialogSetsEachWallpaperAndOpensThePrompt() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Each row holds the dialog button id, the wallpaper flag to read and the expected colour.
        // The last two rows both press home-and-lock, checking the system wallpaper and then the
        // lock wallpaper.
        int[][] choices = {{R.id.home_screen, WallpaperManager.FLAG_SYSTEM, ROSE}, {R.id.lock_screen, WallpaperManager.FLAG_LOCK, FERN},
                {R.id.home_and_lock_screen, WallpaperManager.FLAG_SYSTEM, LAKE}, {R.id.home_and_lock_screen, WallpaperManager.FLAG_LOCK, LAKE}};
        Gallery thumbnails = gallery.findViewById(R.id.manuj);
        for (int i = 0; i < choices.length; i++) {
            // Math.min keeps the fourth pass on thumbnail 2, so both home-and-lock checks expect
            // LAKE.
            thumbnails.setSelection(Math.min(i, 2));
            Launcher.settle();
            // preferable opens the choice dialog; each choice should set the wallpaper, start the
            // drawn prompt and write "Wallpaper set." to firm.
            gallery.findViewById(R.id.preferable).performClick();
            ShadowDialog.getLatestDialog().findViewById(choices[i][0]).performClick();
            assertColour(choices[i][2], shadowOf(wallpapers).getBitmap(choices[i][1]).getPixel(0, 0));
            assertEquals(drawn.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Wallpaper set.", gallery.getSharedPreferences("samplingobsolete", 0).getString("firm", ""));
        }
        // bank counts the sets, so four choices give 4.
        assertEquals(4, gallery.getSharedPreferences("samplingobsolete", 0).getLong("bank", 0));

        gallery.findViewById(R.id.preferable).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void enoughThumbnailViewsShowAnInterstitialAndReturningPreloads() throws Exception {
        Gallery thumbnails = gallery.findViewById(R.id.manuj);
        // Thirty-three thumbnail views bring on the gallery's ad. It is counted at once, before
        // any settling, under gallery_first and every_ad, and it is recorded as the last shown
        // key.
        for (int i = 0; i < 33; i++) {
            thumbnails.getAdapter().getView(i % 3, null, thumbnails);
        }
        assertEquals(1, muhamad.getImpressionCountToday(gallery, "gallery_first"));
        assertEquals(1, muhamad.getImpressionCountToday(gallery, "every_ad"));
        assertEquals("gallery_first", muhamad.getLastShownKey());
        // Once settling finishes the show, the interstitial reference is null; pausing and
        // resuming the activity then brings a new preload.
        Launcher.settle();
        assertNull(muhamad.admobInterstitial);

        controller.pause().resume();
        Launcher.settle();
        assertNotNull(muhamad.admobInterstitial);
    }
}
