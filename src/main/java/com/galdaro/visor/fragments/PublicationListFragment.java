/*
 * Base for fragments that list the publication types in the flow manager's navigation items. A tap
 * shows the loading dialog and starts an asynchronous context load with a PublicationLoadCallback.
 * That callback hands the result back on the UI thread to dismiss the dialog and then navigate or
 * report the error. Subclasses supply loadContent and refreshView, and refreshView runs after view
 * state is restored and on each resume.
 */
package com.galdaro.visor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.xml.objects.PublicationType;

public abstract class PublicationListFragment extends Fragment  implements OnItemClickListener {

	Runnable loadTask = new KioskInteractionRunnable(this);
	protected Thread loadThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadThread = new Thread(loadTask);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Flow manager state is restored only when a saved bundle exists, and always before the
		// view is refreshed.
		if (savedInstanceState != null) {
			VisorApp.getInstance().flowManager.restoreState(savedInstanceState);
		}
		refreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	abstract void loadContent();
	
	abstract void refreshView();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (VisorApp.getInstance().isMessageBarShown()) {
			VisorApp.getInstance().dismissMessageBar();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {
		LoadingDialogFragment.showLoading(getFragmentManager());

		// The position indexes getNavigationItems directly, so the adapter must list items in the
		// same order; each item is cast to PublicationType.
		PublicationType publicationType = (PublicationType) VisorApp.getInstance().flowManager.getNavigationItems().get(position);
		FragmentActivity activity = getActivity();
		VisorApp.getInstance().flowManager.loadContextAsync(publicationType.getId(), new PublicationLoadCallback(this, activity));
	}
}
