/*
 * Picks the implementation by platform level: ObjectView11 from API 11 and ObjectView8 below it.
 * Both are built with IPVDualPagerActivity.getInstance() rather than the context argument.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.content.Context;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.ObjectOverlay;

public class ObjectViewFactory {

	public static ObjectView createObjectView(Context context,ObjectOverlay overlay, ViewPagerPageHost host){
		return AndroidVersion.sdkAtLeast11()? new ObjectView11(IPVDualPagerActivity.getInstance(),overlay,host):new ObjectView8(IPVDualPagerActivity.getInstance(),overlay,host);
	}
}
