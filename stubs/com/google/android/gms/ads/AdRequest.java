// Stand-in for Google Mobile Ads (not the SDK, which is not served in a form this build can link):
// a request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
