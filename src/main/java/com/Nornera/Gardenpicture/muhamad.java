/*
 * Shows interstitial ads from AdMob, Audience Network or Unity Ads, chosen from up to three ranked
 * configurations with daily impression and click caps per key, and keeps its settings in the
 * "samplingobsolete" SharedPreferences in step with a Firebase Realtime Database record.
 * loadSettings must run first, because it decodes a raw resource into those prefs and every other
 * method reads them. syncSettings calls setUpAds and then applyRemoteSettings, which sets
 * adsEnabled and starts a preload. It then compares a remote version number with the local one and
 * pulls the remote object when it is newer. showAdIfAllowed and preloadAd pick a tier and hand it
 * to loadConfig, whose SDK callbacks or showAd display the ad and update the dated counters. All
 * state lives in static fields shared by these methods and the callbacks, so the class serves one
 * ad flow at a time.
 */
package com.Nornera.Gardenpicture;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class muhamad {

    /**
     * placement is the config key of the load in progress, and showAd counts impressions under it.
     * clickedPlacement is the key of the last show, and the click handlers count under it.
     */
    private static String placement, clickedPlacement, defaultString, dateSeparator;
    /**
     * baseValue is the version number parsed from the "posture" pref in setUpAds. It is stored as
     * "tort" with a fresh local object and pushed as "promise" when the remote record is missing.
     */
    private static long pivotValue, baseValue;
    /**
     * Set on each applyRemoteSettings call by a random draw against the stored percentage.
     * showAdIfAllowed and preloadAd do nothing while it is false.
     */
    public static boolean adsEnabled;
    /**
     * Holds the loaded AdMob ad. It is cleared at the start of every loadConfig, on a failed load
     * and once the ad has been shown, so a non-null value means an ad that is ready and not yet
     * shown.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * lastSelected is the tier showAdIfAllowed or preloadAd last chose, selectedConfig is
     * preloadAd's own choice, and loadingConfig is the tier whose load is running, which the load
     * callbacks read for shouldWait and showAd.
     */
    private static balgopal lastSelected, loadingConfig, selectedConfig;
    /**
     * lastActivity is set only by loadConfig and is the context passed to the SDK loads. isAdReady
     * treats null as "nothing loaded yet". mainActivity is used by the database callbacks.
     */
    private static Activity mainActivity, currentActivity, lastActivity, showingActivity;
    private static FirebaseDatabase database;
    private static SharedPreferences prefs;
    private static InterstitialAd fbInterstitial;
    private static AdRequest admobRequest;
    private static Context appContext, toastContext;
    /**
     * adLoading allows one load at a time. adShowing blocks a second show until an SDK callback
     * clears it. admobLoaded and unityLoaded record a finished load for isAdReady. showOnLoad
     * tells the load callbacks to show as soon as the ad arrives.
     */
    private static boolean showOnLoad, adLoading, admobLoaded, unityLoaded, showToasts, adSlotFlag, adShowing, showWhenReady;
    /**
     * The tier keys and configs are copied here by preloadAd so failure callbacks can retry with
     * the same tiers. adType and adUnitId describe the last requested load. The three *Type
     * strings are the network names read from prefs and compared against each config's adType.
     */
    private static String primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, errorSuffix, uncutValue, pickedKey, selectedKey, adType, adUnitId, admobType, facebookType, unityType;
    private static Long remoteValue, localValue;
    private static IUnityAdsShowListener unityShowListener;
    /**
     * requestCount is reset to zero by setUpAds and raised by each loadConfig. isAdReady reports
     * false while it is still zero.
     */
    private static int requestCount, adLimit;
    /**
     * Filled from a Unity config's "gameId#placementId" unit id. showAd reuses unityPlacementId
     * for the show.
     */
    static private String unityGameId = "", unityPlacementId = "";

    /**
     * Returns true when an ad was shown or a load was requested, and false when ads are disabled,
     * no tier qualifies, shouldWait holds the ad back, or the show throws. Nothing here waits for
     * the SDKs.
     */
    public static boolean showAdIfAllowed(Activity context, String primaryKey, String primaryConfig, String secondaryKey,
                             String secondaryConfig, String tertiaryKey, String tertiaryConfig){
        currentActivity = context;

        // A null config becomes the empty string, which gives an empty adUnitId, so that tier can
        // never qualify.
        if (primaryConfig == null) primaryConfig = "";
        balgopal primaryConfiguration = new balgopal(primaryConfig);

        if (secondaryConfig == null) secondaryConfig = "";
        balgopal secondaryConfiguration = new balgopal(secondaryConfig);

        if (tertiaryConfig == null) tertiaryConfig = "";
        balgopal tertiaryConfiguration = new balgopal(tertiaryConfig);

        // When applyRemoteSettings has turned ads off, no counters are read and the method returns
        // false.
        if (adsEnabled){
            // Tiers are checked in order and the first that qualifies wins. A tier qualifies when
            // its adUnitId is non-empty and today's impressions and clicks for its key are below
            // impressionLimit and clickLimit. Counters are per key name, so two tiers given the same key share
            // their limits.
            Long primaryImpressionsToday = getImpressionCountToday(context, primaryKey);
            Long primaryClicksToday = getClickCountToday(context, primaryKey);

            //pickedKey is the ad unit picked for this round of showing an ad
            lastSelected=null; pickedKey=" ";

            // if config exists and limits are okay
            if (primaryConfiguration.adUnitId.equals("") == false && primaryImpressionsToday < primaryConfiguration.impressionLimit && primaryClicksToday < primaryConfiguration.clickLimit) {

                // primary config has the highest priority
                lastSelected=primaryConfiguration;
                pickedKey=primaryKey;

            } else {
                // if primary did not select below secondary will be considered
                Long secondaryImpressionsToday = getImpressionCountToday(context, secondaryKey);
                Long secondaryClicksToday = getClickCountToday(context, secondaryKey);

                // if secondary config exists and limits are okay
                if (secondaryConfiguration.adUnitId.equals("") == false && secondaryImpressionsToday < secondaryConfiguration.impressionLimit && secondaryClicksToday < secondaryConfiguration.clickLimit) {
                    lastSelected=secondaryConfiguration;
                    pickedKey=secondaryKey;

                } else {

                    // as primary and secondary did not pick any
                    // use standby tertiary configuration

                    Long tertiaryImpressionsToday = getImpressionCountToday(context, tertiaryKey);
                    Long tertiaryClicksToday = getClickCountToday(context, tertiaryKey);

                    // if tertiary config exists and limits are okay
                    if (tertiaryConfiguration.adUnitId.equals("") == false && tertiaryImpressionsToday < tertiaryConfiguration.impressionLimit && tertiaryClicksToday < tertiaryConfiguration.clickLimit) {
                        lastSelected=tertiaryConfiguration;
                        pickedKey=tertiaryKey;
                    }

                }

            }

            // here pickedKey has ad unit id selected
            if(lastSelected != null){
                // Ready means the last load was for this exact type and unit id and that network
                // has an ad. If a different tier was loaded, this is false and a new load is
                // requested below.
                if (isAdReady(context, lastSelected.adType, lastSelected.adUnitId)) {
                    // if its ready to show ad first check the show frequency of this key
                    if(shouldWait(context, pickedKey, lastSelected.missedSteps, lastSelected.skipSteps, lastSelected.instanceLimit) == false){
                        // Exceptions from showAd's own work are caught inside showAd. This catch
                        // covers anything thrown before that, such as getApplicationContext.
                        try {
                            showingActivity = context;
                            toastContext = context.getApplicationContext();
                            // showAd receives pickedKey as the key for click counting, but it
                            // counts the impression under placement, the key given to the last
                            // loadConfig.
                            showAd(context, lastSelected.adType, pickedKey);
                            return  true;
                        }
                        catch (Exception e){
                            Log.e("arid",e.getMessage() + errorSuffix);
                            if(showToasts ) {
                                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            // A failed show reports false, so the caller may try again later.
                            return false;
                        }

                    }
                } else {
                    // if not ready load it and show when loaded
                    loadConfig(lastSelected,context, pickedKey,true);
                    // True here only means a load was asked for. loadConfig returns at once if
                    // another load is running, and an ad is shown later only if that load's
                    // callback finds showOnLoad set.
                    return true;
                }



            }

        }
        // Reached when ads are off, no tier has a unit id and remaining capacity, or shouldWait
        // held a ready ad back. shouldWait has still counted that call as a step.
        return false;
    }


    /**
     * Reports only whether a connected network is active. It says nothing about whether Firebase
     * or the ad networks can be reached.
     */
    private static boolean isNetworkAvailable(Activity context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }
    /**
     * Picks the first qualifying tier the same way showAdIfAllowed does, and loads it without showing
     * unless showWhenReady is set. The keys and configs are kept in static fields so that
     * load-failure callbacks can call preloadAd again with the same tiers.
     */
    public static  boolean preloadAd(Activity context, String primaryKey, String primaryConfig, String secondaryKey,
                          String secondaryConfig, String tertiaryKey, String tertiaryConfig, boolean showWhenReady){


        // The raw arguments are saved before the null checks, and each null is then replaced in
        // both copies, so a retry from a callback sees the same empty strings.
        muhamad.tertiaryKey = tertiaryKey; muhamad.tertiaryConfig= tertiaryConfig; muhamad.primaryConfig = primaryConfig;
        muhamad.primaryKey = primaryKey; muhamad.secondaryKey = secondaryKey; muhamad.secondaryConfig = secondaryConfig;

        if (primaryConfig == null) { primaryConfig = ""; muhamad.primaryConfig = ""; }
        balgopal primaryConfiguration = new balgopal(primaryConfig);

        if (secondaryConfig == null) { secondaryConfig = ""; muhamad.secondaryConfig = ""; }
        balgopal secondaryConfiguration = new balgopal(secondaryConfig);

        if (tertiaryConfig == null) { tertiaryConfig = ""; muhamad.tertiaryConfig = ""; }
        balgopal tertiaryConfiguration = new balgopal(tertiaryConfig);

        if (adsEnabled){

            // These counts are the same dated counters that showAd raises and that the
            // load-failure handlers set to 9999. A key pinned today is skipped here until the day
            // stamp changes.
            Long primaryImpressionsToday = getImpressionCountToday(context, primaryKey);
            Long primaryClicksToday = getClickCountToday(context, primaryKey);

            //selectedKey is the ad unit picked for this round of loading an ad
            selectedConfig =null; selectedKey=" ";

            // if config exists and limits are okay
            if (primaryConfiguration.adUnitId.equals("") == false && primaryImpressionsToday < primaryConfiguration.impressionLimit && primaryClicksToday < primaryConfiguration.clickLimit) {

                // primary config has the highest priority
                selectedConfig =primaryConfiguration;
                selectedKey =primaryKey;

            } else {
                // if primary did not select below secondary will be considered
                Long secondaryImpressionsToday = getImpressionCountToday(context, secondaryKey);
                Long secondaryClicksToday = getClickCountToday(context, secondaryKey);

                // if secondary config exists and limits are okay
                if (secondaryConfiguration.adUnitId.equals("") == false && secondaryImpressionsToday < secondaryConfiguration.impressionLimit && secondaryClicksToday < secondaryConfiguration.clickLimit) {
                    selectedConfig =secondaryConfiguration;
                    selectedKey =secondaryKey;

                } else {

                    // as primary and secondary did not pick any
                    // use standby tertiary configuration

                    Long tertiaryImpressionsToday = getImpressionCountToday(context, tertiaryKey);
                    Long tertiaryClicksToday = getClickCountToday(context, tertiaryKey);

                    // if tertiary config exists and limits are okay
                    if (tertiaryConfiguration.adUnitId.equals("") == false && tertiaryImpressionsToday < tertiaryConfiguration.impressionLimit && tertiaryClicksToday < tertiaryConfiguration.clickLimit) {
                        selectedConfig =tertiaryConfiguration;
                        selectedKey =tertiaryKey;
                    }

                }

            }

            // here selectedKey has ad unit id selected
            if(selectedConfig != null){
                // Recording the selection lets a later showAdIfAllowed call find this load through
                // isAdReady.
                lastSelected = selectedConfig;
                // With showWhenReady false this only fills the cache, and a later showAdIfAllowed
                // finds the ad through isAdReady. With true, the load callback shows it as soon as
                // it arrives.
                loadConfig(selectedConfig,context, selectedKey,showWhenReady);

                // True means a load was requested. It may not have started if another load was
                // already running.
                return true;
            }
            else {
                // clause to make adtype null so other recently requested ad would not be shown
                adType = null;
                adUnitId = null;
            }

        }
        // False when ads are disabled or no tier qualified.
        return false;
    }

    /**
     * Pushes the settings object built from prefs to the database at path+key, with baseValue as
     * the version that syncSettings compares. The numeric prefs are parsed with parseLong and throw
     * when missing.
     */
    private static void saveToDatabase(Activity context) {
        // Every field comes from the prefs loadSettings decoded, so the record pushed here is the
        // same object saveLocalPrefs builds locally.
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);

        entropy newValue = new entropy();
        newValue.genre21 = prefs.getString("dividend21","");
        newValue.genre11 = prefs.getString("dividend11","");
        // Numeric fields are parsed from strings. A value that is missing or not a number throws
        // NumberFormatException, and syncSettings' onDataChange does not catch it.
        newValue.sigh = Long.parseLong(prefs.getString("thor",defaultString));
        newValue.genre14 = prefs.getString("dividend14","");
        newValue.genre35 = prefs.getString("dividend35","");
        newValue.genre22 = prefs.getString("dividend22","");
        newValue.genre26 = prefs.getString("dividend26","");
        newValue.indonesia = prefs.getString("geneva",defaultString);
        newValue.genre13 = prefs.getString("dividend13","");
        newValue.genre32 = prefs.getString("dividend32","");
        newValue.altitude = Long.parseLong(prefs.getString("encourage",defaultString));
        // screen is written as 0 whatever the prefs hold.
        newValue.screen = 0L;
        newValue.seating = Long.parseLong(prefs.getString("exceptions",defaultString));
        newValue.kaplan = prefs.getString("rants",defaultString);
        newValue.diluted = prefs.getString("team",defaultString);
        newValue.genre36 = prefs.getString("dividend36","");
        newValue.genre25 = prefs.getString("dividend25","");
        newValue.genre34 = prefs.getString("dividend34","");
        newValue.genre15 = prefs.getString("dividend15","");
        newValue.genre33 = prefs.getString("dividend33","");
        newValue.genre31 = prefs.getString("dividend31","");
        newValue.satan = Long.parseLong(prefs.getString("gossip",defaultString));
        newValue.genre24 = prefs.getString("dividend24","");
        newValue.genre16 = prefs.getString("dividend16","");
        newValue.spiritual = prefs.getString("collection",defaultString);
        newValue.genre23 = prefs.getString("dividend23","");
        newValue.genre12 = prefs.getString("dividend12","");


        // The record pairs the version number (promise) with the settings object (reagan).
        // syncSettings reads promise alone to decide whether to sync.
        backbone backboneValue = new backbone();
        backboneValue.promise = baseValue;
        backboneValue.reagan = newValue;
        String h = prefs.getString("hemp",defaultString); // path
        String m = prefs.getString("melted",defaultString); // key
        // setValue replaces the whole node at this path, which is the "hemp" value followed
        // directly by the "melted" value with no separator.
        database.getReference(h+m).setValue(backboneValue);

    }
    /**
     * Entry point. It sets up the SDKs and state through setUpAds, applies the stored settings and
     * starts a preload. When online, it then compares the remote version with the local one.
     */
    public static void syncSettings(Activity context, boolean showWhenReady){

        // setUpAds must run first. It initializes the SDKs, sets defaultString and baseValue, and
        // writes a local settings object if none exists, all of which the steps below read.
        setUpAds(context);
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        // localValue is 0 unless both a stored object ("protesters") and its version ("tort")
        // exist.
        localValue = 0L;
        String localJson = prefs.getString("protesters",defaultString);
        mainActivity = context; muhamad.showWhenReady =showWhenReady;

        if(!localJson.equals(defaultString)){localValue = prefs.getLong("tort", 0L); }

        // Zero means no local object, or one stored with version 0. A fresh object is written from
        // the decoded prefs, and its version becomes baseValue.
        if (localValue == 0L){
            //create new local obj from the stored defaults
            saveLocalPrefs(context);
            localValue = baseValue;
        }

        //apply local values
        applyRemoteSettings(context);


        // check if connected to net
        // then fetch the remote version and sync if it is newer
        if (isNetworkAvailable(context)) {
            // The local settings are already applied and a preload has started, so everything
            // below only matters when the remote version is newer.
            try {
                remoteValue = null;
                // Firebase must be initialized before getInstance. The instance is kept in
                // database because saveToDatabase and syncFromDatabase reuse it.
                FirebaseApp.initializeApp(context);
                database = FirebaseDatabase.getInstance();
                String h = prefs.getString("hemp",defaultString); // path
                String m = prefs.getString("melted",defaultString); // key


                // Only the promise child is read first, which avoids fetching the whole settings
                // object when the versions match.
                database.getReference(h+m).child("promise")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                remoteValue = dataSnapshot.getValue(Long.class);
                                // A null promise means the path has no record yet. The local
                                // object is uploaded and the remote version is taken as baseValue,
                                // so the comparison below only pulls if localValue is lower than
                                // baseValue.
                                if (remoteValue == null){
                                    //push local obj to db
                                    saveToDatabase(mainActivity);
                                    remoteValue = baseValue;
                                }
                                // Example: local version 3 and remote version 5 pull the remote
                                // object. Equal versions, or a remote 2 against a local 3, leave
                                // both sides as they are, because nothing is pushed unless the
                                // remote record is missing.
                                if (remoteValue > localValue){
                                    // remote is newer, save it locally
                                    syncFromDatabase(mainActivity);
                                }

                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // Database errors are shown only when showToasts is on. Ads keep
                                // running on the settings already applied.
                                if (showToasts ) {
                                    Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }
                        });
            }
            catch (Exception e){
                if (showToasts ) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }

    }

    /**
     * Returns the key passed to the last showAd call, or null if no show has happened since the
     * class loaded.
     */
    public static String getLastShownKey(){
        return clickedPlacement;
    }

    // Decode
    private static String xorDecode(String ciphertext, String key)
    {
        StringBuilder output = new StringBuilder();
        // Each two hex digits become one character, so the key must be at least half the
        // ciphertext's length. For example, a key of length 2 against 10 hex digits is doubled to
        // 4 and then to 8.
        while (key.length() < ciphertext.length() / 2)
        {
            key = key + key;
        }
        // The ciphertext length must be even. With an odd length the final substring runs past the
        // end and throws.
        for (int i = 0; i < ciphertext.length(); i += 2)
        {
            // A two-digit hex pair gives a value from 0 to 255, which is XORed with the key
            // character at position i/2. Pairs 0, 1, 2 use key characters 0, 1, 2.
            int a = Integer.parseInt(ciphertext.substring(i, i + 2), 16);
            output.append(Character.toString((char)(a ^ key.charAt(i / 2))));
        }
        return output.toString();
    }

    /**
     * Needs the prefs written by loadSettings. "posture" and "cuba" are parsed as integers and throw
     * NumberFormatException when missing. Resets the show and load flags, enables ads and turns
     * toasts off until applyRemoteSettings decides otherwise.
     */
    public static void setUpAds(Activity context) {

        // Both SDKs are initialized on every setUpAds call. The AdMob completion callback does
        // nothing, so loads can be requested before initialization finishes.
        MobileAds.initialize(context, new OnInitializationCompleteListener() { @Override public void onInitializationComplete(InitializationStatus initializationStatus) {  } } );
        AudienceNetworkAds.initialize(context);

        // defaultString must be set before any pref read below, because it is the fallback for
        // most of them.
        defaultString = "";
        dateSeparator = "-";
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        uncutValue = defaultString;
        uncutValue = prefs.getString("uncut",uncutValue);
        // When "posture" is missing, the fallback is the "uncut" pref, or the empty string if that
        // is missing too. Parsing the empty string throws. The value must also be positive,
        // because nextInt below rejects zero or negative bounds.
        int initialLimit = Integer.parseInt(prefs.getString("posture", uncutValue));
        // The same pref gives both the draw bound and the version number, so these two values are
        // always equal.
        baseValue = Long.parseLong(prefs.getString("posture", uncutValue));

        // These eighteen prefs hold key names. Each one gets its own random draw below, which
        // shouldWait reads back as "coconut"+key.
        String monster = prefs.getString("exemption",defaultString); String blossom = prefs.getString("culture",defaultString);
        String waxman = prefs.getString("conserved",defaultString); String holmes = prefs.getString("uncommon",defaultString);
        String kronecker = prefs.getString("chittaranjan",defaultString); String bhargava = prefs.getString("abhimani",defaultString);
        String riemann = prefs.getString("duff",defaultString);String hoffman = prefs.getString("blanc",defaultString);
        String knuth = prefs.getString("amatuer",defaultString);String noether = prefs.getString("unrated",defaultString);
        String emmy = prefs.getString("heman",defaultString);String weierstrass = prefs.getString("dispersed",defaultString);
        String legendre = prefs.getString("shesh",defaultString);String abel = prefs.getString("naasih",defaultString);
        String selberg = prefs.getString("relaxing",defaultString);String hardy = prefs.getString("folks",defaultString);
        String cantor = prefs.getString("lore",defaultString);String hausdorff = prefs.getString("chaired",defaultString);

        // Each setUpAds call clears the show and load flags, so an in-flight load or show from
        // before is forgotten, and it turns ads on until applyRemoteSettings draws again.
        adShowing = false; adsEnabled = true; adLoading = false; showToasts = false;

        SharedPreferences.Editor editor = prefs.edit();
        // These three counters are reset to 0 at each setup.
        editor.putLong("rathin", 0L);
        editor.putLong("runtime", 0L);
        editor.putLong("included", 0L);
        Random random = new Random();
        // nextInt(initialLimit)+1 gives a value from 1 to initialLimit. Example: with initialLimit
        // 10 and a key's instanceLimit of 4, shouldWait lets that key show only when the draw is
        // 1, 2 or 3, so 3 in 10 setups. If two key names are equal, the later draw overwrites the
        // earlier one.
        int n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+abel, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+legendre, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+riemann, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+kronecker, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+weierstrass, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+emmy, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+bhargava, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+blossom, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+knuth, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+hoffman, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+hausdorff, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+waxman, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+selberg, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+monster, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+cantor, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+noether, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+hardy, n);
        n = random.nextInt(initialLimit) + 1; editor.putLong("coconut"+holmes, n);
        // apply() writes asynchronously, but SharedPreferences reads in this process see the new
        // values at once.
        editor.apply();


        // A zero here makes isAdReady report false until the next loadConfig.
        requestCount =0; // used to store how many requests made by an instance


        errorSuffix = prefs.getString("costing", defaultString);
        // "cuba" gets the same fallback as "posture" and throws in the same way when neither holds
        // a number.
        adLimit = Integer.parseInt(prefs.getString("cuba",uncutValue));

        // The three network names come from prefs. loadConfig, isAdReady and showAd compare each
        // config's adType against them with equals.
        facebookType = prefs.getString("comfort", defaultString);
        unityType = prefs.getString("edgar", defaultString);
        admobType = prefs.getString("wyoming", defaultString);

        // get local data

        localValue = 0L;
        // This repeats the local-object check from syncSettings, so calling setUpAds alone still
        // leaves a stored object that applyRemoteSettings can parse.
        String localJson = prefs.getString("protesters",defaultString);
        if(!localJson.equals(defaultString)){localValue = prefs.getLong("tort", 0L); }
        if (localValue == 0L){
            //create new local obj from the stored defaults
            saveLocalPrefs(context);
            localValue = baseValue;
        }

    }

    /**
     * Called only after the remote version is found newer. It reads the whole record at the same
     * path that saveToDatabase writes.
     */
    private static void syncFromDatabase(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        String h = prefs.getString("hemp",defaultString); // path
        String m = prefs.getString("melted",defaultString); // key
        database.getReference(h+m)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Gson-style mapping by Firebase needs backbone's fields to match the
                        // stored names. A missing or unmappable node gives null, and then nothing
                        // changes.
                        backbone val = dataSnapshot.getValue(backbone.class);
                        if(val != null){
                            SharedPreferences prefs = mainActivity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            Gson gson = new Gson();
                            // The object is stored as JSON under "protesters" and its version as
                            // "tort". These are the same keys saveLocalPrefs writes, so the next
                            // startup reads this version as localValue and does not pull again.
                            String saveJson = gson.toJson(val.reagan);
                            editor.putString("protesters",saveJson);
                            editor.putLong("tort", val.promise);
                            editor.apply();
                            // Reapplying draws adsEnabled again from the new percentage and
                            // preloads with the new tier configs. If the earlier preload is still
                            // loading, loadConfig ignores this one.
                            applyRemoteSettings(mainActivity);
                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // This failure toast is shown whether or not showToasts is on.
                        Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * True only when at least one load has been made since setUpAds, the last load was for this exact
     * type and unit id, and that network reports a loaded ad.
     */
    private static boolean isAdReady(Activity context, String adType, String adUnitId){
        currentActivity = context;

        // adType is null before the first load and after preloadAd finds no tier. It must also
        // match the requested type and unit id, so an ad loaded for one tier is never reported
        // ready for another.
        if(muhamad.adType == null){ return false;}
        if(!muhamad.adType.equals(adType)){ return false;}
        if(!muhamad.adUnitId.equals(adUnitId)){ return false;}
        // lastActivity is set only by loadConfig, so null means no load has been made since the
        // class loaded.
        if(lastActivity == null){ return false;}
        if(context == null){return false;}

        try{
            // requestCount is reset by setUpAds, so a load made before the last setup does not
            // count.
            if (requestCount==0){ return false; } // for first not ready case

            if(adType.equals(admobType)){
                if(admobInterstitial == null){ return false;}
                // admobLoaded is set when the load succeeds. The ad itself is nulled once shown,
                // so a shown ad fails the null check above.
                return admobLoaded;
            } else if( adType.equals(facebookType) ){
                if(fbInterstitial == null){ return false;}
                // For Audience Network the SDK object is asked directly, because onAdLoaded sets
                // no flag of its own.
                return  fbInterstitial.isAdLoaded();
            } else if( adType.equals(unityType) ){
                if(unityShowListener == null){ return false;}
                // unityLoaded is cleared by showAd, so each Unity show needs a new load.
                return unityLoaded;
            }
        }
        catch (Exception e){
            Log.e("arid",e.getMessage() + errorSuffix);

            if(showToasts ) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
        // Reached when adType matches none of the three network names.
        return false;

    }

    /**
     * Builds the local settings object from the decoded prefs and stores it with version
     * baseValue. syncSettings and setUpAds call it only when no version is stored.
     */
    private static void saveLocalPrefs(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        entropy localEntropy = new entropy();

        localEntropy.genre36 = prefs.getString("dividend36","");
        // As in saveToDatabase, the four numeric fields are parsed here and throw when their prefs
        // are missing or not numbers.
        localEntropy.seating = Long.parseLong(prefs.getString("exceptions",defaultString));
        localEntropy.sigh = Long.parseLong(prefs.getString("thor",defaultString));
        localEntropy.genre21 = prefs.getString("dividend21","");
        localEntropy.genre35 = prefs.getString("dividend35","");
        localEntropy.genre12 = prefs.getString("dividend12","");
        localEntropy.spiritual = prefs.getString("collection",defaultString);
        localEntropy.genre33 = prefs.getString("dividend33","");
        localEntropy.genre31 = prefs.getString("dividend31","");
        localEntropy.genre23 = prefs.getString("dividend23","");
        localEntropy.diluted = prefs.getString("team",defaultString);
        localEntropy.genre14 = prefs.getString("dividend14","");
        localEntropy.altitude = Long.parseLong(prefs.getString("encourage",defaultString));
        localEntropy.genre11 = prefs.getString("dividend11","");
        localEntropy.satan = Long.parseLong(prefs.getString("gossip",defaultString));
        localEntropy.screen = 0L;
        localEntropy.genre24 = prefs.getString("dividend24","");
        localEntropy.genre15 = prefs.getString("dividend15","");
        localEntropy.genre13 = prefs.getString("dividend13","");
        localEntropy.indonesia = prefs.getString("geneva",defaultString);
        localEntropy.genre16 = prefs.getString("dividend16","");
        localEntropy.genre22 = prefs.getString("dividend22","");
        localEntropy.genre34 = prefs.getString("dividend34","");
        localEntropy.genre26 = prefs.getString("dividend26","");
        localEntropy.genre32 = prefs.getString("dividend32","");
        localEntropy.genre25 = prefs.getString("dividend25","");
        localEntropy.kaplan = prefs.getString("rants",defaultString);

        // The JSON written here is what applyRemoteSettings parses back into an entropy object.
        Gson gson = new Gson();
        String json = gson.toJson(localEntropy);
        SharedPreferences.Editor editor = prefs.edit();
        // The version and the object are written in one apply, so "tort" and "protesters" are
        // stored together.
        editor.putLong("tort", baseValue);
        editor.putString("protesters",json);
        editor.apply();

    }


    // Encode
    private static String xorEncode(String text, String key)
    {
        // Unlike xorDecode, the key is doubled until it is at least as long as the text itself,
        // because each text character uses one key character.
        while (key.length() < text.length())
        {
            key += key;
        }
        String result = "";
        char i1, k;
        for (int i = 0; i < text.length(); i++)
        {
            i1 = text.charAt(i);
            k = key.charAt(i);
            // The XOR works on char codes. Example: 'a' (0x61) XOR 'b' (0x62) is 0x03.
            int x = Integer.valueOf(i1) ^ Integer.valueOf(k);
            String s = Integer.toHexString(x);
            // Values below 16 are padded to two digits, so 0x03 becomes "03". Values above 0xff
            // would give more than two digits and break xorDecode's two-digit pairing.
            if (s.length() < 2)
            {
                s = "0" + s;
            }
            // The first pair starts the result and later pairs are appended, which gives the same
            // string as appending from an empty result.
            if (i == 0 )
            {
                result = s;
            }
            else
            {
                result += s;
            }

        }
        return result;
    }

    /**
     * Starts one load for the chosen network and records what was requested (type, unit id, key
     * and config) so that isAdReady and the callbacks can match it. Only one load runs at a time.
     * Later calls return at once until a callback, or a load that cannot start, clears adLoading.
     */
    private static void loadConfig(balgopal selected, Activity context, String adUnit, boolean showWhenReady)  {
        // here handle multiple calls
        if(adLoading)
            return;

        // adLoading is set before anything that can throw. Every path that fails to start a load,
        // including the catch, clears it again, or all later loads would be ignored.
        adLoading = true;
        prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        // adUnit is the config key, not the unit id. It becomes placement, which the failure
        // handlers pin and showAd counts impressions under.
        showOnLoad = showWhenReady; pivotValue = selected.ishaan;placement = adUnit;
        // lastActivity is the context for every SDK load below and also tells isAdReady that a
        // load has happened.
        currentActivity = context; lastActivity = context; requestCount ++;
        appContext = context.getApplicationContext();

        // The type and unit id are recorded before the load starts, so isAdReady matches against
        // this request even while it is still loading.
        adType = selected.adType; adUnitId = selected.adUnitId;
        loadingConfig = selected;

        try{
            // Ads and flags from any earlier load are dropped, so isAdReady sees only this load's
            // result.
            unityShowListener = null;
            adSlotFlag = false; admobLoaded = false; unityLoaded = false;
            fbInterstitial = null; admobInterstitial = null;

            if(adType.equals(admobType)){

                // set test devices
                List<String> testDeviceIds = Arrays.asList("your device id should go here");
                // The fixed list is passed as the test device IDs before the request is built. The
                // configuration applies to AdMob globally, not just to this request.
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);

                // A new request is built for each load. No targeting is added.
                admobRequest = new AdRequest.Builder().build();
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    // Dismissal and show failure both clear adLoading and adShowing, so the next
                    // loadConfig and showAd can go ahead.
                    @Override
                    public void onAdDismissedFullScreenContent() { adLoading = false; adShowing = false; }
                    // Once the ad is on screen it is dropped, so isAdReady reports false and the
                    // next show needs a new load.
                    @Override
                    public void onAdShowedFullScreenContent() { admobInterstitial = null; }
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) { adLoading = false; adShowing = false; }
                    @Override
                    public void onAdClicked() {
                        // Counts a click under the shown key and under the aggregate "assisted"
                        // key. getClickCountToday reads these against the clickLimit.
                        SharedPreferences prefs = currentActivity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date date=new Date(System.currentTimeMillis());
                        Long count = 0L;

                        String clicksDateString = date.toString();
                        clicksDateString = clicksDateString!=null?clicksDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        // java.sql.Date.toString gives yyyy-mm-dd, so removing the dashes leaves
                        // an eight-digit day stamp. The key is "scratches", then the stamp, then
                        // the shown key, which is the exact key getClickCountToday reads.
                        String key = "scratches"+clicksDateString.replace("-","")+clickedPlacement;

                        count = prefs.getLong(key,count); count++;
                        prefsEditor.putLong(key,count);

                        // The "assisted" pref names a second key whose count grows with every
                        // click on any key.
                        key = "scratches"+clicksDateString.replace("-","")+prefs.getString("assisted",defaultString);

                        count = prefs.getLong(key,0L); count++;
                        prefsEditor.putLong(key,count);

                        prefsEditor.apply();

                        adShowing = false;


                    }
                };
                InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {

                        // The callback is attached before any show, so dismissal and click events
                        // reach the handlers above.
                        admobInterstitial = ad; adLoading = false; admobLoaded = true;
                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // An immediate show still goes through shouldWait, so this attempt counts
                        // as a step for the key, and the ad stays loaded if shouldWait holds it
                        // back.
                        if (showOnLoad){
                            if(!shouldWait(currentActivity, placement, loadingConfig.missedSteps, loadingConfig.skipSteps, loadingConfig.instanceLimit)) {
                                showAd(currentActivity, loadingConfig.adType, placement); }

                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adLoading = false;

                        Log.i("forward",loadAdError.getMessage());

                        admobInterstitial = null;
                        // Only these two codes pin the day's counter and retry. Any other failure
                        // just clears adLoading, with no retry and no change to the counters.
                        if ( loadAdError.getCode() == 3 || loadAdError.getCode() == 1){

                            String dateString ="";
                            Activity context = currentActivity;
                            SharedPreferences preferences = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = preferences.edit();

                            Date dateFormat=new Date(System.currentTimeMillis());
                            dateString = dateFormat.toString();
                            dateString = dateString!=null?dateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            // The key uses placement, which is the config key passed to loadConfig
                            // and not the ad unit id. This matches the key that getImpressionCountToday reads.
                            String key = "madhupuspa"+dateString.replace("-","")+placement;

                            // set load count full of day limit
                            prefsEditor.putLong(key,9999L);

                            prefsEditor.apply();
                            // Today's impression counter for this key is now 9999, so the tier
                            // check rejects it whenever its impressionLimit is 9999 or less, and preloadAd
                            // moves to the next tier. When no tier is left, preloadAd clears adType
                            // and loads nothing, which ends the retry chain.
                            preloadAd(currentActivity, primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, showOnLoad);

                        }
                    }

                };

                // The load uses lastActivity, which was just set to this call's context.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(lastActivity, adUnitId, admobRequest, interstitialAdLoadCallback);

            }else if(adType.equals(facebookType)){

                // The ad object is created before its listener and kept in fbInterstitial, which
                // isAdReady polls with isAdLoaded.
                fbInterstitial = new InterstitialAd(lastActivity, adUnitId);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            // An error clears the ad object and both flags, so isAdReady reports
                            // false and a new load can start.
                            adLoading = false; fbInterstitial = null; adShowing = false;
                        System.out.println(adError.getErrorMessage());

                        if(showToasts ) {
                            Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        // This is the same handling as the AdMob failure path. These codes pin the
                        // key's daily counter and retry the next tier through preloadAd.
                        if (adError.getErrorCode() == 1001 ||adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011
                                ||adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203 ) {
                            String dateString ="";
                            Activity context = currentActivity;
                            SharedPreferences preferences = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = preferences.edit();

                            Date dateFormat=new Date(System.currentTimeMillis());
                            dateString = dateFormat.toString();
                            dateString = dateString!=null?dateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            String key = "madhupuspa"+dateString.replace("-","")+placement;

                            // set load count full of day limit
                            prefsEditor.putLong(key,9999L);

                            prefsEditor.apply();
                            preloadAd(currentActivity, primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, showOnLoad);

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No loaded flag is set for this network. Readiness comes from the SDK
                        // object instead.
                        adLoading = false;

                        if (showOnLoad){
                            if(!shouldWait(currentActivity, placement, loadingConfig.missedSteps, loadingConfig.skipSteps, loadingConfig.instanceLimit)) {
                                showAd(currentActivity, loadingConfig.adType, placement); }

                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences prefs = currentActivity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date date=new Date(System.currentTimeMillis());
                        Long count = 0L;

                        String clicksDateString = date.toString();
                        clicksDateString = clicksDateString!=null?clicksDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        String key = "scratches"+clicksDateString.replace("-","")+clickedPlacement;

                        count = prefs.getLong(key,count); count++;
                        prefsEditor.putLong(key,count);

                        key = "scratches"+clicksDateString.replace("-","")+prefs.getString("assisted",defaultString);

                        count = prefs.getLong(key,0L); count++;
                        prefsEditor.putLong(key,count);

                        prefsEditor.apply();
                        // A click also drops the ad object, so isAdReady reports false afterwards.
                        fbInterstitial = null; adShowing = false;

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // The logged impression clears adShowing, so showAd's guard opens again
                        // while the ad may still be on screen.
                        adShowing = false;
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) { adShowing = false; }

                    @Override
                    public void onInterstitialDismissed(Ad ad) { adShowing = false; fbInterstitial = null;}
                };

                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

            }else if(adType.equals(unityType)){
                // adUnitId is gameId#placementId
                String [] div = adUnitId.split("#");
                // The ids are cleared first, so a unit id without exactly one '#' leaves both
                // empty.
                unityGameId = ""; unityPlacementId ="";
                // Any other number of parts starts no load and clears adLoading in the else
                // branch.
                if(div.length == 2){
                    unityGameId= div[0]; unityPlacementId=div[1];
                    unityShowListener = new IUnityAdsShowListener() { @Override
                    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError info, String message) { adShowing = false; }

                    @Override
                    public void onUnityAdsShowStart(String s) { adShowing = false; }

                    @Override
                    public void onUnityAdsShowClick(String s) {
                        adShowing = false;
                        SharedPreferences prefs = currentActivity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date date=new Date(System.currentTimeMillis());
                        Long count = 0L;

                        String clicksDateString = date.toString();
                        clicksDateString = clicksDateString!=null?clicksDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        String key = "scratches"+clicksDateString.replace("-","")+clickedPlacement;

                        count = prefs.getLong(key,count); count++;
                        prefsEditor.putLong(key,count);

                        key = "scratches"+clicksDateString.replace("-","")+prefs.getString("assisted",defaultString);

                        count = prefs.getLong(key,0L); count++;
                        prefsEditor.putLong(key,count);

                        prefsEditor.apply();
                    }

                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        adShowing = false;
                    }
                    };

                    // The load listener is created here but used only after the SDK reports that
                    // initialization is complete.
                    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {

                            // As with AdMob, an immediate show on load goes through shouldWait
                            // first.
                            unityLoaded = true; adLoading = false;
                            if (showOnLoad){
                                if(!shouldWait(currentActivity, placement, loadingConfig.missedSteps, loadingConfig.skipSteps, loadingConfig.instanceLimit)) {
                                    showAd(currentActivity, loadingConfig.adType, placement); }

                            }

                        }


                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            // A Unity load failure only clears adLoading. Nothing is pinned and no
                            // retry is made.
                            adLoading = false; Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);

                        }
                    };

                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            // The load starts only after initialization succeeds. A failed
                            // initialization clears adLoading, and no load happens.
                            UnityAds.load(unityPlacementId, unityAdsLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                            adLoading = false;
                        }
                    };

                    // Unity Ads is initialized on every Unity load, with test mode off.
                    UnityAds.initialize(lastActivity, unityGameId, false, unityAdsInitializationListener);

                }else{ adLoading = false; }
            }else{
                // A config whose adType matches no network name never loads. The "aria" pref text
                // is shown when toasts are on.
                adLoading = false;
                if(showToasts ) {
                    Toast.makeText(appContext, prefs.getString("aria", defaultString), Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            // Any exception while starting a load clears adLoading, so a later call can try again.
            adLoading = false;
            System.out.println(e.getMessage());
            Log.e("arid",e.getMessage() + errorSuffix);

            if(showToasts ) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Returns today's click count for identifier, or 0 if none has been recorded. The tier checks
     * compare it against clickLimit.
     */
    private static long getClickCountToday(Activity context, String identifier){
        // Returns the count stored under "scratches" plus today's day stamp plus the identifier. A
        // new day gives a new key, so counts start at 0 each day without any cleanup.
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        Date date=new Date(System.currentTimeMillis());
        String key = "scratches";
        Long count = 0L;

        String clicksDateString = date.toString();
        clicksDateString = clicksDateString!=null?clicksDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        // Example: key "k1" on a day whose stamp is the eight digits yyyymmdd gives "scratches"
        // followed by those eight digits and then "k1".
        key = key+clicksDateString.replace("-","")+identifier;

        // A key that has never been written returns the default of 0.
        count = Long.valueOf(context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).getLong(key,count));

        return count;
    }

    /**
     * Counts an impression and shows the ad for the given network. Nothing is shown if the ad
     * object is missing or another show is still marked active.
     */
    private static void showAd(Activity context, String adType, String identifier){
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        // clickedPlacement is the key that click counters use, and getLastShownKey returns it.
        clickedPlacement = identifier;

        try{
            // The "napoleon" pref is copied to "ukrainian" on each show attempt that passes the
            // network's null check, even when the adShowing guard then returns early.
            String decodeTime = prefs.getString("napoleon", defaultString);
            if(adType.equals(admobType)){
                if (admobInterstitial != null) {
                    prefs.edit().putString("ukrainian", decodeTime ).apply();
                    // A second call while adShowing is set returns before any counting, so each
                    // impression is counted once.
                    if (adShowing){return;} adShowing = true;
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date date=new Date(System.currentTimeMillis());
                        Long count = 0L;

                        String impressionsDateString = date.toString();
                        impressionsDateString = impressionsDateString!=null?impressionsDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

                        // The impression is counted under placement, the key from the last
                        // loadConfig, and not under identifier. These are the same key only when
                        // the shown tier is the one that was loaded.
                        String key = "madhupuspa"+impressionsDateString.replace("-","")+placement;

                        count = prefs.getLong(key,count); count++;
                        prefsEditor.putLong(key,count);

                        // The aggregate "assisted" key counts impressions across all keys, in the
                        // same way the click handlers do.
                        key = "madhupuspa"+impressionsDateString.replace("-","")+prefs.getString("assisted",defaultString);

                        count = prefs.getLong(key,0L); count++;
                        prefsEditor.putLong(key,count);
                        prefsEditor.apply();

                        // The counters are written before show is called, so a show that then
                        // fails still counts as an impression.
                        admobInterstitial.show(context);

                }
            } else if(adType.equals(facebookType)){
                if (fbInterstitial != null) {
                    prefs.edit().putString("ukrainian", decodeTime ).apply();
                    if (adShowing){return;} adShowing = true;
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    Date date=new Date(System.currentTimeMillis());
                    Long count = 0L;

                    String impressionsDateString = date.toString();
                    impressionsDateString = impressionsDateString!=null?impressionsDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

                    String key = "madhupuspa"+impressionsDateString.replace("-","")+placement;

                    count = prefs.getLong(key,count); count++;
                    prefsEditor.putLong(key,count);

                    key = "madhupuspa"+impressionsDateString.replace("-","")+prefs.getString("assisted",defaultString);

                    count = prefs.getLong(key,0L); count++;
                    prefsEditor.putLong(key,count);
                    prefsEditor.apply();

                    // For Audience Network, show takes no activity argument and uses the context
                    // the ad was created with.
                    fbInterstitial.show();

                }
            } else if(adType.equals(unityType)){
                // The Unity branch has no loaded-object check and relies on the caller having
                // confirmed readiness.
                prefs.edit().putString("ukrainian", decodeTime ).apply();
                if (adShowing){return;} adShowing = true;
                SharedPreferences.Editor prefsEditor = prefs.edit();
                Date date=new Date(System.currentTimeMillis());
                Long count = 0L;

                String impressionsDateString = date.toString();
                impressionsDateString = impressionsDateString!=null?impressionsDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

                String key = "madhupuspa"+impressionsDateString.replace("-","")+placement;

                count = prefs.getLong(key,count); count++;
                prefsEditor.putLong(key,count);

                key = "madhupuspa"+impressionsDateString.replace("-","")+prefs.getString("assisted",defaultString);

                count = prefs.getLong(key,0L); count++;
                prefsEditor.putLong(key,count);
                prefsEditor.apply();

                // A Unity ad shows once; the next show needs a new load.
                unityLoaded = false;
                // The show uses the placement id from the last Unity load, with the listener
                // created in that load.
                UnityAds.show(context, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);


            } else{
                // An adType matching no network name shows nothing. The "aria" text is shown when
                // toasts are on.
                if(showToasts ) {
                    Toast.makeText(toastContext, prefs.getString("aria", defaultString), Toast.LENGTH_LONG).show();
                }
            }


        }
        catch(Exception e){
            Log.e("arid",e.getMessage());

            if(showToasts ) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Loads key/value settings from a raw resource into prefs. setUpAds and every method after it
     * read these values, so this must run first.
     */
    public static void loadSettings(Activity context){
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        BufferedReader reader = null;

        try{
            // The resource is read as text and decoded with a key derived from two fixed strings.
            InputStream stream = context.getResources().openRawResource(R.raw.weekly);
            reader = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized by available(), a byte count, and filled by a single read.
            char[] bytes = new char[stream.available()];
            reader.read(bytes);
            reader.close();
            String data = new String(bytes);

            // xorEncode's hex output is used as the key for xorDecode, so the decoding key
            // consists only of hex digit characters.
            String picturePack = xorEncode("com.Nornera.Gardenpicturegoogle",
                    "erutcipnedraG.repapllawnedraG.moc");

            data = xorDecode(data,picturePack);

            // each line holds a quoted key and value
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String split[];
            // Lines are split on newline only. A carriage return at the end of a line stays in the
            // text after the last quote and does not affect the parsed key or value.
            String sentences[] = data.split("\n");
            for(int i=0;i<sentences.length;i++){
                // Example: the line "a" : "b", split on quote characters, gives ["", "a", " : ",
                // "b"]. Index 1 is the key and index 3 is the value.
                split = sentences[i].split("\"");
                // Lines with fewer than two quoted parts are skipped, and a repeated key keeps its
                // last value.
                if(split.length>3)
                prefsEditor.putString(split[1],split[3]);
            }
            prefsEditor.apply();


        }catch(IOException exception){
            Log.e("ContentValues", exception.getMessage());
        }finally{
            if (reader != null) {
                try {
                    reader.close();
                }catch(IOException exception){
                    Log.e("ContentValues", exception.getMessage());
                }
            }

        }

    }

    /**
     * Returns today's impression count for identifier, or 0 if none has been recorded. The tier
     * checks compare it against impressionLimit.
     */
    public static long getImpressionCountToday(Activity context, String identifier){
        // The impression counter uses the same day-stamped layout as getClickCountToday, with the
        // "madhupuspa" prefix. showAd raises it and the load-failure handlers set it to 9999.
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        Date date=new Date(System.currentTimeMillis());
        String dateEntry = "madhupuspa";
        Long n = 0L;

        String impressionsDateString = date.toString();
        impressionsDateString = impressionsDateString!=null?impressionsDateString:new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        // Example: identifier "k1" gives "madhupuspa" followed by today's eight digits and then
        // "k1". Tomorrow's key differs, so yesterday's count and any 9999 pin no longer apply.
        dateEntry = dateEntry+impressionsDateString.replace("-","")+identifier;

        n =  Long.valueOf(context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).getLong(dateEntry,n));

        return n;
    }

    /**
     * Returns false when this call may show an ad for key. A step counter for the key must be past
     * missedSteps and land on every skipSteps-th step, and the key's random draw from setUpAds
     * must be below instanceLimit. All three limits must be non-null, and skipSteps must be
     * nonzero for the modulo.
     */
    private static Boolean shouldWait(Activity activity, String key, Long missedSteps, Long skipSteps, Long instanceLimit) {
        SharedPreferences prefs = activity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);

        Long firstValue = 1L, savedValue = 0L, impressionlimit = instanceLimit;

        // the first missedSteps calls are skipped, then every skipSteps-th call may show
        Long stepsMissed = missedSteps, stepTarget = skipSteps;

        Long insta = 0L, wait = 0L, finalCount=0L;

        SharedPreferences.Editor editor = prefs.edit();
        String countKey = "encarta" + key;

        // The step counter has no date in its key and is not reset by setUpAds, so steps carry
        // over across days and sessions.
        savedValue = prefs.getLong(countKey, finalCount);
        finalCount = savedValue+firstValue;

        // The step is counted before the decision, so calls that are held back also advance the
        // counter.
        editor.putLong(countKey, finalCount);
        editor.apply();

        // This is the draw setUpAds made for this key. Keys not among the eighteen it draws for
        // read 0, which passes any positive instanceLimit.
        insta  = activity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE).getLong("coconut"+key, wait);

        // Example: missedSteps 2 and skipSteps 3. Steps 1 and 2 are held back. Step 3 gives
        // (3-2-1)%3=0 and may show. Steps 4 and 5 are held back, and steps 6 and 9 may show.
        if(finalCount>stepsMissed&&((finalCount-stepsMissed-firstValue)%stepTarget)==0){

            // into frequency limit
            if(insta<impressionlimit){
                // The draw below instanceLimit lets this step show. A draw at or above it holds
                // this key back on every step until the next setUpAds draws again.
                return false;

            }else{

                return true;
            }
        }

        // into missing steps
        return true;
    }
    /**
     * Applies the stored settings object: it sets adsEnabled and showToasts and starts a preload
     * with the tier configs in that object. syncSettings calls it at startup, and syncFromDatabase
     * calls it again after pulling a newer object.
     */
    private static void applyRemoteSettings(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
        String localJson = prefs.getString("protesters",defaultString);
        Gson gson = new Gson();
        // "protesters" must hold JSON. If it is empty, Gson returns null and the next line throws.
        // setUpAds and syncSettings write a local copy first when none exists.
        entropy localObj = gson.fromJson(localJson,entropy.class);

        // n runs from 1 to 100, so altitude acts as a percentage. With altitude 70, draws of 1 to
        // 70 turn ads on, 70 chances in 100. Any value of 100 or more always enables ads, and 0 or
        // less never does.
        int n = new Random().nextInt(100) + 1;
        if (n > localObj.altitude){
            adsEnabled = false;
        }else{
            adsEnabled = true;
        }
        // Toasts are turned on only when the object's kaplan string equals the "pics" pref.
        String correct = prefs.getString("pics",defaultString);
        if(localObj.kaplan.equals(correct)){
            showToasts = true;
        }else{
            showToasts = false;
        }

        // These are three of the key names setUpAds makes draws for, so shouldWait finds a value
        // for each of these tier keys.
        String tertiaryKey = prefs.getString("culture",defaultString);
        String primaryKey = prefs.getString("shesh",defaultString);
        String secondaryKey = prefs.getString("chittaranjan",defaultString);
        // Preloads an ad using tier keys from prefs and configs genre11, genre12 and genre13 from
        // the stored object. showWhenReady is the static value last set by syncSettings.
        preloadAd(context, primaryKey, localObj.genre11, secondaryKey, localObj.genre12, tertiaryKey, localObj.genre13, showWhenReady);

    }

}
