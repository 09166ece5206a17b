// Stand-in for the interstitial ad API's request (PublisherAdRequest), in stubs/. It carries
// nothing: the stand-in ad server has no ad to match it against.
package com.google.android.gms.ads.doubleclick;

public class b_2 {

    b_2() {
    }
}
