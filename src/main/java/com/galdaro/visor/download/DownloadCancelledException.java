/*
 * Error that restartDownloads stores on a task it cancels; it carries only the manager and no
 * message.
 */
package com.galdaro.visor.download;

public class DownloadCancelledException extends Exception {

    final DownloadManager manager;

    public DownloadCancelledException(DownloadManager downloadManager) {
        super();
        manager = downloadManager;
    }
}
