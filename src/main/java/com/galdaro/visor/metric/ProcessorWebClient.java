/*
 * Tracks the loading of the pages that GoogleEventProcessor's WebView opens and tells the waiting
 * processor thread when a page is done. Callbacks update the processor's pendingLoads counter and
 * lastLoadOk flag, then release the pageDone semaphore that loadPage blocks on. The outcome is
 * taken from the fragment at the end of the page's final URL.
 */
package com.galdaro.visor.metric;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.Logger;

/**
 * Extensión del cliente para el WebView.
 */
class ProcessorWebClient extends WebViewClient {
    /**
     * Procesador al que pertenece el cliente.
     */
    final GoogleEventProcessor processor;

    // region Constructor

    /**
     * Inicia el cliente para una clase GoogleEventProcessor.
     */
    ProcessorWebClient(GoogleEventProcessor processor) {
        this.processor = processor;
    }

    // endregion

    // region override WebViewClient (extended Class).

    @Override
    public void onLoadResource(WebView view, String url) {
        ++processor.pendingLoads;
        if (GoogleEventProcessor.debug) {
            Logger.logVerbose(GoogleEventProcessor.TAG, "onLoadResource " + url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset to -1 at each page start. Example: two onLoadResource calls raise it to 1, and the
        // decrement in onPageFinished brings it to 0, which releases the waiter.
        processor.pendingLoads = -1;
        if (GoogleEventProcessor.debug) {
            Logger.logVerbose(GoogleEventProcessor.TAG, "onPageStarted (" + url + ")");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.logError(GoogleEventProcessor.TAG, "onReceivedError(" + errorCode + "," + description + "," + failingUrl + ")");
        // An error marks the load as failed and releases the waiter at once, regardless of the
        // counter.
        processor.lastLoadOk = false;
        processor.pageDone.release();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        --processor.pendingLoads;
        Boolean pageDone = null;
        // #OK and #KO set the outcome but release the waiter only when the counter reaches 0.
        // #CANCEL and any other URL force the counter to 0 and count as success.
        if (url != null && url.endsWith("#" + "OK")) {
            pageDone = true;
            if (GoogleEventProcessor.debug) {
                Logger.logInfo(GoogleEventProcessor.TAG, "[" + "#OK] " + url);
            }
            processor.lastLoadOk = true;
        } else if (url != null && url.endsWith("#" + "KO")) {
            pageDone = false;
            if (GoogleEventProcessor.debug) {
                Logger.logInfo(GoogleEventProcessor.TAG, "[" + " KO] " + "[" + url + "]");
            }
            processor.lastLoadOk = false;
        } else if (url != null && url.endsWith("#" + "CANCEL")) {
            if (GoogleEventProcessor.debug) {
                Logger.logInfo(GoogleEventProcessor.TAG, "[" + "CANCEL" + "] " + "[" + url + "]");
            }
            processor.pendingLoads = 0;
            processor.lastLoadOk = true;
        } else {
            DeviceUtils.reportError("onPageFinished(" + url + ")");
            processor.pendingLoads = 0;
            processor.lastLoadOk = true;
        }
        // Logs [---] when the fragment was #CANCEL or not recognised.
        if (processor.pendingLoads == 0) {
            Logger.logInfo(GoogleEventProcessor.TAG, pageDone == null ? "[---]" : pageDone ? "[" + "#OK" + "]" : "[" + " KO" + "]");
            processor.pageDone.release();
        }
    }

    // endregion
}
