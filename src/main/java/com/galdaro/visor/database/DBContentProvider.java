/*
 * Content provider over the SQLite database that maps URIs for the download, pubdescriptors,
 * metric and billing tables, plus a pubdescriptors-with-downloads join, to table names and row
 * filters. onCreate opens the helper, sets authority to the package name and registers the URI
 * patterns. query, insert, update and delete all go through buildQuery, which fills a QueryArgs
 * with the table, the caller's arguments and, for single-row URIs, an _id filter. A URI with no
 * table throws UnsupportedOperationException before the database is touched.
 */
package com.galdaro.visor.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class DBContentProvider extends ContentProvider {
    /**
     * Static and public so ContentUriHolder and the table classes can build URIs from it; null
     * until onCreate runs.
     */
    public static String authority;
    private SQLiteOpenHelper dbHelper;

    // Usado por el UriMatcher
    private static final int CODE_DOWNLOAD_DIR = 100; // content://authority/download
    private static final int CODE_DOWNLOAD_ITEM = 101; // content://authority/download/id

    private static final int CODE_PUBDESCRIPTOR_DIR = 200; // content://authority/pubdescriptors
    private static final int CODE_PUBDESCRIPTOR_ITEM = 201; // content://authority/pubdescriptors/id
    private static final int CODE_PUBDESCRIPTOR_FOR_DOWNLOAD_DIR = 202; // content://authority/pubdescriptorsfordownload

    private static final int CODE_METRIC_DIR = 300; // content://authority/metric
    private static final int CODE_METRIC_ITEM = 301; // content://authority/metric/id

    private static final int CODE_BILLING_DIR = 400; // content://authority/billing
    private static final int CODE_BILLING_ITEM = 401; // content://authority/billing/id

    /**
     * Static matcher shared by all instances; patterns are only added in onCreate, so before that
     * every URI gives NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());

        // Must be set before the patterns below, which are keyed by this authority.
        authority = getContext().getPackageName();
        uriMatcher.addURI(authority, "download", CODE_DOWNLOAD_DIR);
        // The * pattern accepts any single segment, while the # patterns below accept digits only.
        uriMatcher.addURI(authority, "download/*", CODE_DOWNLOAD_ITEM);

        uriMatcher.addURI(authority, "pubdescriptors", CODE_PUBDESCRIPTOR_DIR);
        uriMatcher.addURI(authority, "pubdescriptors/#", CODE_PUBDESCRIPTOR_ITEM);
        uriMatcher.addURI(authority, "pubdescriptorsfordownload",
                CODE_PUBDESCRIPTOR_FOR_DOWNLOAD_DIR);

        uriMatcher.addURI(authority, "metric", CODE_METRIC_DIR);
        uriMatcher.addURI(authority, "metric/#", CODE_METRIC_ITEM);

        uriMatcher.addURI(authority, "billing", CODE_BILLING_DIR);
        uriMatcher.addURI(authority, "billing/#", CODE_BILLING_ITEM);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        final int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_DOWNLOAD_DIR:
                return "vnd.android.cursor.dir/vnd.galdaro.download";
            case CODE_DOWNLOAD_ITEM:
                return "vnd.android.cursor.item/vnd.galdaro.download";
            case CODE_PUBDESCRIPTOR_DIR:
                return "vnd.android.cursor.dir/vnd.galdaro.pubdescriptors";
            case CODE_PUBDESCRIPTOR_ITEM:
                return "vnd.android.cursor.item/vnd.galdaro.pubdescriptors";
            case CODE_METRIC_DIR:
                return "vnd.android.cursor.dir/vnd.galdaro.event";
            case CODE_METRIC_ITEM:
                return "vnd.android.cursor.item/vnd.galdaro.event";
            case CODE_BILLING_DIR:
                return "vnd.android.cursor.dir/vnd.galdaro.billing";
            case CODE_BILLING_ITEM:
                return "vnd.android.cursor.item/vnd.galdaro.billing";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // A match code with no case in buildQuery, including NO_MATCH, leaves table null.
        QueryArgs args = buildQuery(uri, projection, selection, selectionArgs, sortOrder);
        if (null == args.table) {
            throw new UnsupportedOperationException("Unknown table for uri: " + uri);
        }

        // groupBy and having are always null; projection, selection, arguments and sort order come
        // through buildQuery.
        Cursor cursor = dbHelper.getReadableDatabase().query(args.table, args.projection, args.selection, args.selectionArgs, null,
                null, args.sortOrder);

        // Ties the cursor to the requested URI, so a notifyChange on that URI reaches this
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri); // synchronize
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Selection is not used for inserts, so only the table resolved from the URI matters.
        QueryArgs args = buildQuery(uri, null, null, null, null);
        if (null == args.table) {
            throw new UnsupportedOperationException("Unknown table for uri: " + uri);
        }

        // If the insert throws, the exception is printed and the returned URI carries id -1,
        // which the callers read as a failed insert.
        long recordId = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            recordId = db.insertOrThrow(args.table, null, values);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        Uri toReturnUri;
        switch (args.matchCode) {
            case CODE_DOWNLOAD_DIR:
                toReturnUri = DownloadTable.buildUri(String.valueOf(recordId));
                break;
            case CODE_PUBDESCRIPTOR_DIR:
                toReturnUri = PubDescriptorsTable.buildUri(String.valueOf(recordId));
                break;
            case CODE_METRIC_DIR:
                toReturnUri = MetricTable.buildUri(String.valueOf(recordId));
                break;
            case CODE_BILLING_DIR:
                toReturnUri = BillingTable.buildUri(String.valueOf(recordId));
                break;
            default:
                throw new UnsupportedOperationException("Unknown table for uri: " + uri);
        }
        return toReturnUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // For item URIs, buildQuery may replace or default the selection with the row's _id; the
        // method returns the number of rows changed.
        QueryArgs args = buildQuery(uri, null, selection, selectionArgs, null);
        if (null == args.table) {
            throw new UnsupportedOperationException("Unknown table for uri: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(args.table, values, args.selection, args.selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows deleted; with a directory URI and a null selection, SQLite
        // deletes every row of the table.
        QueryArgs args = buildQuery(uri, null, selection, selectionArgs, null);
        if (null == args.table) {
            throw new UnsupportedOperationException("Unknown table for uri: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(args.table, args.selection, args.selectionArgs);
    }

    private QueryArgs buildQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        QueryArgs args = new QueryArgs(this);
        args.selection = selection;
        args.matchCode = uriMatcher.match(uri);
        args.selectionArgs = selectionArgs;
        args.sortOrder = sortOrder;
        args.projection = projection;

        switch (args.matchCode) {
            // Descargas
            case CODE_DOWNLOAD_DIR:
                args.table = "Descargas";
                break;

            case CODE_DOWNLOAD_ITEM:
                args.table = "Descargas";
                // Selection and arguments get defaults independently: a caller's selection is
                // kept, and if its arguments are null they become {id}.
                if (null == args.selection) {
                    args.selection = BaseColumns._ID + "=?";
                }
                if (null == args.selectionArgs) {
                    args.selectionArgs = new String[] {DownloadTable.idFromUri(uri)};
                }
                break;
            // PubDescriptors
            case CODE_PUBDESCRIPTOR_DIR:

                args.table = "PubDescriptors";
                break;

            case CODE_PUBDESCRIPTOR_ITEM:

                args.table = "PubDescriptors";

                // Unlike downloads, this replaces any caller selection and arguments with the _id
                // filter.
                args.selection = BaseColumns._ID + "=?";
                args.selectionArgs = new String[] {PubDescriptorsTable.idFromUri(uri)};

                break;

            case CODE_PUBDESCRIPTOR_FOR_DOWNLOAD_DIR:
            // A comma join of both tables with no join condition, so the caller's selection must
            // relate the rows; column names both tables share, such as _id, are ambiguous unless
            // qualified.
            args.table = "PubDescriptors, Descargas";

            break;
            // Metric
            case CODE_METRIC_ITEM:
            // Replaces the caller's selection, then falls through with no break so the directory
            // case below sets the table.
            args.selection = BaseColumns._ID + "=?";
        args.selectionArgs = new String[] {MetricTable.idFromUri(uri)};
            case CODE_METRIC_DIR:
                args.table = "Metric";
        break;

        // Billing
        case CODE_BILLING_ITEM:
        // Same pattern as metric: the _id filter overrides the caller's selection, and the
        // fall-through sets the table.
        args.selection = BaseColumns._ID + "=?";
        args.selectionArgs = new String[] {BillingTable.idFromUri(uri)};
        case CODE_BILLING_DIR:
        args.table = "Billing";
        break;
        }
        return args;
    }

}
