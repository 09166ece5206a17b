package com.galdaro.visor.download;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Define el rol para un comportamiento de observación de una descarga.
 */
public interface DownloadListener {

    /**
     * Notifica el inicio de la descarga.
     */
    void onStart();

    /**
     * Prepara la tarea, cargando la lista de items a descargar.
     *
     * @param task tarea de descarga preparada.
     */
    void onPrepared(DownloadTask task) throws IOException, SAXException;

    /**
     * Notifica que los chunks activos se completaron.
     *
     * @param task tarea de descarga preparada.
     */
    void onChunksDone(DownloadTask task);
}
