/*
 * Static helpers that read and write download records through the app's ContentResolver. Each
 * publication has one row in the downloads table, keyed by internalId, and one descriptor row per
 * file, linked back by downloadId. insertDownload adds the publication row, and
 * insertDownloadableFiles stores each new descriptor row id on its item through setStatus.
 * updateDownloaded later uses that id to address the single descriptor row. getDownloadState and
 * loadDownloadableFiles read the descriptors back, and findExpiredIds, setLocked and
 * deleteDownload together decide and carry out removal.
 */
package com.galdaro.visor.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.DownloadItem;
import com.galdaro.visor.download.DownloadScope;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.security.PdfStorageFactory;
import com.galdaro.visor.util.DateFormatter;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.util.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DownloadsRepository {

    private static ContentResolver resolver() {
        return VisorApp.getInstance().getContentResolver();
    }

    /**
     * Writes into the caller's ContentValues: the id, the current date, read and locked as 0, and
     * the default PDF security mode ordinal. Returns true only when the id taken from the returned
     * Uri parses as an integer other than -1.
     */
    public static boolean insertDownload(String pubId, ContentValues values) {
        values.put("internalId", pubId);
        values.put("downloaddate", DateFormatter.formatDate(new Date(System.currentTimeMillis())));
        values.put("read", 0);
        values.put("locked", 0);
        values.put("pdfsecurityversion", PdfStorageFactory.defaultMode.ordinal());
        String queryId = DownloadTable.idFromUri(resolver().insert(DownloadTable.downloadUri, values));
        int rowId = NumberParser.parseIntOrDefault(queryId, -1);
        return rowId != -1;
    }

    /**
     * The result reflects only the last insert's Uri, so an empty list returns false.
     */
    public static boolean insertDownloadableFiles(String pubId, List<DownloadItem> list) {
        Uri result = null;
        ContentResolver resolver = resolver();
        for (DownloadItem downloadable : list) {
            ContentValues values = new ContentValues();
            values.put("downloaded", downloadable.isCompleted());
            values.put("fileurl", downloadable.getName());
            values.put("fileType", downloadable.getOwner().name());
            values.put("precalculatedsize", downloadable.getSize());
            values.put("downloadId", pubId);
            result = resolver.insert(PubDescriptorsTable.pubDescriptorsUri, values);
            String queryId = PubDescriptorsTable.idFromUri(result);
            int rowId = NumberParser.parseIntOrDefault(queryId, -1);
            // Stores the new descriptor row id, or -1 if it cannot be parsed; updateDownloaded
            // builds its row Uri from this value.
            downloadable.setStatus(rowId);
        }
        return result != null;
    }

    /**
     * Appends to the given list without clearing it. Returns true whenever the query yields a
     * cursor, even with zero rows, and false only for a null cursor.
     */
    public static boolean loadDownloadableFiles(String pubId, List<DownloadItem> list) {
        ContentResolver resolver = resolver();
        Cursor c = resolver.query(PubDescriptorsTable.pubDescriptorsUri,
                new String[]{"_id", "downloaded", "fileurl", "fileType", "precalculatedsize"},
                "downloadId=?", new String[]{pubId}, null);

        boolean success = false;
        if (c != null) {
            if (c.moveToFirst()) {
                int id_index = c.getColumnIndex("_id");
                int url_index = c.getColumnIndex("fileurl");
                int download_index = c.getColumnIndex("downloaded");
                int file_type_index = c.getColumnIndex("fileType");
                int precalc_size_index = c.getColumnIndex("precalculatedsize");
                do {
                    DownloadItem downloadable = new DownloadItem();
                    downloadable.setCompleted(c.getInt(download_index) == 1);
                    downloadable.setName(c.getString(url_index));
                    // valueOf throws if the stored text is not a DownloadScope constant name;
                    // insertDownloadableFiles stores name(), so its rows round-trip.
                    downloadable.setOwner(DownloadScope.valueOf(c.getString(file_type_index)));
                    downloadable.setSize(c.getLong(precalc_size_index));
                    downloadable.setStatus(c.getInt(id_index));
                    list.add(downloadable);
                } while (c.moveToNext());
            }
            c.close();
            success = true;
        }
        return success;
    }

    /**
     * Removes the publication row and its descriptor rows. LIKE without wildcards matches the id
     * ignoring ASCII case, while % or _ inside the id act as wildcards.
     */
    public static void deleteDownload(String id) {
        ContentResolver resolver = resolver();
        resolver.delete(DownloadTable.downloadUri, "internalId LIKE ?", new String[]{String.valueOf(id)});
        resolver.delete(PubDescriptorsTable.pubDescriptorsUri, "downloadId  LIKE ?", new String[]{String.valueOf(id)});
    }

    public static String[] findExpiredIds(String dateCol, int period, String[] exclude) {
        ContentResolver resolver = resolver();
        // Example: exclude {"a","b"} gives Arrays.toString "[a, b]", which becomes "'a', 'b'", so
        // the clause is internalId NOT IN ('a', 'b'); an empty array yields NOT IN ('').
        String exclusion = "internalId NOT IN (" + Arrays.toString(exclude).replace('[', '\'').replace(']', '\'').replace(", ", "', '") + ")";
        // Whole days between now and the column named by dateCol, with integer division, that must
        // exceed period; dateCol is inserted into the SQL as given.
        String timeClause = "((strftime('%s','now') - strftime('%s'," + dateCol + "))/ 60 /60 /24) >" + String.valueOf(period);
        Cursor c = resolver.query(DownloadTable.downloadUri, new String[]{"internalId"}, "locked=0 AND " + exclusion + " AND " + timeClause, null, null);
        // The array is sized to the row count, and getPosition runs 0..count-1 as moveToNext
        // advances from before the first row.
        String[] ids = new String[c.getCount()];
        while (c.moveToNext()) {
            ids[c.getPosition()] = c.getString(0);
        }
        c.close();
        return ids;
    }

    /**
     * Rows with locked=1 are excluded by findExpiredIds.
     */
    public static void setLocked(String id, boolean lock) {
        ContentResolver resolver = resolver();
        ContentValues data = new ContentValues();
        data.put("locked", lock ? 1 : 0);
        resolver.update(DownloadTable.downloadUri, data, "internalId LIKE ?", new String[]{String.valueOf(id)});
    }

    public static boolean updateDownloaded(DownloadItem downloadable) {
        ContentValues values = new ContentValues();
        values.put("downloaded", downloadable.isCompleted());
        // Addresses the descriptor by the row id kept in getStatus; the method reports success
        // only when exactly one row changed.
        int updated = resolver().update(PubDescriptorsTable.buildUri(String.valueOf(downloadable.getStatus())), values, null, null);
        return updated == 1;
    }

    public static void markRead(String id) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        resolver().update(DownloadTable.downloadUri, values, "internalId=?", new String[]{id});
    }

    public static int getSecurityVersion(String id) {
        Cursor c = resolver().query(DownloadTable.downloadUri, new String[]{"Descargas.pdfsecurityversion"}, "internalId=?", new String[]{id}, null);
        // Falls back to the default mode's ordinal when no matching row is found.
        int version = PdfStorageFactory.defaultMode.ordinal();
        if (c != null && c.moveToFirst() && c.getCount() > 0) {
            version = c.getInt(c.getColumnIndex("pdfsecurityversion"));
        } else {
            Logger.logVerbose("", "\u00bfNo se encontro una publicaci\u00f3n descargada con id " + id);
        }
        return version;
    }

    /**
     * NONE with no cursor or no descriptor rows, and READ when every descriptor has downloaded 1.
     * It returns NEED_RESUME at the first row with 0; for example, rows 1,0,1 stop at the second
     * row.
     */
    public static DownloadStatus getDownloadState(String downloadId) {
        DownloadStatus result = DownloadStatus.NONE;
        Cursor c = resolver().query(PubDescriptorsTable.pubDescriptorsUri, new String[]{"PubDescriptors.downloaded"},
                "downloadId=?", new String[]{downloadId}, null);
        if (c == null)
            result = DownloadStatus.NONE;
        else {
            if (c.moveToFirst() && c.getCount() > 0) {
                result = DownloadStatus.READ;
                int index = c.getColumnIndex("downloaded");
                do {
                    if (c.getInt(index) == 0) {
                        result = DownloadStatus.NEED_RESUME;
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        return result;
    }

    /**
     * Three independent deletes with no transaction, so a failure part way leaves the earlier
     * tables already emptied.
     */
    public static void clearAll() {
        resolver().delete(PubDescriptorsTable.pubDescriptorsUri, null, null);
        resolver().delete(DownloadTable.downloadUri, null, null);
        resolver().delete(MetricTable.metricUri, null, null);
    }
}
