/*
 * Creates threads at minimum priority. limitToSingleThread installs this factory, so threads the
 * pool creates afterwards run at low priority.
 */
package com.galdaro.visor.download;

import java.util.concurrent.ThreadFactory;

/**
 * Factory de threads de prioridad mínima para las descargas.
 */
class LowPriorityThreadFactory implements ThreadFactory {

    final DownloadManager manager;

    LowPriorityThreadFactory(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
