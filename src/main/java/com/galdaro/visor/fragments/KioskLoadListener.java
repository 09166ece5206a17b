package com.galdaro.visor.fragments;

import android.support.v4.app.FragmentActivity;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;

/**
 * End of the kiosk catalogue load started by TabletKioskFragment: on success the fragment's view
 * is built again with the loaded kiosks; on error the connection message is shown.
 */
class KioskLoadListener extends FlowCallbackAdapter implements Runnable
{

	final TabletKioskFragment fragment;

	private Throwable error;

	KioskLoadListener(TabletKioskFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		finish(null);
	}

	@Override
	public void onError(Throwable throwable)
	{
		finish(throwable);
	}

	private void finish(Throwable throwable)
	{
		VisorApp.getInstance().cancelKioskLoad();
		error = throwable;
		FragmentActivity activity = fragment.getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(this);
		}
	}

	@Override
	public void run()
	{
		if (error == null)
		{
			fragment.getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
		}
		else
		{
			VisorApp.getInstance().showConnectionMessage(fragment.getActivity(), new KioskCallback(fragment));
		}
	}
}
