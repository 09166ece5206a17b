/*
 * Adapts the kiosk adapter's index-only item callback to the fragment's list-style onItemClick,
 * passing null views and id 0.
 */
package com.galdaro.visor.fragments;

import com.galdaro.visor.views.adapters.KioskItemListener;

class KioskItemClickListener implements KioskItemListener
{
	final HandsetKioskFragment	kiosk;

	KioskItemClickListener(HandsetKioskFragment kiosk)
	{
		this.kiosk = kiosk;
	}

	@Override
	public void onItemClick(int index)
	{
		// Delegate to the fragment's item click handling
		kiosk.onItemClick(null, null, index, 0);
	}

}
