/* Stand-in for the GCM client library's base service (not served by any registry): it hands a
 * REGISTRATION intent to the registration callbacks and any other intent to onMessage. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + TextUtils.join(",", senderIds));
    }

    protected abstract void onMessage(Context context, Intent intent);

    /** Registration failed, with the error's description. */
    protected abstract void b(Context context, String description);

    /** Registered with the given id. */
    protected abstract void c(Context context, String regId);

    /** Unregistered; the id that was dropped. */
    protected abstract void d(Context context, String regId);

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (!ACTION_REGISTRATION.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (intent.hasExtra("error")) {
            b(context, intent.getStringExtra("error"));
        } else if (intent.hasExtra("registration_id")) {
            GCMRegistrar.store(context, intent.getStringExtra("registration_id"));
            c(context, intent.getStringExtra("registration_id"));
        } else {
            String old = GCMRegistrar.d(context);
            GCMRegistrar.store(context, "");
            d(context, old);
        }
    }
}
