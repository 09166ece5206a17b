/*
 * Picks the HtmWidgetView subclass that renders an HtmlWidget. Offline mode with a non-empty
 * hmtUrl gets HtmWidgetViewJSTrick, other offline cases choose by SDK level, and online mode
 * always gets HtmWidgetView16. Every variant takes the IPVDualPagerActivity instance as its
 * context.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.HtmlWidget;

public class HtmWidgetFactory {

	/**
	 * Creates the appropriate version of HtmWidgetView for the current SDK
	 */
    public static HtmWidgetView create(HtmlWidget obj, ViewPagerPageHost host, String hmtUrl, boolean offline) {
        if(offline) {
                // A null or empty hmtUrl falls through to the SDK check.
                if (hmtUrl != null && hmtUrl.length() > 0) {
                    return new HtmWidgetViewJSTrick(IPVDualPagerActivity.getInstance(), obj, host, hmtUrl);
                }
            if(AndroidVersion.sdkAtLeast16()) {
                return new HtmWidgetView16(IPVDualPagerActivity.getInstance(), obj, host);
            } else {
                return new HtmWidgetView8(IPVDualPagerActivity.getInstance(), obj, host);
            }

        }
        else {
            return new HtmWidgetView16(IPVDualPagerActivity.getInstance(), obj, host);
        }
    }

}
