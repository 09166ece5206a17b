// Stand-in for the social sign-in SDK (JREngage), in stubs/. There is no sign-in service here, so
// it signs nobody in: showing the sign-in dialog reports at once to the delegate that the
// authentication did not complete.
package com.jalnoza.android.engage;

import android.app.Activity;
import android.util.Log;

public class a_2 {

    static final String TAG = "JREngage";

    static a_2 instance;

    final String appId;
    final String tokenUrl;
    f delegate;

    a_2(String appId, String tokenUrl, f delegate) {
        this.appId = appId;
        this.tokenUrl = tokenUrl;
        this.delegate = delegate;
    }

    /** initInstance */
    public static a_2 a(Activity activity, String appId, String tokenUrl, f delegate) {
        instance = new a_2(appId, tokenUrl, delegate);
        return instance;
    }

    /** blockOnInitialization: the stand-in is ready as soon as it is made. */
    public static void b() {
    }

    /** showAuthenticationDialog */
    public void a(Activity activity) {
        Log.i(TAG, "no sign-in service for app " + appId);
        if (delegate != null) delegate.b();
    }

    /** cancelAuthentication: nothing is in progress. */
    public void c() {
    }

    /** signoutUserForAllProviders: nobody is signed in. */
    public void d() {
    }
}
