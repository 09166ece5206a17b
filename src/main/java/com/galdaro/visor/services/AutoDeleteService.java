/*
 * Background IntentService that, when started through startDeletion, deletes expired downloaded
 * issues if auto-delete is enabled in settings. The retention days and whether age counts from the
 * download or the publication date come from preferences. Matching ids are looked up in
 * DownloadsRepository together with the current download ids from DownloadManager and passed to
 * the flow manager for deletion.
 */
package com.galdaro.visor.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.settings.AutoDeletePreference;
import com.galdaro.visor.settings.DeleteDateTypePreference;
import com.galdaro.visor.settings.DeleteTimeLapsePreference;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task
 * requests in a service on a separate handler thread.
 */
public class AutoDeleteService extends IntentService {

	/**
	 * Only intents carrying ACTION_FOO trigger deletion, so this is the entry point to use.
	 */
	public static void startDeletion(Context context) {
		Intent i = new Intent(context, AutoDeleteService.class);
		i.setAction(ACTION_FOO);
		context.startService(i);
	}

	private static final String ACTION_FOO = "com.galdaro.action.FOO";

	public AutoDeleteService() {
		super("AutoDeleteService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_FOO.equals(action)) {
				deleteOldVideos();
			}
		}
	}

	private void deleteOldVideos() {
		if (AutoDeletePreference.isEnabled(getBaseContext())) {

			// The preference is stored as a string; a non-numeric value throws
			// NumberFormatException out of onHandleIntent.
			int diasBorrado = Integer.valueOf(DeleteTimeLapsePreference.getTimeLapse(getBaseContext()));
			// A date type of "0" selects the download date column; any other value, including
			// null, selects the publication date.
			boolean isOnDownloadsDate = "0".equals(DeleteDateTypePreference.getDateType(getBaseContext()));

			String column = ((isOnDownloadsDate) ? "downloaddate" : "publicationdate");

			String[] ids = DownloadsRepository.findExpiredIds(column, diasBorrado, DownloadManager.getInstance().getDownloadIds());

			// Skips the flow manager call when nothing has expired.
			if (ids.length > 0) {
				VisorApp.getFlowManager().deleteIssues(ids);
			}
		}
	}
}
