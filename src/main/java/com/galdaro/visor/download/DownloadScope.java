package com.galdaro.visor.download;

/**
 * Restringe el alcance de una descarga a partir de una declaración por enumerador.
 */
public enum DownloadScope {
    /**
     * Descarga para un elemento.
     */
    ITEM,
    /**
     * Descarga para otros elementos.
     */
    OTHERS
}
