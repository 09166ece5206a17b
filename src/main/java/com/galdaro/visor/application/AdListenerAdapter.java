package com.galdaro.visor.application;

import com.galdaro.visor.ads.AdListener;

/**
 * Listener de anuncios que no realiza ninguna acción.
 */
class AdListenerAdapter implements AdListener {
    /**
     * The owner is stored but not used. Ad events are ignored.
     */
    final AppForegroundTracker owner;

    AdListenerAdapter(AppForegroundTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailed() {

    }
}
