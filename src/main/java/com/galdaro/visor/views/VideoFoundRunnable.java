/*
 * Forwards a found video URL to the web view's fullscreen callback. If no callback is set, the URL
 * is dropped.
 */
package com.galdaro.visor.views;

class VideoFoundRunnable implements Runnable
{
	final VideoWebInterface webInterface;
    final String videoUrl;

    VideoFoundRunnable(VideoWebInterface webInterface, String videoUrl)
    {
        this.webInterface = webInterface; this.videoUrl = videoUrl;
    }

    public void run()
    {
        if (this.webInterface.webView.fullscreenCallback != null) this.webInterface.webView.fullscreenCallback.onSelected(this.videoUrl);
    }

}
