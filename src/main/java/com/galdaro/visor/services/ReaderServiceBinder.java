package com.galdaro.visor.services;

import android.os.Binder;

/**
 * Binder que se usa para conectar con el servicio de reproducción de medios (video y audio).
 * @see PlayMediaService para más detalles
 */
public class ReaderServiceBinder extends Binder {

    final PlayMediaService service;

    public ReaderServiceBinder(PlayMediaService service) {
        this.service = service;
    }

    /**
     * Hands bound clients in the same process the service instance itself, so they can call it
     * directly.
     */
    public PlayMediaService getService() {
        return this.service;
    }
}
