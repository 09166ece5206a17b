/*
 * Record posted to the manager's observers that pairs a download id with a state and a payload.
 * The payload type depends on the state: a Hashtable for DOWNLOADING, a long pair for TOTAL_SIZE,
 * a Throwable for FINISHED_FAILED, and null otherwise. Fields are set only in the constructor.
 */
package com.galdaro.visor.download;

/**
 * Asociación entre una descarga, un cambio de estado de descarga y el valor en observación.
 */
public class DownloadEvent {

    final DownloadManager manager;

    private String downloadId;

    private DownloadState status;

    private Object value;

    public DownloadEvent(DownloadManager downloadManager, String id, DownloadState status, Object value) {
        manager = downloadManager;
        downloadId = id;
        this.status = status;
        this.value = value;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public DownloadState getStatus() {
        return status;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "id={" + downloadId + "} status={" + status + "} value={" + value + "}";
    }
}
