package com.galdaro.visor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AppStateControllerService while it is bound: screen off deactivates the app and
 * screen on activates it again.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    final AppStateControllerService service;

    public ScreenStateReceiver(AppStateControllerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.deactivateCurrent();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            service.activateCurrent();
        }
    }
}
