/*
 * Loads the option catalog from the fragment's store on a background thread, then on the UI thread
 * either shows it or, when loading gave null, shows progress and clears the stored last-modified
 * value. doInBackground and onPostExecute only delegate to loadCatalog and showCatalog.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.os.AsyncTask;

import com.galdaro.mas.android.library.v3.c.b.OptionCatalog;

public class CatalogLoadTask extends AsyncTask<Void, Void, OptionCatalog> {

    final NotificationFragment fragment;

    public CatalogLoadTask(NotificationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected OptionCatalog doInBackground(Void... params) {
        return loadCatalog(params);
    }

    @Override
    protected void onPostExecute(OptionCatalog result) {
        showCatalog(result);
    }

    protected OptionCatalog loadCatalog(Void... params) {
        return this.fragment.store.loadNotifications();
    }

    protected void showCatalog(OptionCatalog optionCatalog) {
        // A fragment that has left its activity shows nothing.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // A null catalog leaves the fragment showing its progress state.
        if (optionCatalog == null) {
            this.fragment.showProgress();
            PreferenceHelper.clearLastModified(this.fragment.getActivity());
        } else {
            // Let the catalog be shown
            this.fragment.showNotifications(optionCatalog);
        }
    }
}
