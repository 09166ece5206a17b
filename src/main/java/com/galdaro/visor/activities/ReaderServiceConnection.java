/*
 * Publishes the bound reader service into the static IPVDualPagerActivity.playService, where the
 * reader callbacks read it.
 */
package com.galdaro.visor.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galdaro.visor.services.ReaderServiceBinder;

class ReaderServiceConnection
		implements ServiceConnection
{

	final IPVDualPagerActivity activity;

	ReaderServiceConnection(IPVDualPagerActivity ipvdualpageractivity)
	{
		activity = ipvdualpageractivity;
	}

	/**
	 * A disconnect leaves playService set to the last bound service.
	 */
	@Override
	public void onServiceDisconnected(ComponentName componentname)
	{
	}

	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		// The binder is cast to ReaderServiceBinder, so only that binder type may be delivered
		// here.
		IPVDualPagerActivity.playService = ((ReaderServiceBinder) ibinder).getService();
	}
}
