/*
 * Marker interface giving metric table types the BaseColumns _ID and _COUNT names.
 */
package com.galdaro.visor.database;

import android.provider.BaseColumns;

public interface MetricColumns extends BaseColumns {
}
