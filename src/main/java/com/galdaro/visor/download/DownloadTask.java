package com.galdaro.visor.download;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * Tarea de descarga que contiene los artefactos necesarios para coordinar el flujo de una tarea.
 */
public class DownloadTask {

    final DownloadManager manager;

    private String downloadId;

    /**
     * Starts as WAITING and is changed through DownloadManager.setDownloadState.
     */
    private DownloadState state;

    private DownloadObserver observer;

    private DownloadListener listener;

    private String url;

    private Set activeChunks;

    private Set finishedChunks;

    /**
     * Null until DownloadWorker sets an empty list, which onPrepared then fills.
     */
    private List items;

    private long totalBytes;

    private long downloadedBytes;

    /**
     * Written by chunk workers and by restartDownloads; runDownloadTasks throws it after its
     * acquire.
     */
    private Exception error;

    /**
     * Null until runDownloadTasks creates it with one permit minus the item count.
     */
    private Semaphore semaphore;

    /**
     * Every submitted chunk is added here so restartDownloads can resubmit it to a new executor.
     */
    private List pendingTasks;

    public DownloadTask(DownloadManager downloadManager, String taskId, DownloadObserver observer, DownloadListener listener, String url, Set activeChunks,
            Set finishedChunks) {
        manager = downloadManager;
        downloadId = taskId;
        state = DownloadState.WAITING;
        this.observer = observer;
        this.listener = listener;
        this.url = url;
        this.activeChunks = activeChunks;
        this.finishedChunks = finishedChunks;
        totalBytes = 0;
        downloadedBytes = 0L;
        error = null;
        pendingTasks = new ArrayList();
    }

    /**
     * @return la observación referenciada por esta descarga.
     */
    public DownloadObserver getObserver() {
        return observer;
    }

    /**
     * @return el conjunto de chunks activos, procesados en paralelo. Cuando todos ellos se
     *         completan, la descarga queda lista para leer.
     */
    public Set getActiveChunks() {
        return activeChunks;
    }

    public Set getFinishedChunks() {
        return finishedChunks;
    }

    /**
     * @return el conjunto de items sobre las que esta tarea ejecuta.
     */
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Ajusta el estado de la tarea.
     *
     * @param state nuevo estado de la descarga.
     */
    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long size) {
        totalBytes = size;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception e) {
        this.error = e;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public Semaphore getSemaphore() {
        return semaphore;
    }

    public void setSemaphore(Semaphore semaforo) {
        semaphore = semaforo;
    }

    /**
     * Non-Exception throwables become the cause of a new Exception, so the Exception-typed error
     * field can hold them.
     */
    public void wrapError(Throwable exception) {
        error = new Exception(exception);
    }

    public List getPendingTasks() {
        return pendingTasks;
    }

    public void setDownloadedBytes(long bytesDescargados) {
        this.downloadedBytes = bytesDescargados;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }
}
