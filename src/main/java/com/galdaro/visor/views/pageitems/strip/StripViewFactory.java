/*
 * Chooses the strip implementation by platform level: StripView11 from API 11 upward, StripView8
 * below. Both receive the IPVDualPagerActivity instance as their context; the context argument is
 * not passed on.
 */
package com.galdaro.visor.views.pageitems.strip;

import android.content.Context;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Strip;

public class StripViewFactory {
	public static StripView create(Context context, Strip strip,
			ViewPagerPageHost host) {
		return AndroidVersion.sdkAtLeast11() ? new StripView11(
				IPVDualPagerActivity.getInstance(), strip, host)
				: new StripView8(IPVDualPagerActivity.getInstance(), strip,
				host);
	}
}
