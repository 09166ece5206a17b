/*
 * Turns one download's lifecycle callbacks into DownloadEvent notifications for the manager's
 * Observable observers. Each notifying method calls setChanged first, because Observable skips
 * notifyObservers when no change is flagged. Success and failure also remove the task from the
 * manager's map, so isDownloading turns false and a later start builds a new task.
 */
package com.galdaro.visor.download;

import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.util.Logger;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Notifica a los observadores del manager los eventos de una descarga.
 */
class ProgressObserver implements DownloadObserver {

    final DownloadManager manager;

    final String downloadId;

    ProgressObserver(DownloadManager m, String id) {
        manager = m;
        downloadId = id;
    }

    @Override
    public void onProgress(long total, Integer result) {
        manager.setChanged();
        // Hashtable rejects null values, so item_id is added only when a result is present.
        Hashtable values = new Hashtable();
        values.put("bytes_downloaded", total);
        if (result != null) {
            values.put("item_id", result);
        }
        manager.notifyObservers(
                new DownloadEvent(manager, downloadId, DownloadState.DOWNLOADING, values));
        Logger.logVerbose(DownloadManager.TAG, "updateProgressBar " + total);
    }

    @Override
    public void onReadyForReading(DownloadTask ldt) {
        // Persists the item list before observers are told the content is readable.
        DownloadsRepository.insertDownloadableFiles(downloadId, ldt.getItems());
        manager.setChanged();
        manager.notifyObservers(
                new DownloadEvent(manager, downloadId, DownloadState.READY_FOR_READING, null));
        Logger.logVerbose(DownloadManager.TAG, "readyForReading ");
    }

    @Override
    public void onSuccess() {
        manager.setChanged();
        manager.notifyObservers(
                new DownloadEvent(manager, downloadId, DownloadState.FINISHED_SUCCESS, null));
        Logger.logVerbose(DownloadManager.TAG, "onSuccess ");
        // Removal comes after the notification, so observers reacting to it still see the task as
        // downloading.
        manager.downloads.remove(downloadId);
    }

    @Override
    public void onFailure(Throwable error) {
        manager.setChanged();
        manager.notifyObservers(
                new DownloadEvent(manager, downloadId, DownloadState.FINISHED_FAILED, error));
        Logger.logVerbose(DownloadManager.TAG, "onFailed " + error);
        manager.downloads.remove(downloadId);
    }

    @Override
    public void onTotalSize(DownloadTask task) {
        manager.setChanged();
        long total = task.getTotalBytes();
        long done = task.getDownloadedBytes();
        // The payload order is {downloaded, total}, so a new task of T bytes reports {0, T}.
        long[] totalBytesForDownload = new long[] {done, total};
        manager.notifyObservers(new DownloadEvent(manager, downloadId, DownloadState.TOTAL_SIZE, totalBytesForDownload));
        Logger.logVerbose(DownloadManager.TAG, "totalBytesForDownload " + done + "/" + total);
    }

    @Override
    public void onResume(DownloadTask task) {
        long descargados = 0;
        long total = 0;
        List lista = task.getItems();
        // Items stay null until DownloadWorker installs the list, so a resume before that point
        // only logs.
        if (lista == null) {
            Logger.reportWtf(DownloadManager.TAG, "listFileDescriptor es null");
            return;
        }
        // For example, items of 100, 200 and 300 bytes with the first two completed give 300/600.
        for (Iterator iterator = lista.iterator(); iterator.hasNext(); ) {
            DownloadItem descriptorArchivo = (DownloadItem) iterator.next();
            long tamanio = descriptorArchivo.getSize();
            // si lo descargó, lo cuenta como porcentaje completo.
            if (descriptorArchivo.isCompleted()) {
                descargados += tamanio;
            }
            total += tamanio;
        }
        manager.setChanged();
        // The recounted totals are stored on the task without notifying observers.
        task.setTotalBytes(total);
        task.setDownloadedBytes(descargados);
        Logger.logVerbose(DownloadManager.TAG, "resumeDownload " + descargados + "/" + total);
    }
}
