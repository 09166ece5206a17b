/*
 * ServiceConnection that keeps a JalnozaFragmentActivity reference. Both callbacks take no action,
 * so binding has no effect through this object.
 */
package com.galdaro.visor.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class JalnozaServiceConnection
		implements ServiceConnection
{

	final JalnozaFragmentActivity activity;

	JalnozaServiceConnection(JalnozaFragmentActivity janrainfragmentactivity)
	{
		activity = janrainfragmentactivity;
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
