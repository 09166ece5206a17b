/*
 * Creates threads at normal priority. restoreThreadPool installs this factory to replace the
 * low-priority one.
 */
package com.galdaro.visor.download;

import java.util.concurrent.ThreadFactory;

class NormalPriorityThreadFactory implements ThreadFactory {

    final DownloadManager manager;

    NormalPriorityThreadFactory(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
