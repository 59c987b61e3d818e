// Stand-in for Google Mobile Ads' interstitial (not the SDK): a load reports loaded on the main
// thread, a show reports shown and then dismissed. Only a test's own call makes the next load fail
// with a given error code, or the next show report a click.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static Integer nextLoadError;
    private static boolean clickNextShow;
    private FullScreenContentCallback fullScreenContentCallback;

    /** For tests: the next load fails with this error code. */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    /** For tests: the next shown ad reports a click before it is dismissed. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        Integer error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(error, "No ad for " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        boolean click = clickNextShow;
        clickNextShow = false;
        FullScreenContentCallback callback = fullScreenContentCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (click) {
                callback.onAdClicked();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
