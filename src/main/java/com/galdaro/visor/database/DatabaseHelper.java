/*
 * SQLite helper for data.db at schema version 3. On a fresh install it creates the PubDescriptors,
 * Descargas, Metric and Billing tables from the DatabaseContract names. A stored version other
 * than 3 is handed to UpgradePolicyFactory.upgradeRange in either direction. SQLiteOpenHelper runs
 * these callbacks lazily, on the first getReadableDatabase or getWritableDatabase call, which
 * DBContentProvider makes for each operation.
 */
package com.galdaro.visor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdaro.visor.database.upgrade.UpgradePolicyFactory;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "data.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions, e.g. 3
     * and 4.
     */
    public static final int DB_VERSION = 3;

    /**
     * downloadId references Descargas.internalId; this statement runs before Descargas exists,
     * which SQLite accepts because a parent table need not exist at CREATE time.
     */
    private final static String CREATE_PUBDESCRIPTORS_TABLE = "CREATE TABLE " + DatabaseContract.TABLE_PUBDESCRIPTORS_NAME + " ("
            + DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_ID + " INTEGER PRIMARY KEY, "
            + DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_DOWNLOADID + " TEXT, "
            + DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_FILEURL + " TEXT, "
            + DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_DOWNLOADED + " INTEGER, "
            + DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_FILE_TYPE + " INTEGER, "
            + DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_PRECALCULATEDSIZE + " INTEGER, "
            + " FOREIGN KEY ("+DatabaseContract.PubDescriptorsColumns.PUBDESCRIPTORS_DOWNLOADID + ") REFERENCES " + DatabaseContract.TABLE_DOWNLOADS_NAME + " ("
            + DatabaseContract.DownloadColumns.DOWNLOAD_INTERNAL_ID + ")" + ")";

    private final static String CREATE_DOWNLOADS_TABLE = "CREATE TABLE " + DatabaseContract.TABLE_DOWNLOADS_NAME + " ("
            + DatabaseContract.DownloadColumns.DOWNLOAD_ID + " INTEGER PRIMARY KEY, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_PUBLICATION_NAME + " TEXT, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_EDITION_NAME + " TEXT, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_INTERNAL_ID + " TEXT, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_PUBLICATION_DATE + " DATE, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_ISSUE_PATH + " TEXT, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_COVER_PATH + " TEXT, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_DOWNLOAD_DATE + " DATE, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_READ + " INTEGER, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_LOCKED + " INTEGER, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_PDF_SECURITY_VERSION + " INTEGER, "
            + DatabaseContract.DownloadColumns.DOWNLOAD_PUBCTX + " TEXT "
            + ")";

    private final static String CREATE_METRIC_TABLE = "CREATE TABLE " + DatabaseContract.TABLE_METRIC_NAME + " ("
            + DatabaseContract.MetricColumns.METRIC_ID + " INTEGER PRIMARY KEY, "
            + DatabaseContract.MetricColumns.METRIC_JSON + " TEXT, "
            + DatabaseContract.MetricColumns.METRIC_INSERT_DATE + " DATE, "
            + DatabaseContract.MetricColumns.METRIC_DELIVERED + " INTEGER, "
            + DatabaseContract.MetricColumns.METRIC_POSITION + " TEXT"
            + ")";

    /**
     * Columns declared DATE get NUMERIC affinity in SQLite; in Billing, date is DATE while pubdate
     * is TEXT.
     */
    private final static String CREATE_BILLING_TABLE = "CREATE TABLE " + DatabaseContract.TABLE_BILLING_NAME + "("
            + DatabaseContract.BillingColumns.BILLING_ID + " INTEGER PRIMARY KEY, "
            + DatabaseContract.BillingColumns.BILLING_DATE + " DATE, "
            + DatabaseContract.BillingColumns.BILLING_SKU + " TEXT, "
            + DatabaseContract.BillingColumns.BILLING_PUBDATE + " TEXT, "
            + DatabaseContract.BillingColumns.BILLING_CONSUMED + " INTEGER, "
            + DatabaseContract.BillingColumns.BILLING_JSON + " TEXT, "
            + DatabaseContract.BillingColumns.BILLING_SIGNATURE + " TEXT, "
            + DatabaseContract.BillingColumns.BILLING_TYPE + " TEXT, "
            + DatabaseContract.BillingColumns.BILLING_VERIFIED + " INTEGER" + ")";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // All four statements run inside the transaction SQLiteOpenHelper wraps around onCreate,
        // so a failing statement leaves no partial schema.
        db.execSQL(CREATE_PUBDESCRIPTORS_TABLE);
        db.execSQL(CREATE_DOWNLOADS_TABLE);
        db.execSQL(CREATE_METRIC_TABLE);
        db.execSQL(CREATE_BILLING_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passes the stored and target versions unchanged, e.g. 2 and 3 after an app update.
        UpgradePolicyFactory.upgradeRange(db, oldVersion, newVersion);
    }

    /**
     * Overriding replaces the default, which throws on a downgrade; here old is larger than new,
     * e.g. 4 and 3, and the same range call receives them in that order.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

}
