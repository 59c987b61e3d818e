// Stand-in for Meta Audience Network (not the SDK, whose served versions lack buildLoadAdConfig):
// an ad as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
