package com.galdaro.visor.database;

import android.net.Uri;

/**
 * URI helpers for the metric table; the provider only matches numeric metric ids.
 */
public class MetricTable implements  MetricColumns{
    public final static Uri metricUri = ContentUriHolder.baseUri.buildUpon().appendPath("metric").build();

    public static String idFromUri(Uri uriWithId) {
        return uriWithId.getLastPathSegment();
    }

    public static Uri buildUri(String rowId) {
        return metricUri.buildUpon().appendPath(rowId).build();
    }
}
