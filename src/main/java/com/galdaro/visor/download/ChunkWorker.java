/*
 * Runs on the download pool to fetch and extract one item of a task, then records it and reports
 * progress. Each run releases the task's semaphore in finally, whether it returns early, succeeds
 * or fails. The thread waiting in runDownloadTasks therefore sees one release per item. Once three
 * active chunks have all finished, it notifies the listener and observer and moves the task to
 * READY_FOR_READING. Errors are stored on the task instead of thrown.
 */
package com.galdaro.visor.download;

import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.util.Logger;

import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Descarga una parte de {@link DownloadTask DownloadTask}.
 */
class ChunkWorker implements Runnable {

    final DownloadManager manager;

    final DownloadItem item;

    final DownloadTask task;

    ChunkWorker(DownloadManager downloadManager, DownloadItem item, DownloadTask task) {
        this.manager = downloadManager;
        this.item = item;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Items already completed, such as those of a resumed download, skip the transfer but
            // still release the semaphore through finally.
            if (item.isCompleted()) {
                return;
            }
            // A readable task is not put back to DOWNLOADING, so later chunks don't hide its
            // readiness from getDownloadStatus.
            if (task.getState() != DownloadState.READY_FOR_READING) {
                manager.setDownloadState(task, DownloadState.DOWNLOADING);
            }
            // Thread.interrupted also clears the flag. An interrupt here, for example from the
            // pool's shutdownNow, stops the run before any transfer.
            if (Thread.interrupted()) {
                return;
            }
            // Zero-size items are marked completed without downloading anything.
            if (item.getSize() != 0) {
                ResourcesManager.getInstance()
                        .downloadAndExtractDefault(item.getName(), task.getUrl());
            }
            if (!Thread.interrupted()) {

                // The active-set lock is held while marking completion, which keeps the contains
                // check consistent with runDownloadTasks, since that method fills the same set
                // under the same lock.
                synchronized (task.getActiveChunks()) {
                    item.setCompleted(true);
                    // agrega este chunk a la lista
                    // de chunks finalizados, si sigue en la
                    // lista de chunks activos
                    if (task.getActiveChunks().contains(item)) {
                        synchronized (task.getFinishedChunks()) {
                            // The finished set is capped at three entries. With exactly three
                            // active chunks, the third finish makes both sizes 3 and triggers
                            // readiness; afterwards the cap stops further adds, so readiness fires
                            // only once.
                            if (task.getFinishedChunks().size() < 3) {
                                task.getFinishedChunks().add(item);
                                if (task.getActiveChunks().size() == 3
                                        && task.getActiveChunks().size() == task
                                                .getFinishedChunks().size()) {
                                    // la cantidad de items activos y finalizados
                                    // coinciden con el límite de paralelismo
                                    // y se notifica que la descarga está lista para leer.
                                    if (task.getObserver() != null) {
                                        task.getListener().onChunksDone(task);
                                        task.getObserver().onReadyForReading(task);
                                        manager.setDownloadState(task,
                                                DownloadState.READY_FOR_READING);
                                    }
                                }
                            }
                        }
                    }
                }
                // Completed items are persisted only once the task is readable. A failed update is
                // logged, not thrown.
                if (task.getState() == DownloadState.READY_FOR_READING) {
                    // notifica la actualización al repositorio
                    if (!DownloadsRepository.updateDownloaded(item)) {
                        Logger.reportWtf(DownloadManager.TAG,
                                "No se han actualizado los valores de FileDescriptor, "
                                        + "DBWrapper.update() ha devuelto false.");
                    }
                }
                // Reports this item's size as its share of progress and its result as the item id.
                if (task.getObserver() != null) {
                    // notifica el progreso parcial por cada item completado.
                    task.getObserver().onProgress(item.getSize(), item.getResult());
                }
            }
        } catch (ZipException e) {
            // Errors are kept on the task; runDownloadTasks rethrows the stored one after its
            // semaphore wait. Non-Exception throwables are wrapped, because the field holds an
            // Exception.
            task.setError(e);
        } catch (IOException e) {
            task.setError(e);
        } catch (Exception e) {
            task.setError(e);
        } catch (Throwable e) {
            task.wrapError(e);
        } finally {
            task.getSemaphore().release();
        }
    }
}
