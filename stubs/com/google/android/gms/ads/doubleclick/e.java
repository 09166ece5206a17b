// Stand-in for the interstitial ad API (PublisherInterstitialAd), in stubs/. No ad server can be
// reached here, so it never loads an ad: each load request is answered, on the main thread and
// after the caller's code has run, with "failed to load, no fill" to the listener set by then.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.a_2;

public class e {

    static final String TAG = "Ads";

    /** ERROR_CODE_NO_FILL */
    static final int NO_FILL = 3;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    String adUnitId;
    a_2 listener;

    public e(Context context) {
        this.context = context;
    }

    /** setAdUnitId */
    public void a(String id) {
        adUnitId = id;
    }

    /** setAdListener */
    public void a(a_2 adListener) {
        listener = adListener;
    }

    /** loadAd */
    public void a(b_2 request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "no ad for " + adUnitId);
                if (listener != null) listener.a(NO_FILL);
            }
        });
    }

    /** show: there is never a loaded ad to show. */
    public void a() {
        Log.w(TAG, "show called with no loaded ad");
    }
}
