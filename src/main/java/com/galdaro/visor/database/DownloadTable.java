package com.galdaro.visor.database;

import android.net.Uri;

/**
 * URI helpers for the downloads table; idFromUri returns the last segment unchecked.
 */
public class DownloadTable implements DownloadColumns {
    public final static Uri downloadUri = ContentUriHolder.baseUri.buildUpon().appendPath("download").build();

    public static String idFromUri(Uri uriWithId) {
        return uriWithId.getLastPathSegment();
    }

    public static Uri buildUri(String rowId) {
        return downloadUri.buildUpon().appendPath(rowId).build();
    }
}
