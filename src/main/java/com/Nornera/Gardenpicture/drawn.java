/*
 * An activity that shows one of three prompt modes (rate the app, open a stored link, or move on
 * to zaire), with its texts and URL prefixes read from the 'samplingobsolete' preferences.
 * onCreate counts launches, picks the mode from that count and the review counter, and wires the
 * reject, later and accept buttons. The 'ukrainian' preference acts as a marker: onCreate and
 * onDestroy write rasik to it, and accepting in link or review mode writes index. On every resume
 * after the first, onResume reads the marker to decide between calling muhamad.preloadAd again and
 * finishing.
 */
package com.Nornera.Gardenpicture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class drawn extends AppCompatActivity {

    /**
     * Holds this same activity so the anonymous click listeners can call finish and startActivity
     * on it.
     */
    Activity activity;
    String assisted;
    String index;
    String amatuer;
    String uncommon;
    String unrated;
    String rasik;
    /**
     * Set only after the accept button runs the review path; the later button then just closes the
     * screen.
     */
    boolean finished = false;
    /**
     * Reset in onCreate, so the first onResume after creation counts as 1 and skips the marker
     * check.
     */
    long resumeCount;
    boolean nextMode;
    /**
     * One of the three mode flags picked in onCreate; the accept button and the text view act on
     * whichever is set.
     */
    boolean reviewMode;
    boolean linkMode;
    /**
     * Read from 'hand'; the accept button writes this value plus one back, but the field keeps its
     * old value until the next onCreate.
     */
    long reviewCount;
    long launchCount;
    SharedPreferences prefs;
    String napoleon;
    String liar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        resumeCount = 0;

        prefs = this.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);

        uncommon = prefs.getString("uncommon", "");
        rasik = prefs.getString("rasik", "");
        index = prefs.getString("index", "");
        unrated = prefs.getString("unrated", "");
        launchCount = prefs.getLong("set_or_save_count", 0);
        amatuer = prefs.getString("amatuer", "");
        reviewCount = prefs.getLong("hand", 0);
        napoleon = prefs.getString("napoleon", "");
        assisted = prefs.getString("assisted", "");
        liar = prefs.getString("liar", "");

        // The launch count is persisted before the mode choice, so every creation advances the
        // cycle used below.
        launchCount += 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        // Store the current "rasik" value under "ukrainian"; onResume compares against it later
        getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).edit().putString("ukrainian", rasik).apply();

        this.setContentView(R.layout.pilgrim);

        Button later = findViewById(R.id.havana);
        RatingBar rb = findViewById(R.id.influenced);
        rb.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.witch)).setText( prefs.getString("maori", ""));
        ((TextView) findViewById(R.id.ramashray)).setText( prefs.getString("firm", ""));

        // Determine which mode to be in
        nextMode = false;
        reviewMode = false;
        linkMode = false;

        // While the impression count for assisted is under 4 and no review was requested, modes
        // cycle by launch count modulo 3: launch 1 gives review, 2 link, 3 next, and 4 review
        // again.
        if( muhamad.getImpressionCountToday(this, assisted) < 4 && reviewCount == 0) {
            if( launchCount % 3 == 1 ){
                reviewMode = true;
            }
            if( launchCount % 3 == 2 ){
                linkMode = true;
            }
            if( launchCount % 3 == 0 ){
                nextMode = true;
            }
        } else {
            // Otherwise review is never chosen here and the modes alternate: odd launches such as
            // 5 give link, even ones such as 6 give next.
            if( launchCount % 2 == 1 ){
                linkMode = true;
            } else {
                nextMode = true;
            }
        }

        // Force review mode when the flag is off and no review has been requested yet
        if( muhamad.adsEnabled == false && reviewCount == 0) {
            reviewMode = true;
            nextMode = false;
            linkMode = false;
            later.setVisibility(View.GONE);
        }

        if( reviewMode == true ) {
            rb.setVisibility(View.VISIBLE);
            // From the fourth launch on, review mode also hides later, so the user can only accept
            // or reject.
            if( launchCount > 3 ){
                later.setVisibility(View.GONE);
            }
        }

        TextView txt = findViewById(R.id.simply);
        // The three checks assign the text in turn; since at most one mode is set after the choice
        // above, only one string is shown.
        if( linkMode == true ) {
            txt.setText( prefs.getString("kennedy", ""));
        }
        if( nextMode == true ) {
            txt.setText( prefs.getString("walden", ""));
        }
        if( reviewMode == true ) {
            txt.setText( prefs.getString("trick", ""));
        }

        // Expects 'protesters' to hold an entropy serialized as JSON; only its genre21, genre22
        // and genre23 values are passed on.
        entropy config = new Gson().fromJson(prefs.getString("protesters", ""), entropy.class);

        muhamad.preloadAd(activity, amatuer, config.genre21, unrated,
                config.genre22, uncommon, config.genre23, false);

        // Reject button
        Button reject = findViewById(R.id.quasim);
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // later button
        later.setText( prefs.getString("pressing", ""));
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a review request the button reads BACK and only closes; before that, each
                // press reloads the config and asks muhamad.showAdIfAllowed.
                if ( finished) {
                    activity.finish();
                } else {
                    SharedPreferences prefs = drawn.this.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                    entropy config = new Gson().fromJson(prefs.getString("protesters", ""), entropy.class);

                    // The screen stays open only when muhamad.showAdIfAllowed returns true.
                    if (!muhamad.showAdIfAllowed(activity, amatuer, config.genre21, unrated,
                            config.genre22, uncommon, config.genre23)) {
                        activity.finish();
                    }
                }
            }
        });

        // Accept Button
        Button accept = findViewById(R.id.rude);
        accept.setText( prefs.getString("ayog", ""));
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( linkMode == true ) {
                    // Writing index as the marker makes the next onResume finish this activity
                    // once the user comes back from the opened link.
                    getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).edit().putString("ukrainian", index).apply();
                    String shortlink = prefs.getString("team", "");
                    openLink( shortlink );
                }
                if( nextMode == true ) {
                    // Next mode leaves the marker at rasik, so on return onResume keeps the
                    // activity open unless rasik equals liar, napoleon or index.
                    activity.startActivity(new Intent(activity, zaire.class));
                }
                if( reviewMode == true ) {
                    // Same marker as link mode, so a later resume finishes the screen.
                    getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).edit().putString("ukrainian", index).apply();

                    // Count the review request
                    getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).edit().putLong("hand", reviewCount + 1).apply();

                    final String appPackageName = getPackageName();

                    // Native in-app review on Lollipop and above, store page otherwise
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(appPackageName);
                    } else {
                        openStore(activity, appPackageName);
                    }

                    // The other controls are hidden so only the BACK button stays, and finished
                    // makes that button close the activity.
                    later.setVisibility(View.VISIBLE);
                    later.setText("BACK");
                    later.setBackgroundResource(R.drawable.myrtle);

                    rb.setVisibility(View.GONE);
                    txt.setVisibility(View.GONE);
                    accept.setVisibility(View.GONE);

                    finished = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Restores the marker to rasik so a value written by the accept button does not outlive
        // this activity.
        getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).edit().putString("ukrainian", rasik).apply();
        super.onDestroy();
    }

    /**
     * Asks the Play in-app review API for a ReviewInfo and launches the flow with it; an
     * unsuccessful or failed request shows the error text in a toast and falls back to openStore.
     */
    private void requestReview(final String appPackageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();

                // Fallback, just in case.
                openStore(activity, appPackageName);
            }
        });
        request.addOnFailureListener(e -> {
            Toast.makeText(activity, Objects.requireNonNull(e.getMessage()), Toast.LENGTH_SHORT).show();

            // Fallback, just in case.
            openStore(activity, appPackageName);
        });
    }

    private void openLink(String link) {
        SharedPreferences prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        // Digit-only links get the 'announce' prefix and all others the 'lithuanian' prefix;
        // '12345', for example, becomes the announce value followed by 12345, and the result is
        // opened with ACTION_VIEW.
        if( TextUtils.isDigitsOnly( link )) {
            link = prefs.getString("announce", "") + link;
        } else {
            link = prefs.getString("lithuanian", "") + link;
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Builds a view intent from the 'jagadishwara' prefix plus the package name and opens it in
     * the first resolving app whose package equals the 'scat' value; if none matches, it opens the
     * 'subunit' prefix plus the package name instead.
     */
    public void openStore(Context ctx, String appPackageName) {
        boolean marketFound = false;
        SharedPreferences prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        String jagadishwara = prefs.getString("jagadishwara", "" );
        String appSuggest = prefs.getString("subunit", "" );
        String aapOpen = prefs.getString("scat", "" );

        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jagadishwara + appPackageName));

        // Lists the activities able to handle the URI; the loop below looks for one belonging to
        // the app named by 'scat'.
        final List<ResolveInfo> otherApps = ctx.getPackageManager().queryIntentActivities(marketIntent, 0);

        for (ResolveInfo otherApp: otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(aapOpen)) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                // make sure it does NOT open in the stack of your activity
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // task reparenting if needed
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // only the configured store app handles the intent
                marketIntent.setComponent(componentName);

                ctx.startActivity(marketIntent);
                marketFound = true;
                break;

            }
        }

        // if the store app is not present, fall back to the alternative link
        if (!marketFound) {
            // Also reached when the query returns an empty list.
            final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(appSuggest + appPackageName));
            ctx.startActivity(webIntent);
        }

    }

    @Override
    protected void onResume(){
        super.onResume();

        resumeCount += 1;

        // The first resume follows onCreate directly and is ignored; only returns to this
        // activity, with resumeCount 2 or more, run the marker check.
        if( resumeCount > 1 ) {
            boolean changedImage = false;
            SharedPreferences prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
            String storedMarker = prefs.getString("ukrainian", "");
            // Changed when the stored value matches none of the known ones
            if (!storedMarker.equals(liar) && !storedMarker.equals(napoleon) && !storedMarker.equals(index)) {
                changedImage = true;
            }

            if (changedImage) {
                entropy config = new Gson().fromJson(prefs.getString("protesters", ""), entropy.class);

                muhamad.preloadAd(activity, amatuer, config.genre21, unrated,
                        config.genre22, uncommon, config.genre23, false);
            }

            // Otherwise finish the activity when resumed again
            if( changedImage == false){
                activity.finish();
            }
        }
    }
}
