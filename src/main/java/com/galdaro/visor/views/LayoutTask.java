package com.galdaro.visor.views;

import android.os.AsyncTask;

/**
 * Does no background work. It only defers updateScroll to the UI thread until after the current
 * layout pass.
 */
class LayoutTask extends AsyncTask<Void, Void, Void> {

	private final HorizontalListView listView;

	LayoutTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// A list that left the window meanwhile, with the screen closed, has released its adapter.
		if (listView.getWindowToken() != null) {
			listView.updateScroll();
		}
	}
}
