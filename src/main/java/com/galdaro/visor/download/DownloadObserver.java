package com.galdaro.visor.download;

/**
 * Define el contrato para insertar observaciones sobre una tarea de descarga.
 */
public interface DownloadObserver {

    /**
     * Notifica el avance en las descargas.
     *
     * @param bytesDescargados cantidad de bytes del item completado.
     * @param result identificador del item descargado, puede ser null.
     */
    void onProgress(long bytesDescargados, Integer result);

    /**
     * Notifica que al menos un bloque de N maximo está descargado y los recursos pueden ser
     * utilizados.
     *
     * @param pTarea descarga.
     */
    void onReadyForReading(DownloadTask pTarea);

    /**
     * Notificación del éxito de la tarea.
     */
    void onSuccess();

    /**
     * Notifica el fracaso de la descarga.
     *
     * @param exception excepción de la falla.
     */
    void onFailure(Throwable exception);

    /**
     * Notifica la obtención del tamaño total de la descarga. Los tamaños parciales de cada ítem son
     * notificados utilizando el método {@link #onProgress(long , Integer) }.
     */
    void onTotalSize(DownloadTask pTarea);

    /**
     * Recalcula los bytes descargados y totales de la tarea al reanudarla.
     *
     * @param dt tarea a reanudar.
     */
    void onResume(DownloadTask dt);
}
