// Stand-in for Unity Ads (not served): options of a show, none used here.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
