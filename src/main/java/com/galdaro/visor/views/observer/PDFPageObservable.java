package com.galdaro.visor.views.observer;

import com.galdaro.visor.util.Logger;

/**
 * Observable que notifica a las páginas registradas los cambios de visibilidad.
 * <ul>
 * <li>{@link PDFPageObservable#notifyPageShown} Página visible.</li>
 * <li>{@link PDFPageObservable#notifyPageHidden} Página no visible.</li>
 * </ul>
 */
public class PDFPageObservable extends ObservableMap {

    /**
     * A la página con clave {@code page} se le notifica que se muestra.
     * @param page identificador de la página.
     */
    public void notifyPageShown(int page) {
        // Every observer stored under a page key must be a PageObserver, or this cast throws. The
        // callback runs while holding the observers lock, so other threads that register or
        // unregister wait until it returns.
        synchronized (observers) {
            PageObserver observer = (PageObserver) observers.get(page);
            if (observer == null) {
                Logger.reportWtf("PDFPageObservable", "Page for key " + page + " does not exist.");
            } else {
                observer.onShown();
            }
        }
    }

    /**
     * A la página con clave {@code page} se le notifica que se oculta.
     * @param page identificador de la página.
     */
    public void notifyPageHidden(int page) {
        // Same lock and cast rule as notifyPageShown.
        synchronized (observers) {
            PageObserver observer = (PageObserver) observers.get(page);
            if (observer == null) {
                Logger.reportWtf("PDFPageObservable", "Page for key " + page + " does not exist.");
            } else {
                observer.onHidden();
            }
        }
    }

}
