/*
 * Marker interface giving download table types the BaseColumns _ID and _COUNT names.
 */
package com.galdaro.visor.database;

import android.provider.BaseColumns;

public interface DownloadColumns extends BaseColumns {
}
