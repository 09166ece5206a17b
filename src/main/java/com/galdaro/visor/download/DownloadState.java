package com.galdaro.visor.download;

/**
 * Definición de estados para una descarga.
 */
public enum DownloadState {
    /**
     * La descarga está encolada, pero no comenzó.
     */
    WAITING,
    /**
     * La descarga está iniciada.
     */
    STARTING_OPERATION,
    /**
     * El tamaño de la descarga fue obtenido.
     */
    TOTAL_SIZE,
    /**
     * La tarea está en descarga.
     */
    DOWNLOADING,
    /**
     * La tarea está en descarga, pero están disponibles los recursos para leer.
     */
    READY_FOR_READING,
    /**
     * La tarea finalizó, pero hubo un problema en la descarga.
     */
    FINISHED_FAILED,
    /**
     * La tarea se completó con éxito.
     */
    FINISHED_SUCCESS
}
