/*
 * Prepares the dual-pager reader. After a 100 ms pause it gives the activity a 1024 by 1024
 * TileRenderer, parses the issue at the flow URL, locks the screen orientation based on the
 * issue's page counts and hands the issue to postToUi.
 */
package com.galdaro.visor.activities;

import android.content.pm.ActivityInfo;
import com.galdaro.mas.android.library.utils.SleepUtils;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.navigation.TileRenderer;
import com.galdaro.visor.util.Orientation;
import com.galdaro.visor.xml.base.content.IssueParser;
import com.galdaro.visor.xml.objects.IssueItems;

class OrientationTask
		implements Runnable
{

	final IPVDualPagerActivity activity;

	OrientationTask(IPVDualPagerActivity ipvdualpageractivity)
	{
		activity = ipvdualpageractivity;
	}

	@Override
	public void run()
	{
		SleepUtils.sleepQuietly(100L);
		activity.navigator = new TileRenderer(1024, 1024);
		Object obj = new IssueParser(VisorApp.getInstance().flowManager.getFlowUrl());
		try
		{
			// Only the first parsed item is used. Any exception falls back to an empty IssueItems,
			// so the task still reaches postToUi.
			obj = (IssueItems) ((IssueParser) (obj)).parse().get(0);
		} catch (Exception _ex)
		{
			obj = new IssueItems();
		}
		// With no portrait pages, landscape is locked even when landscape also has none. When both
		// orientations have pages, the orientation is left unchanged.
		int i = ((IssueItems) (obj)).countPages(Orientation.PORTRAIT);
		int j = ((IssueItems) (obj)).countPages(Orientation.LANDSCAPE);
		// Lock the orientation when the issue only has pages for one of them
		if (i == 0)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (j == 0)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.postToUi(((IssueItems) (obj)));
	}
}
