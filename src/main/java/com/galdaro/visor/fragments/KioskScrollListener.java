/*
 * Keeps the image loader's pause-on-scroll behaviour and, each time scrolling stops, runs the
 * kiosk's loadTask, so that loading starts only when the list comes to rest.
 */
package com.galdaro.visor.fragments;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class KioskScrollListener extends
		PauseOnScrollListener
{
	final HandsetKioskFragment	kiosk;

	KioskScrollListener(HandsetKioskFragment kiosk, ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling)
	{
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.kiosk = kiosk;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == SCROLL_STATE_IDLE)
		{
			kiosk.loadTask.run();
		}
	}

}
