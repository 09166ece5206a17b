/*
 * Runnable for a failed download event, whose value holds the throwable. A retryable network error
 * shows the connection message bar unless one is already up. A cancellation or any other error
 * resets the page's download state to NONE and logs it.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.DownloadCancelledException;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NetworkUtils;

class DownloadResultHandler implements Runnable {

	final SingleViewPage page;
    final DownloadEvent result;

    DownloadResultHandler(SingleViewPage page, DownloadEvent result) {
        this.page = page;
        this.result = result;
    }

    @Override
    public void run() {
        Throwable err = (Throwable) result.getValue();
        // Retryable errors leave downloadState unchanged, so the wheel keeps showing the state it
        // had.
        if (NetworkUtils.isRetryable(err)) {
            // errores de conexion intermitente :(
            if (!VisorApp.getInstance().isMessageBarShown()) {
                // The listener passed here returns the page's activity to the splash screen when
                // the message's action runs.
                VisorApp.getInstance().showConnectionMessage(page.activity,
                        new DownloadRetryListener(this));
            }
        } else if (err instanceof DownloadCancelledException) {
            // descarga abortada
            page.downloadState = DownloadStatus.NONE;
            Logger.logInfo("SingleViewPage", "Descarga cancelada");
        } else {
            // algo se jodio :(
            page.downloadState = DownloadStatus.NONE;
            Logger.logErrorWithThrowable("SingleViewPage",
                    "Error en la descarga de la publicación.",
                    err);
        }
        // This runs after every branch, so the wheel shows either the reset state or the unchanged
        // one.
        page.updateProgressWheel();
    }
}
