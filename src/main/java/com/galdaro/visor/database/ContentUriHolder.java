/*
 * Holds the provider's base URI, fixed once from DBContentProvider.authority when the class loads,
 * so authority must already be set by then.
 */
package com.galdaro.visor.database;

import android.net.Uri;

public class ContentUriHolder {
    final static Uri baseUri = Uri.parse("content://" + DBContentProvider.authority);
}
