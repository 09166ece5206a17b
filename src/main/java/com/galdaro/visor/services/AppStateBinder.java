package com.galdaro.visor.services;

import android.os.Binder;

/**
 * Binder que se usa para conectar con el servicio de control de estados.
 */
public class AppStateBinder extends Binder {

    /**
     * Package-private with no getter, so only classes in this package reach the service.
     */
    final AppStateControllerService service;

    public AppStateBinder(AppStateControllerService service) {
        this.service = service;
    }
}
