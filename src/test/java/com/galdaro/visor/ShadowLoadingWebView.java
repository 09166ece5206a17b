package com.galdaro.visor;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part: a device's WebView loads the page it is given and tells its client when the page has finished;
 * Robolectric's tells its client only when asked. It also keeps each local page as it read when loaded, for a test.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    /** The local (file:) pages loaded so far. */
    public static final List<String> pages = new CopyOnWriteArrayList<String>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        performSuccessfulPageLoadClientCallbacks();
        if (url.startsWith("file:")) {
            try {
                pages.add(new String(Files.readAllBytes(Paths.get(url.replaceFirst("^file:/+", "/"))), "UTF-8"));
            } catch (IOException e) {
                pages.add(e.toString());
            }
        }
        super.loadUrl(url);
    }
}
