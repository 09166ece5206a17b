package com.galdaro.visor.metric;

/**
 * Esta interfaz obliga a los procesos de eventos a aceptar el manager de los eventos
 * y a devolver una máscara de procesamiento de eventos y una máscara de eventos activos.
 */
public interface EventProcessor {
    /**
     * Fija el manager de eventos.
     *
     * @param manager La clase manager de eventos.
     */
    void setManager(EventProcessManagerApi manager);

    /**
     * Obtiene la máscara de procesamiento de eventos
     *
     * @return La máscara de procesamiento de eventos.
     */
    int getProcessMask();

    /**
     * Obtiene la máscara de los eventos habilitados.
     *
     * @return La máscara de los eventos habilitados.
     */
    long getEnabledMask();
}
