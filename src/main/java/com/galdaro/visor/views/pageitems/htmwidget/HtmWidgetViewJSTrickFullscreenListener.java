/*
 * Does for the JS-trick widget what HtmWidgetView16FullscreenListener does. Entering fullscreen
 * dims the shared content layout, makes it clickable and publishes the chrome client on the
 * activity, and leaving reverses all three.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.graphics.Color;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.views.BooleanCallback;

class HtmWidgetViewJSTrickFullscreenListener implements BooleanCallback{

    final HtmWidgetViewJSTrick trick;

    HtmWidgetViewJSTrickFullscreenListener(HtmWidgetViewJSTrick t) {
        trick = t;
    }
    
    @Override
    public void onChanged(boolean val) {
        trick.fullscreen = val;
        
       if (val) {
          IPVDualPagerActivity.getInstance().journal.contentLayout.setBackgroundColor(0xdd000000);
          IPVDualPagerActivity.getInstance().journal.contentLayout.setClickable(true);
          IPVDualPagerActivity.getInstance().fullscreenChromeClient = trick.chromeClient;
       } else {
          // A widget detached or stopped while fullscreen was not paused then, so it is paused
          // here 100 ms and 1500 ms later.
          if (trick.destroyed) {
              trick.pauseWebViewDelayed(100);
              trick.pauseWebViewDelayed(1500);
          }
          IPVDualPagerActivity.getInstance().journal.contentLayout.setBackgroundColor(Color.TRANSPARENT);
          IPVDualPagerActivity.getInstance().journal.contentLayout.setClickable(false);
          IPVDualPagerActivity.getInstance().fullscreenChromeClient = null;
       }
    }
}
