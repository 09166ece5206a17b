package com.galdaro.visor.download;

/**
 * Definición de estados para una descarga.
 */
public enum DownloadStatus {
    /**
     * La tarea todavía no comenzó.
     */
    NONE,
    /**
     * La tarea debe ser reanudada.
     */
    NEED_RESUME,
    /**
     * La tarea está aún en descarga.
     */
    DOWNLOADING,
    /**
     * La tarea está en descarga, pero están disponibles los recursos para leer.
     */
    DOWNLOADING_AND_READY_FOR_READING,
    /**
     * La descarga fue leída.
     */
    READ
}
