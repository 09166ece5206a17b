/*
 * Builds the VideoView for a page item. It picks VideoView14 when the device SDK is at least 14
 * and VideoView8 otherwise. Both are created with the running pager activity, the video and the
 * page host.
 */
package com.galdaro.visor.views.pageitems.video;

import android.content.Context;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Video;

/**
 * Factory que elige entre las dos implementaciones de VideoView:
 *
 * 1. VideoView14
 * 2. VideoView8
 */
public class VideoViewFactory
{

	public static VideoView create(Context context, Video video, ViewPagerPageHost host)
	{
		if (AndroidVersion.sdkAtLeast14())
		{
			return new VideoView14(IPVDualPagerActivity.getInstance(), video, host);
		}
		else
		{
			return new VideoView8(IPVDualPagerActivity.getInstance(), video, host);
		}
	}
}
