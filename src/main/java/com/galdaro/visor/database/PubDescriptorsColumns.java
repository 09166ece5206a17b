/*
 * Marker interface giving pubdescriptors table types the BaseColumns _ID and _COUNT names.
 */
package com.galdaro.visor.database;

import android.provider.BaseColumns;

public interface PubDescriptorsColumns extends BaseColumns {
}
