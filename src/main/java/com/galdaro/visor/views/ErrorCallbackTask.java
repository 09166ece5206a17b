/*
 * Flow callback for a page. On error it sets the download state to NONE on the calling thread,
 * then posts the error to the UI thread for handling.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;

class ErrorCallbackTask extends FlowCallbackAdapter {

	final SingleViewPage page;

	ErrorCallbackTask(SingleViewPage page) {
		this.page = page;
	}

	@Override
    public void onError(final Throwable error) {
        page.downloadState = DownloadStatus.NONE;
        page.activity.runOnUiThread(new ErrorHandlerTask(this, error));
    }
}
