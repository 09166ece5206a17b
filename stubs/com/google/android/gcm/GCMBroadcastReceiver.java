/* Stand-in for the GCM client library's receiver (not served by any registry): it passes each
 * push broadcast on to the service the subclass names. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

    protected abstract String getGCMIntentServiceClassName(Context context);

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, getGCMIntentServiceClassName(context));
        context.startService(intent);
    }
}
