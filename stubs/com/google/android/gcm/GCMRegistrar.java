/* Stand-in for the GCM client library's registrar (not served by any registry). This host has no
 * push service to check or to register with, so a registration id only comes from a REGISTRATION
 * intent handed to the app's GCMBaseIntentService. */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String REGISTRATION_ID = "regId";

    private GCMRegistrar() {
    }

    /** Checks the device can take push; this host has nothing to check. */
    public static void a(Context context) {
    }

    /** Checks the app is set up for push; this host has nothing to check. */
    public static void b(Context context) {
    }

    /** The stored registration id, or "" when the app is not registered. */
    public static String d(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }

    /** Whether the push server has handed the app a registration id. */
    public static boolean g(Context context) {
        return d(context).length() > 0;
    }

    /** No push server answers here, so the request goes nowhere. */
    public static void register(Context context, String... senderIds) {
    }

    static void store(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REGISTRATION_ID, regId).commit();
    }
}
