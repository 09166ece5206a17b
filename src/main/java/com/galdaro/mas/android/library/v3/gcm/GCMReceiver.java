package com.galdaro.mas.android.library.v3.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 *  Wrapper class indicating which IntentService class found in
 *  package com.galdaro.mas.android.library.v3.gcm will handle
 *  your message broadcast packages.
 */
public class GCMReceiver  extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Points the broadcast receiver at GCMIntentService, so messages are handled there.
        return GCMIntentService.class.getName();
    }

}
