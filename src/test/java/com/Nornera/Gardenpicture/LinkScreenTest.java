/*
 * Checks the zaire link screen, reached by saving in the gallery, following the drawn prompt,
 * pressing its main button and following again. The set-up seeds set_or_save_count at 2, so the
 * save opens the prompt as its third opening, which PromptTest shows is next mode. The tests check
 * the screen's texts, how its two image links choose between a market link and a web link, and
 * that closing this screen also closes the prompt once the prompt resumes.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 9: the link screen, opened from the prompt's next mode; coming back closes the prompt. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<drawn> prompt;
    private zaire links;

    @Before
    public void open() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        uniprotkb gallery = Launcher.gallery();
        // Two earlier openings make this save the third opening, which is next mode.
        gallery.getSharedPreferences("samplingobsolete", 0).edit().putLong("set_or_save_count", 2).apply();
        gallery.findViewById(R.id.nobel).performClick();
        prompt = Launcher.follow(drawn.class);
        // rude is the prompt's main button; in next mode it starts zaire, and follow builds it
        // after checking its class.
        prompt.get().findViewById(R.id.rude).performClick();
        links = Launcher.follow(zaire.class).get();
    }

    private String text(int id) {
        return ((TextView) links.findViewById(id)).getText().toString();
    }

    @Test
    public void imagesOpenTheStoreAppWhenInstalledElseTheFallback() {
        assertEquals("More from us", text(R.id.alex));
        assertEquals("Flower Walls", text(R.id.lightning));
        assertEquals("Animal Walls", text(R.id.lips));
        assertEquals("Open in the store", text(R.id.looking));

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.flowerwalls")), store);

        // With a resolver present, the first image opens the market link aimed at the store
        // package.
        links.findViewById(R.id.level).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.flowerwalls", opened.getDataString());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());

        // No resolver exists for the second app's market link, so this click falls back to the
        // https store page.
        links.findViewById(R.id.policy).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.animalwalls", opened.getDataString());
    }

    @Test
    public void itsButtonClosesItAndThePromptClosesOnReturn() {
        links.findViewById(R.id.raise).performClick();
        assertTrue(links.isFinishing());
        // The prompt finishes only when it resumes after the link screen has closed.
        prompt.pause().resume();
        assertTrue(prompt.get().isFinishing());
    }

    @Test
    public void theLayoutsCloseViewCallsExits() {
        ((ViewGroup) links.findViewById(R.id.alex).getParent()).getChildAt(1).performClick();
        assertTrue(links.isFinishing());
    }
}
