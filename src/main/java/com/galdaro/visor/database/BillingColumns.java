/*
 * Marker interface giving billing table types the BaseColumns _ID and _COUNT names; it is not
 * DatabaseContract.BillingColumns.
 */
package com.galdaro.visor.database;

import android.provider.BaseColumns;

public interface BillingColumns extends BaseColumns {
}
