package com.galdaro.visor.views.pageitems.htmwidget;

import java.lang.reflect.Method;

/**
 * A task that pauses the web view of an HtmWidgetViewJSTrick and loads an empty page into it.
 */
class HtmWidgetViewJSTrickStopper implements Runnable
{
    final HtmWidgetViewJSTrick trick;

    HtmWidgetViewJSTrickStopper(HtmWidgetViewJSTrick stopper)
    {
        trick = stopper;
    }

    @Override
    public void run() {
        try {
            // WebView.onPause is looked up by reflection. Any failure, including a null webView,
            // is only logged.
            Method m = Class.forName("android.webkit.WebView").
                getMethod("onPause", (Class[]) null);
            m.invoke(trick.webView, (Object[]) null);
            // After pausing, the view is replaced with a bundled blank page so that no media keeps
            // playing.
            trick.webView.loadUrl("file:///android_asset/empty.html");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
