package com.galdaro.visor.data;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.DownloadTable;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.services.AutoDeleteService;
import com.galdaro.visor.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the settings screen stores (under the keys of its preferences) and the jobs that read it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsJobsTest {

    static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void theDefaultEditionChosenInSettingsIsTheOneThePublicationTypeOpensWith() throws Exception {
        DataHost.start();
        // EdcDefaultPreference of the publication type "diario" (idsys 1), set to its second edition.
        settings().edit().putString("1diario", "local").commit();
        DataHost.openPublicationType("diario");
        assertEquals("local", VisorApp.getFlowContext().getPageId());
        DataHost.openPublicationType("revista");
        // With none chosen, the first edition is used and kept.
        assertEquals("general", settings().getString("1revista", null));
    }

    @Test
    public void autoDeleteRemovesTheUnlockedIssuesOlderThanTheTimeLapse() throws Exception {
        DataHost.start();
        settings().edit().putBoolean("pref_key_auto_delete", true).putString("pref_key_auto_delete_date_type", "0")
                .putString("pref_key_auto_delete_time_lapse", "7").commit();
        long now = System.currentTimeMillis();
        download("old", now - 10 * DAY);
        download("new", now - DAY);
        download("kept", now - 10 * DAY);
        DownloadsRepository.setLocked("kept", true);

        AutoDeleteService.startDeletion(VisorApp.getInstance());
        Intent intent = shadowOf(VisorApp.getInstance()).getNextStartedService();
        Robolectric.buildIntentService(AutoDeleteService.class, intent).create().handleIntent();

        assertEquals("kept,new", ids());
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(VisorApp.getInstance());
    }

    /** A finished download as the issue install records it, but downloaded on the given date. */
    static void download(String id, long date) {
        ContentValues values = new ContentValues();
        values.put("issuepath", "1/diario/" + id + "/Issue.xml");
        values.put("pubctx", "{}");
        DownloadsRepository.insertDownload(id, values);
        ContentValues downloaded = new ContentValues();
        downloaded.put("downloaddate", DateFormatter.formatDate(new Date(date)));
        VisorApp.getInstance().getContentResolver().update(DownloadTable.downloadUri, downloaded, "internalId=?", new String[] {id});
    }

    static String ids() {
        android.database.Cursor c = VisorApp.getInstance().getContentResolver().query(DownloadTable.downloadUri,
                new String[] {"internalId"}, null, null, "internalId");
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) {
            ids.append(ids.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return ids.toString();
    }
}
