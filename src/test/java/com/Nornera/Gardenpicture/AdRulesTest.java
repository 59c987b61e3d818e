/*
 * Checks the ad rules through the gallery activity and muhamad's static calls. Each test starts
 * the gallery through Launcher, then calls showAdIfAllowed or preloadAd with the three tier keys,
 * or views thumbnails, and reads back today's counters. The counters live in the gallery's
 * "samplingobsolete" preferences under keys that today builds, so a test can seed a count before
 * acting and check it after. Launcher.settle runs queued main-looper work, which is when loads
 * finish and shows happen. Asserts placed before and after it separate what a call does at once
 * from what its load does later.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Date;

/** The rules that the ad jobs rest on: tier choice, show steps, failed loads, readiness, clicks. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private static final String FIRST = "gallery_first", SECOND = "gallery_second", THIRD = "gallery_third";
    private uniprotkb gallery;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        gallery = Launcher.gallery();
        prefs = gallery.getSharedPreferences("samplingobsolete", 0);
    }

    /**
     * Builds a per-day counter key from the counter name, then java.sql.Date's yyyy-mm-dd text
     * with the dashes dropped, then the tier key, as in "scratches" + yyyymmdd + "gallery_first".
     */
    private static String today(String counter, String key) {
        return counter + new Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    /** Enough thumbnail views for the gallery to ask for an ad. */
    private void viewThumbnails() {
        Gallery thumbnails = gallery.findViewById(R.id.manuj);
        for (int i = 0; i < 33; i++) {
            // i % 3 cycles the adapter's three thumbnails, so the 33 views are eleven of each.
            thumbnails.getAdapter().getView(i % 3, null, thumbnails);
        }
        Launcher.settle();
    }

    private boolean show(String record) {
        boolean asked = muhamad.showAdIfAllowed(gallery, FIRST, record, SECOND, "", THIRD, "");
        Launcher.settle();
        return asked;
    }

    private void preload() {
        muhamad.preloadAd(gallery, FIRST, prefs.getString("dividend11", ""), SECOND, prefs.getString("dividend12", ""),
                THIRD, prefs.getString("dividend13", ""), true);
        Launcher.settle();
    }

    @Test
    public void aTierWhoseDailyImpressionsOrClicksAreSpentFallsToTheNext() {
        // Ten impressions on FIRST and three clicks on SECOND today; the test expects both tiers
        // to be skipped as spent, so the one show lands on THIRD and is also counted under
        // every_ad.
        prefs.edit().putLong(today("madhupuspa", FIRST), 10).putLong(today("scratches", SECOND), 3).apply();
        viewThumbnails();
        assertEquals(0, muhamad.getImpressionCountToday(gallery, SECOND));
        assertEquals(1, muhamad.getImpressionCountToday(gallery, THIRD));
        assertEquals(1, muhamad.getImpressionCountToday(gallery, "every_ad"));
    }

    @Test
    public void showsWaitTheMissedStepsThenComeEverySkipStepsUpToTheShowLimit() {
        // The record's numbers are impressionLimit, clickLimit, ishaan, missedSteps, skipSteps and
        // instanceLimit, as BalgopalTest reads them. With missedSteps 2 and skipSteps 2, calls one
        // and two show nothing, call three shows, call four waits and call five shows, which gives
        // 0, 0, 1, 1, 2.
        String unit = ",admob,ca-app-pub-0000000000000000/1000000011";
        long[] shownAfterEachCall = {0, 0, 1, 1, 2};
        for (long shown : shownAfterEachCall) {
            show("10,3,1,2,2,100" + unit);
            assertEquals(shown, muhamad.getImpressionCountToday(gallery, FIRST));
        }
        // Every key's random show count is at least 1, so a show limit of 1 allows none.
        show("10,3,1,0,1,1" + unit);
        show("10,3,1,0,1,1" + unit);
        assertEquals(2, muhamad.getImpressionCountToday(gallery, FIRST));
    }

    @Test
    public void aFailedLoadWithAListedCodePinsItsKeyForTheDayAndTriesTheNextTier() {
        // Makes the next AdMob load fail with code 3 and the next com.facebook.ads load fail with
        // code 1001. Both codes are expected to pin their tiers at 9999 for today, so the preload
        // moves on to THIRD.
        InterstitialAd.failNextLoad(3);
        com.facebook.ads.InterstitialAd.failNextLoad(1001);
        preload();
        assertEquals(9999, muhamad.getImpressionCountToday(gallery, FIRST));
        assertEquals(9999, muhamad.getImpressionCountToday(gallery, SECOND));
        assertEquals(1, muhamad.getImpressionCountToday(gallery, THIRD));
    }

    @Test
    public void aFailedLoadWithAnotherCodePinsNothing() {
        // Code 2 pins nothing, so every tier's count stays at zero.
        InterstitialAd.failNextLoad(2);
        preload();
        assertEquals(0, muhamad.getImpressionCountToday(gallery, FIRST));
        assertEquals(0, muhamad.getImpressionCountToday(gallery, SECOND));
        assertEquals(0, muhamad.getImpressionCountToday(gallery, THIRD));
    }

    @Test
    public void anAdLoadedForAnotherUnitIsNotShownButANewLoadIs() {
        // This unit differs from the one preloaded at start, so nothing shows at once; the count
        // reaches 1 only after settling lets a load for this unit finish and show.
        muhamad.showAdIfAllowed(gallery, FIRST, "10,3,1,0,1,100,admob,ca-app-pub-0000000000000000/1000000099", SECOND, "", THIRD, "");
        assertEquals(0, muhamad.getImpressionCountToday(gallery, FIRST));
        Launcher.settle();
        assertEquals(1, muhamad.getImpressionCountToday(gallery, FIRST));
    }

    @Test
    public void aLoadThatCannotStartLeavesTheNextLoadFree() {
        // A unity unit with no '#' and an unknown ad type each fail to start a load; the test
        // expects neither to block the AdMob record that follows.
        show("10,3,1,0,1,100,unity,no-separator");
        show("10,3,1,0,1,100,teletext,ca-app-pub-0000000000000000/1000000011");
        show("10,3,1,0,1,100,admob,ca-app-pub-0000000000000000/1000000011");
        assertEquals(1, muhamad.getImpressionCountToday(gallery, FIRST));
    }

    @Test
    public void aShownUnityAdIsSpentSoTheNextShowLoadsAnother() {
        String unity = "10,3,1,0,1,100,unity,1234567#interstitial";
        show(unity);
        assertEquals(1, muhamad.getImpressionCountToday(gallery, FIRST));
        // The first Unity ad was used by its show, so this call finds nothing ready, and the count
        // stays at 1 until settling completes a new load.
        muhamad.showAdIfAllowed(gallery, FIRST, unity, SECOND, "", THIRD, "");
        assertEquals(1, muhamad.getImpressionCountToday(gallery, FIRST));
        Launcher.settle();
        assertEquals(2, muhamad.getImpressionCountToday(gallery, FIRST));
    }

    @Test
    public void aClickIsCountedUnderItsKeyAndUnderAllAds() {
        // Makes the next shown AdMob ad report a click, which should raise the scratches counter
        // for both the tier key and every_ad.
        InterstitialAd.clickNextShow();
        viewThumbnails();
        assertEquals(1, prefs.getLong(today("scratches", FIRST), 0));
        assertEquals(1, prefs.getLong(today("scratches", "every_ad"), 0));
    }
}
