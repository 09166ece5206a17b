// Stand-in for the interstitial ad API's request builder (PublisherAdRequest.Builder), in stubs/.
package com.google.android.gms.ads.doubleclick;

public class d {

    /** build */
    public b_2 a() {
        return new b_2();
    }
}
