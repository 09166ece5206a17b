package com.galdaro.visor.views.observer;

import android.util.SparseArray;

import com.galdaro.visor.util.Logger;

/**
 * Mapa observable que asocia un observador a cada clave entera.
 */
public abstract class ObservableMap {

    /**
     * Mapa que almacena los observadores, uno por clave.
     */
    protected final SparseArray observers;

    /**
     * Inicializa el mapa de observadores.
     */
    public ObservableMap() {
        // The SparseArray is also the lock for every read and write here and in subclasses,
        // because SparseArray does no locking of its own.
        observers = new SparseArray();
    }

    /**
     * Añade el observador a un elemento del mapa identificado por {@code key}.
     * @param observer Observador que responderá a los eventos del objeto asociado.
     * @param key Identificador del evento.
     */
    public void register(Object observer, int key) {
        // A null observer is reported and never stored, so get() returning null always means the
        // key is absent.
        if (observer == null) {
            Logger.reportWtf("OservableMap", "The observer is null");
        } else {
            synchronized (observers) {
                // Registering the same key twice keeps only the newest observer; the earlier one
                // gets no more notifications.
                if (observers.get(key) != null) {
                    // La clave ya existe: se avisa y se sobrescribe el registro.
                    Logger.reportWtf("OservableMap", "Observer "+observer+" for key "+key+" is already registered.");
                }
                observers.put(key, observer);
            }
        }
    }

    /**
     * Desregistra al observador del evento asociado a la clave identificadora del mapa.
     * @param key Identificador del evento.
     */
    public void unregister(int key) {
        synchronized (observers) {
            // Unregistering a key that is absent is reported, but the remove() that follows does
            // nothing.
            if (observers.get(key) == null) {
                Logger.reportWtf("OservableMap", "Observer for key " + key + " does not exist.");
            }
            observers.remove(key);
        }
    }

    /**
     * Destruye todas las asociaciones
     */
    public void clearObservers() {
        synchronized (observers) {
            observers.clear();
        }
    }

}
