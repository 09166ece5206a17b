/*
 * Runs content-provider updates asynchronously through the context's ContentResolver. When an
 * update sent with token 1 completes, it restarts loader 0 so the list queries again.
 */
package com.galdaro.visor.fragments;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.support.v4.app.LoaderManager;

class LoaderUpdateHandler extends AsyncQueryHandler {

    LoaderManager loaderManager;
    LoaderManager.LoaderCallbacks loaderCallbacks;


    public LoaderUpdateHandler(
            Context context, LoaderManager lm, LoaderManager.LoaderCallbacks callbacks
    ) {
        super(context.getContentResolver());
        loaderManager = lm;
        loaderCallbacks = callbacks;
    }


    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        // The token alone selects the reaction; any other token is ignored, and the cookie and the
        // updated-row count are not used.
        switch (token) {
            case 1:
                loaderManager.restartLoader(0, null, loaderCallbacks);
                break;
        }
    }
}
