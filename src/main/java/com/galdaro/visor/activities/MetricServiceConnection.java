/*
 * ServiceConnection that keeps a MetricFragmentActivity reference. Both callbacks take no action,
 * so binding has no effect through this object.
 */
package com.galdaro.visor.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MetricServiceConnection
		implements ServiceConnection
{

	final MetricFragmentActivity activity;

	MetricServiceConnection(MetricFragmentActivity metricfragmentactivity)
	{
		activity = metricfragmentactivity;
	}

	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname)
	{
	}
}
