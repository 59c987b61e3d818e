// Stand-in for Google Mobile Ads (not the SDK): the status that set-up reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
