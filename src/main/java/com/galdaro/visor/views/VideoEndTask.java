/*
 * Runnable posted to the main thread when the web page reports a video end. It hides the custom
 * video view through the chrome client when one is set.
 */
package com.galdaro.visor.views;

class VideoEndTask implements Runnable {
    final VideoEndBridge bridge;

    VideoEndTask(VideoEndBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.view.chromeClient != null) {
            bridge.view.chromeClient.onHideCustomView();
        }
    }
}
