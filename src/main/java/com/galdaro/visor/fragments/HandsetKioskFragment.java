/*
 * Shows the kiosk as a list of navigation items on handsets, pausing image loading while the list
 * scrolls. When no network is available it leaves the list without an adapter and shows a
 * connection message whose listener returns to the splash screen. It fits into
 * PublicationListFragment through loadContent and refreshView, and it releases its adapter when
 * destroyed.
 */
package com.galdaro.visor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.adapters.KioskAdapter;

/**
 * Handset kiosk view implementation
 * 
 */
public class HandsetKioskFragment extends
		PublicationListFragment
{

	private ListView		listView;

	private KioskAdapter	adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		listView = (ListView) inflater.inflate(R.layout.kiosco, container, false);

		// A saved bundle is given to the flow manager before the flow manager's navigation items
		// are read for the adapter.
		if (savedInstanceState != null)
			VisorApp.getInstance().flowManager.restoreState(savedInstanceState);
		ImageLoader.setViewBackground(listView, "background_kiosco.png", ResourceKind.GLOBAL_PAYLOAD);
		adapter =
				new KioskAdapter(VisorApp.getFlowManager().getNavigationItems(), new KioskItemClickListener(
						this));

		loadContent();

		if (NetworkUtils.isNetworkAvailable())
			listView.setAdapter(adapter);
		else
		{
			// Any message bar already on screen is dismissed before the connection message is
			// shown.
			if (VisorApp.getInstance().isMessageBarShown())
				VisorApp.getInstance().dismissMessageBar();

			VisorApp.getInstance()
					.showConnectionMessage(getActivity(), new KioskReadyListener(this));
			listView.setAdapter(null);
		}


		return listView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		adapter.release();
	}

	@Override
	void loadContent()
	{
		listView.setOnScrollListener(new KioskScrollListener(this, ImageLoaderHelper.getImageLoader(), true, true));
	}

	@Override
	void refreshView()
	{
		adapter.notifyDataSetChanged();
	}
}
