package com.galdaro.visor.database;

import android.net.Uri;

/**
 * URI helpers for the billing table; the item id is the last path segment.
 */
public class BillingTable implements BillingColumns {
    public final static Uri billingUri = ContentUriHolder.baseUri.buildUpon().appendPath("billing").build();

    public static String idFromUri(Uri uriWithId) {
        return uriWithId.getLastPathSegment();
    }

    public static Uri buildUri(String rowId) {
        return billingUri.buildUpon().appendPath(rowId).build();
    }
}
