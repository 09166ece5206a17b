package com.galdaro.visor.views.observer;

/**
 * Observador de una página, registrado en {@link PDFPageObservable}, que recibe
 * las notificaciones de visibilidad.
 * @see PDFPageObservable
 */
public abstract class PageObserver {

    /**
     * Notifica que la página observada está a la vista.
     */
    public void onShown() {
    }

    /**
     * Notifica que la página observada NO está visible.
     */
    public void onHidden() {
    }

}
