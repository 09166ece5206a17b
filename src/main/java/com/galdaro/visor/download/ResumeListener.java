/*
 * Listener for resumed downloads. Instead of discovering items, it loads the saved item list from
 * the repository into the task and marks the task READY_FOR_READING at once. It then recounts
 * downloaded and total bytes through the observer. Its start and chunks-done callbacks do nothing.
 */
package com.galdaro.visor.download;

import com.galdaro.visor.database.DownloadsRepository;

import java.util.List;

/**
 * Propaga a lo largo de las observaciones el estado del proceso de reanudación.
 */
class ResumeListener implements DownloadListener {

    final DownloadManager manager;

    final String downloadId;

    ResumeListener(DownloadManager downloadManager, String id) {
        manager = downloadManager;
        downloadId = id;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPrepared(DownloadTask task) {
        // The state is set first, so chunk workers keep the task readable and don't switch it back
        // to DOWNLOADING.
        manager.setDownloadState(task, DownloadState.READY_FOR_READING);
        List items = task.getItems();
        DownloadsRepository.loadDownloadableFiles(downloadId, items);
        task.getObserver().onResume(task);
    }

    @Override
    public void onChunksDone(DownloadTask task) {
    }
}
