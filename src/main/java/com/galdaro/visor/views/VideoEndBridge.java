package com.galdaro.visor.views;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.galdaro.visor.ant.NonObfuscateable;

class VideoEndBridge implements NonObfuscateable {

    final VideoEnabledWebView view;

    VideoEndBridge(VideoEnabledWebView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void notifyVideoEnd() { // Must match Javascript interface name
        // This is not fired in the UI thread
        new Handler(Looper.getMainLooper()).post(new VideoEndTask(this));

    }
}
