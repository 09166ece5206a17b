package com.galdaro.visor.metric;

import java.util.List;

/**
 * Este interfaz obliga a los EventProcess a que se le facilite los siguientes métodos:
 * - Obtiene los eventos.
 * - Tratamiento de los eventos obtenidos.
 * - Vacía las máscaras.
 * - Espera de conexión.
 */
public interface EventProcessManagerApi {

    /**
     * Coge los eventos de la base de datos no tratados por la máscara.
     *
     * @param mask La máscara del procesador.
     * @return Devuelve los eventos pendientes.
     */
    List fetchEvents(int mask);

    /**
     * Se encarga de marcar cada evento procesado en la máscara del EventProcess correspondiente.
     *
     * @param evenRecord El registro que se va a actualizar.
     * @param mask La máscara de bits del proceso.
     */
    void markDelivered(EventRecord evenRecord, int mask);

    /**
     * Elimina la máscara del proceso de la máscara activa.
     *
     * @param mask La máscara de bits del proceso.
     */
    void clearMask(int mask);

    /**
     * Espera hasta que haya conexión de red.
     *
     * @return Devuelve verdadero si hay conexión, falso si se interrumpe la espera.
     */
    boolean waitForConnection();
}
