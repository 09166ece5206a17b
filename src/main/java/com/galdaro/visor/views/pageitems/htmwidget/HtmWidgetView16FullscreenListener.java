/*
 * Responds when the widget's web view enters or leaves fullscreen. Entering dims the shared
 * content layout, makes it clickable and publishes the widget's chrome client on the activity, and
 * leaving undoes all three.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.graphics.Color;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.views.BooleanCallback;

class HtmWidgetView16FullscreenListener implements BooleanCallback {


    final HtmWidgetView16 widget;
    
    HtmWidgetView16FullscreenListener(HtmWidgetView16 parentView) {
        widget = parentView;
    }

    @Override
    public void onChanged(boolean val) {

       widget.fullscreen = val;

       if (val) {
          IPVDualPagerActivity.getInstance().journal.contentLayout.setBackgroundColor(0xdd000000);
          IPVDualPagerActivity.getInstance().fullscreenChromeClient = widget.chromeClient;
          IPVDualPagerActivity.getInstance().journal.contentLayout.setClickable(true);
       } else {
          // A widget that was detached or stopped while fullscreen kept its web view, so it is
          // reloaded here.
          if (widget.destroyed)
              widget.reloadWebView();
          IPVDualPagerActivity.getInstance().journal.contentLayout.setBackgroundColor(Color.TRANSPARENT);
          IPVDualPagerActivity.getInstance().journal.contentLayout.setClickable(false);
          IPVDualPagerActivity.getInstance().fullscreenChromeClient = null;
       }
    }
}
