// Stand-in for Meta Audience Network (not the SDK): set-up needs nothing here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
