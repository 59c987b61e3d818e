/*
 * Checks the drawn prompt screen that a save in the gallery opens. openPrompt seeds
 * set_or_save_count with one less than the wanted opening, so the save makes that opening, and
 * Launcher.follow builds the prompt that the save starts. The mode shows in the simply text and,
 * by opening, goes review, link, next in turn. The tests press rude, the main button, havana, the
 * later button, and quasim, then check the started intents, the preference counters and whether
 * the prompt finishes. Ads being off, and today's every_ad impressions, also change the mode.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.Date;

/** Job 8: the prompt screen, opened by a save in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private uniprotkb gallery;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        gallery = Launcher.gallery();
        prefs = gallery.getSharedPreferences("samplingobsolete", 0);
    }

    /** Opens the prompt as the given opening of all, by a save. */
    private ActivityController<drawn> openPrompt(long opening) {
        // For example, opening 3 stores 2, and the save then makes it the third opening, which is
        // next mode.
        prefs.edit().putLong("set_or_save_count", opening - 1).apply();
        gallery.findViewById(R.id.nobel).performClick();
        return Launcher.follow(drawn.class);
    }

    private static String text(drawn prompt) {
        return ((TextView) prompt.findViewById(R.id.simply)).getText().toString();
    }

    private static void click(drawn prompt, int id) {
        prompt.findViewById(id).performClick();
        // Settling runs whatever the click posted before the test checks.
        Launcher.settle();
    }

    @Test
    public void reviewModeAsksForAReviewWithTheStoreFallbackThenOnlyBackRemains() {
        drawn prompt = openPrompt(1).get();
        assertEquals("Do you like these wallpapers? Please rate us.", text(prompt));
        // influenced is visible in review mode, and ramashray repeats the save message that the
        // gallery wrote.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.influenced).getVisibility());
        assertEquals("Saved to Downloads as PetalWalls_wallpaper_rose_wall.jpg",
                ((TextView) prompt.findViewById(R.id.ramashray)).getText().toString());

        click(prompt, R.id.rude);
        // hand counts review requests, so one click gives 1, and the store page for this package
        // opens as a web link.
        assertEquals(1, prefs.getLong("hand", 0));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.Nornera.Gardenpicture", store.getDataString());
        Button later = prompt.findViewById(R.id.havana);
        // After the review request, the later button reads BACK and rude is hidden, so back is the
        // only way out.
        assertEquals("BACK", later.getText().toString());
        assertEquals(View.GONE, prompt.findViewById(R.id.rude).getVisibility());
        click(prompt, R.id.havana);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void linkModeOpensTheLinkAndComingBackClosesThePrompt() {
        ActivityController<drawn> controller = openPrompt(2);
        drawn prompt = controller.get();
        assertEquals("Follow our page for new wallpapers every week.", text(prompt));
        click(prompt, R.id.rude);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/petalwalls", link.getDataString());
        // The prompt finishes only on the resume after the link has opened.
        controller.pause().resume();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void nextModeOpensTheLinkScreen() {
        drawn prompt = openPrompt(3).get();
        assertEquals("Have a look at our other apps.", text(prompt));
        // In next mode rude starts zaire rather than opening a link.
        click(prompt, R.id.rude);
        assertEquals(zaire.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectCloses() {
        drawn prompt = openPrompt(2).get();
        // quasim closes the prompt at once.
        click(prompt, R.id.quasim);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void laterShowsAPromptAdOrClosesWhenAdsAreOff() {
        drawn prompt = openPrompt(2).get();
        // With ads on, later shows an ad counted under prompt_first and keeps the prompt open.
        click(prompt, R.id.havana);
        assertFalse(prompt.isFinishing());
        assertEquals(1, muhamad.getImpressionCountToday(prompt, "prompt_first"));

        // adsEnabled is static on muhamad; once it is false, later just closes the prompt.
        muhamad.adsEnabled = false;
        prompt = openPrompt(2).get();
        click(prompt, R.id.havana);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void modeFollowsTheOpeningCountAndIsForcedToReviewWhenAdsAreOff() {
        String review = "Do you like these wallpapers? Please rate us.";
        String link = "Follow our page for new wallpapers every week.";
        String next = "Have a look at our other apps.";
        String[] expected = {review, link, next, review, link, next};
        // Openings 1 to 6 go review, link, next twice over, and only opening 4 hides the later
        // button.
        for (int opening = 1; opening <= 6; opening++) {
            drawn prompt = openPrompt(opening).get();
            assertEquals(expected[opening - 1], text(prompt));
            assertEquals(opening == 4 ? View.GONE : View.VISIBLE, prompt.findViewById(R.id.havana).getVisibility());
        }
        // With four ads shown today, odd openings give the link and even ones the next screen.
        prefs.edit().putLong("madhupuspa" + new Date(System.currentTimeMillis()).toString().replace("-", "") + "every_ad", 4).apply();
        assertEquals(link, text(openPrompt(7).get()));
        assertEquals(next, text(openPrompt(8).get()));

        // With ads off the mode is forced to review, here on opening 8, and later stays hidden.
        muhamad.adsEnabled = false;
        drawn prompt = openPrompt(8).get();
        assertEquals(review, text(prompt));
        assertEquals(View.GONE, prompt.findViewById(R.id.havana).getVisibility());
    }

    @Test
    public void aLinkOfDigitsGetsTheAnnouncePrefix() {
        prefs.edit().putString("team", "2468").apply();
        drawn prompt = openPrompt(2).get();
        click(prompt, R.id.rude);
        assertEquals("https://example.com/page/2468", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
