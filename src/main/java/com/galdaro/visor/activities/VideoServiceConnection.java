package com.galdaro.visor.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galdaro.visor.services.ReaderServiceBinder;

class VideoServiceConnection implements ServiceConnection {

	final VideoPlayerFullScreen activity;
	
	VideoServiceConnection(VideoPlayerFullScreen activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder boundService) {
		// The bound service must return a ReaderServiceBinder, or this cast throws
		// ClassCastException.
		ReaderServiceBinder service = (ReaderServiceBinder) boundService;
		// player is set before onServiceConnected so that the callback can use it.
		// serviceBound is set only afterwards.
		activity.player = service.getService();
		activity.onServiceConnected(className, boundService);
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceBound = false;
	}
}
