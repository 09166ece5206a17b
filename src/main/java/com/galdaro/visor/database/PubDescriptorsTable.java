package com.galdaro.visor.database;

import android.net.Uri;

/**
 * URI helpers for pubdescriptors; the for-download URI targets the two-table query and has no item
 * form.
 */
public class PubDescriptorsTable implements PubDescriptorsColumns {
    public static final Uri pubDescriptorsUri = ContentUriHolder.baseUri.buildUpon().appendPath("pubdescriptors").build();
    public static final Uri pubDescriptorsForDownloadUri = ContentUriHolder.baseUri.buildUpon()
            .appendPath("pubdescriptorsfordownload").build();

    public static String idFromUri(Uri item) {
        return item.getLastPathSegment();
    }

    public static Uri buildUri(String rowId) {
        return pubDescriptorsUri.buildUpon().appendPath(rowId).build();
    }

}
