package com.galdaro.visor.metric;

/**
 * Cargará una URL en el WebView.
 */
class LoadUrlTask implements Runnable {
    /**
     * Procesador cuyo WebView carga la URL.
     */
    final GoogleEventProcessor processor;
    /**
     * Url que procesar.
     */
    final String url;

    /**
     * Constructor de la carga de Url.
     *
     * @param processor Procesador cuyo WebView carga la URL.
     * @param url       Url que procesar.
     */
    LoadUrlTask(GoogleEventProcessor processor, String url) {
        this.processor = processor;
        this.url = url;
    }

    @Override
    public void run() {
        processor.webView.loadUrl(url);
    }

}
