/* Stand-in for the GCM client library's registrar (not served by any registry). This host has no
 * push service to check or to register with: a registration is answered as the GCM service answers
 * it, with a REGISTRATION broadcast to the app (its GCMBroadcastReceiver hands it to its
 * GCMBaseIntentService), here with an id made from the senders and the device. There is no push
 * server behind that id. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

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

    /** Answers the registration with an id made from the senders and the device's id. */
    public static void register(Context context, String... senderIds) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(context.getPackageName())
                .putExtra("registration_id", TextUtils.join(",", senderIds) + ":" + device));
    }

    static void store(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REGISTRATION_ID, regId).commit();
    }
}
