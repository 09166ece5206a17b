package com.galdaro.visor;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The host's part: a device's WebView loads the page it is given and tells its client when the page has finished;
 * Robolectric's tells its client of nothing. While a test gives {@link #pages} a list, pages finish loading as on a
 * device and each local page is kept as it read when loaded. Otherwise none finishes, so that the WebViews of an app
 * that a test has left (its metric processor's) wait for good instead of working on in the next test.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    /** The local (file:) pages loaded while the test wants page loads to finish; null when it doesn't. */
    public static volatile List<String> pages;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        List<String> loaded = pages;
        if (loaded == null) {
            performNoPageLoadClientCallbacks();
        } else {
            performSuccessfulPageLoadClientCallbacks();
            if (url.startsWith("file:")) {
                try {
                    loaded.add(new String(Files.readAllBytes(Paths.get(url.replaceFirst("^file:/+", "/"))), "UTF-8"));
                } catch (IOException e) {
                    loaded.add(e.toString());
                }
            }
        }
        super.loadUrl(url);
    }
}
