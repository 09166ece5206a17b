/*
 * Drives one download on its own thread. It checks free space, has the listener fill the item
 * list, sizes the pending work, then runs the chunks and waits for them. It ends by recording the
 * outcome. Any failure, including the space check, ends in the catch blocks, which mark the task
 * FINISHED_FAILED, log an "error" access and call onFailure.
 */
package com.galdaro.visor.download;

import android.widget.Toast;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extrae los recursos desde un recurso remoto.
 */
class DownloadWorker implements Runnable {

    final DownloadManager manager;

    final DownloadListener listener;

    final DownloadTask task;

    final String downloadId;

    DownloadWorker(DownloadManager m, DownloadListener s, DownloadTask t, String id) {
        manager = m;
        listener = s;
        task = t;
        downloadId = id;
    }

    @Override
    public void run() {
        try {
            if (listener != null) {
                listener.onStart();
            }
            manager.setDownloadState(task, DownloadState.STARTING_OPERATION);
            // Requires 52,500,000 bytes of headroom beyond totalBytes. For a new task totalBytes
            // is still 0 here, because collectPendingItems sets it later, so only the margin is
            // compared with free space.
            if (task.getTotalBytes() + 52500000L >
                    FileUtils.getAvailableSpace(ResourcesManager.getBasePath())) {
                // el tamaño descargado es superior al espacio libre
                String m = ResourceHelper.resolveResourceName("text_download_no_space");
                VisorApp.getInstance().showToast(m, Toast.LENGTH_LONG);
                manager.updateLastAccess(downloadId, "error");
                throw new IOException("No hay espacio suficiente para descargar la publicación.");
            }

            // A fresh list is installed before onPrepared so the listener can fill it, as
            // ResumeListener does from the repository.
            List items = new ArrayList<DownloadItem>();
            task.setItems(items);

            // alimenta la lista con los recursos disponibles
            listener.onPrepared(task);

            // completa el tamaño de transferencia (en caso de resumen cuenta los items completos).
            manager.collectPendingItems(task);
            // onTotalSize comes after collectPendingItems so that observers receive the summed
            // size of all items.
            if (task.getObserver() != null) {
                task.getObserver().onTotalSize(task);
            }
            // ejecuta cada descarga.
            manager.runDownloadTasks(task);
            // Reached only when runDownloadTasks returns without a stored chunk error.
            manager.updateLastAccess(downloadId, "success");
            manager.setDownloadState(task, DownloadState.FINISHED_SUCCESS);
            if (task.getObserver() != null) {
                task.getObserver().onSuccess();
            }
        } catch (InterruptedException e) {
            // An interrupt during the semaphore wait ends the download as failed, like any other
            // throwable.
            manager.setDownloadState(task, DownloadState.FINISHED_FAILED);
            manager.updateLastAccess(downloadId, "error");
            if (task.getObserver() != null) {
                task.getObserver().onFailure(e);
            }
        } catch (Throwable e) {
            manager.updateLastAccess(downloadId, "error");
            manager.setDownloadState(task, DownloadState.FINISHED_FAILED);
            if (task.getObserver() != null) {
                task.getObserver().onFailure(e);
            }
        }
    }
}
