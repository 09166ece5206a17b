/*
 * Central table and column names used by DatabaseHelper's CREATE statements, with one table-name
 * constant per table and one nested holder of column names for each. The table-name strings match
 * the literals in DBContentProvider.buildQuery, so renaming one means changing both.
 */
package com.galdaro.visor.database;

import android.provider.BaseColumns;

/**
 * En esta clase se definen todas las columnas de todas las tablas
 */
class DatabaseContract {

    public static final String TABLE_DOWNLOADS_NAME = "Descargas";
    public static final String TABLE_PUBDESCRIPTORS_NAME = "PubDescriptors";
    public static final String TABLE_METRIC_NAME = "Metric";
    public static final String TABLE_BILLING_NAME = "Billing";

    /**
     * Column names for Descargas; internalId is the column that PubDescriptors.downloadId
     * references.
     */
    abstract class DownloadColumns {

        /**
         * BaseColumns._ID is _id, the name the provider's single-row filters use.
         */
        public static final String DOWNLOAD_ID = BaseColumns._ID;
        public static final String DOWNLOAD_PUBLICATION_NAME = "publicationname";
        public static final String DOWNLOAD_EDITION_NAME = "editionname";
        public static final String DOWNLOAD_INTERNAL_ID = "internalId";
        public static final String DOWNLOAD_PUBLICATION_DATE = "publicationdate";
        public static final String DOWNLOAD_ISSUE_PATH = "issuepath";
        public static final String DOWNLOAD_COVER_PATH = "coverpath";
        public static final String DOWNLOAD_DOWNLOAD_DATE = "downloaddate";
        public static final String DOWNLOAD_READ = "read";
        public static final String DOWNLOAD_LOCKED = "locked";
        public static final String DOWNLOAD_PDF_SECURITY_VERSION = "pdfsecurityversion";
        public static final String DOWNLOAD_PUBCTX = "pubctx";

    }

    /**
     * Column names for PubDescriptors; downloaded, fileType and precalculatedsize are declared
     * INTEGER.
     */
    abstract class PubDescriptorsColumns {

        public static final String PUBDESCRIPTORS_ID = BaseColumns._ID;
        public final static String PUBDESCRIPTORS_DOWNLOADID = "downloadId";
        public final static String PUBDESCRIPTORS_FILEURL = "fileurl";
        public final static String PUBDESCRIPTORS_DOWNLOADED = "downloaded";
        public final static String PUBDESCRIPTORS_FILE_TYPE = "fileType";
        public final static String PUBDESCRIPTORS_PRECALCULATEDSIZE = "precalculatedsize";

    }

    /**
     * Column names for Metric; insert_date is declared DATE and position is declared TEXT.
     */
    abstract class MetricColumns {

        public static final String METRIC_ID = BaseColumns._ID;
        public static final String METRIC_JSON = "json";
        public static final String METRIC_INSERT_DATE = "insert_date";
        public static final String METRIC_DELIVERED = "delivered";
        public static final String METRIC_POSITION = "position";

    }

    /**
     * Column names for Billing; this is a different type from the database package's
     * BillingColumns interface despite the shared simple name.
     */
    abstract class BillingColumns {

        public static final String BILLING_ID = BaseColumns._ID;
        public static final String BILLING_DATE = "date";
        public static final String BILLING_SKU = "sku";
        public static final String BILLING_PUBDATE = "pubdate";
        public static final String BILLING_CONSUMED = "consumed";
        public static final String BILLING_JSON = "json";
        public static final String BILLING_SIGNATURE = "signature";
        public static final String BILLING_TYPE = "type";
        public static final String BILLING_VERIFIED = "verified";

    }

}
