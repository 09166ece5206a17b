/*
 * Shows the flow manager's navigation items as a grid of image cells with titles under the images.
 * When there are no items yet, it cancels any running kiosk load, starts a new one with a
 * KioskLoadListener and leaves the grid without an adapter; otherwise the adapter is attached at
 * once. refreshView tells the adapter its data changed, and loadContent installs an
 * IdleScrollListener on the grid. The column count follows the kiosk_columns resource when the
 * configuration changes.
 */
package com.galdaro.visor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.GalleryTitleMode;
import com.galdaro.visor.views.adapters.ImageCellAdapter;

public class TabletKioskFragment extends PublicationListFragment
{

	private GridView gridView;
	private ImageCellAdapter kioskAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kiosk_grid, container, false);
		if (savedInstanceState != null)
		{
			VisorApp flow = VisorApp.getInstance();
			// Flow manager state is restored before its navigation items are read below.
			flow.flowManager.restoreState(savedInstanceState);
		}
		this.gridView = (GridView)view.findViewById(R.id.kiosk_grid_view);
		this.gridView.setOnItemClickListener(this);
		ImageLoader.setViewBackground(gridView, "background_kiosco.png", ResourceKind.GLOBAL_PAYLOAD);
		kioskAdapter = new ImageCellAdapter(GalleryTitleMode.IMAGE_BOTTOM_TITLE, VisorApp.getFlowManager().getNavigationItems());
		// loadContent uses gridView, so it must run after the lookup above.
		loadContent();
		if (VisorApp.getFlowManager().getNavigationItems().isEmpty())
		{
			// Kiosk data not ready yet: restart loading and show an empty grid meanwhile
			if (VisorApp.getInstance().isLoadingKiosk())
			{
				// A load already in progress is cancelled before a new one starts with this
				// fragment's listener.
				VisorApp.getInstance().cancelKioskLoad();
			}
			VisorApp.getInstance().loadKiosk(getActivity(), new KioskLoadListener(this));
			gridView.setAdapter(null);
		} else
		{
			gridView.setAdapter(kioskAdapter);
		}
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (gridView != null)
		{
			// Re-reads the column count so the grid follows the new configuration; gridView is
			// null before the view is created.
			gridView.setNumColumns(getResources().getInteger(R.integer.kiosk_columns));
		}
	}

	@Override
	void refreshView()
	{
		// kioskAdapter is created in onCreateView, so this must not run before the view exists.
		kioskAdapter.notifyDataSetChanged();
	}

	@Override
	void loadContent()
	{
		gridView.setOnScrollListener(new IdleScrollListener(this, ImageLoaderHelper.getImageLoader(), true, true));
	}
}
