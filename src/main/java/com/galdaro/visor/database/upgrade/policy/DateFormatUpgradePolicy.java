/*
 * Upgrade step that adds the locked column to Descargas and sets it to 0, then rebuilds the table
 * with a fixed column list. It then rewrites downloaddate and publicationdate from millisecond
 * counts to formatted text. The column must exist and be filled before the rebuild, which copies
 * it, and the dates are read only after the rebuilt table is in place.
 */
package com.galdaro.visor.database.upgrade.policy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaro.visor.database.upgrade.UpgradePolicy;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUpgradePolicy implements UpgradePolicy {
    /**
     * 'Z' is a literal character here, not a zone offset; times are rendered with the formatter's
     * default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Descargas ADD COLUMN locked INTEGER");
        db.execSQL("UPDATE Descargas SET locked=0");
        recreateDescargasTable(db);
        convertDateColumns(db);
    }

    private void recreateDescargasTable(SQLiteDatabase db) {
        // The backup insert copies locked, so every row keeps the 0 set earlier.
        db.execSQL("CREATE TABLE t1_backup (_id INTEGER PRIMARY KEY, publicationname TEXT, editionname TEXT, internalId TEXT, publicationdate DATE, issuepath TEXT, coverpath TEXT, downloaddate DATE, read INTEGER, locked INTEGER, pubctx TEXT);");
        db.execSQL("INSERT INTO t1_backup (_id, publicationname, editionname, internalId, publicationdate, issuepath, coverpath, downloaddate, read, locked, pubctx) SELECT _id, publicationname, editionname, internalId, publicationdate, issuepath, coverpath, downloaddate, read, locked, pubctx FROM Descargas;");
        db.execSQL("DROP TABLE Descargas");
        db.execSQL("CREATE TABLE Descargas (_id INTEGER PRIMARY KEY, publicationname TEXT, editionname TEXT, internalId TEXT, publicationdate DATE, issuepath TEXT, coverpath TEXT, downloaddate DATE, read INTEGER, locked INTEGER, pubctx TEXT )");
        // SELECT * relies on t1_backup having the same column order as the new Descargas.
        db.execSQL("INSERT INTO Descargas SELECT * FROM t1_backup;");
        db.execSQL("DROP TABLE t1_backup");
    }

    private void convertDateColumns(SQLiteDatabase db) {
        String[] dateColumns = {"downloaddate", "publicationdate"};
        Map<String, ContentValues> valuesMap = readDateValues(db, dateColumns);
        updateDates(db, valuesMap, dateColumns);
    }

    private void updateDates(SQLiteDatabase db, Map<String, ContentValues> valuesMap, String[] dateColumns) {
        for (String key : valuesMap.keySet()) {
            db.update("Descargas", valuesMap.get(key), "internalId=?", new String[]{key});
        }
    }

    /**
     * The cursor columns are internalId followed by the date columns, so cursor column i+1 matches
     * dateColumns[i]. Rows are keyed by internalId, so a repeated id keeps the last row's values,
     * and the update then writes them to every row with that id.
     */
    private Map<String, ContentValues> readDateValues(SQLiteDatabase db, String[] dateColumns) {
        String[] selection = new String[dateColumns.length + 1];
        selection[0] = "internalId";
        for (int i = 1; i < selection.length; i++) {
            selection[i] = dateColumns[i - 1];
        }
        Cursor c = db.query("Descargas", selection, "", new String[]{}, "", "", "");
        Map<String, ContentValues> valuesMap = new HashMap<String, ContentValues>();
        while (c.moveToNext()) {
            ContentValues value = new ContentValues();
            for (int i = 0; i < dateColumns.length; i++) {
                value.put(selection[i + 1], formatDate(c.getString(i + 1)));
            }
            valuesMap.put(c.getString(0), value);
        }
        return valuesMap;
    }

    /**
     * Each stored value must be a decimal millisecond count; Long.parseLong throws on null or
     * other text, and the exception propagates out of apply.
     */
    private String formatDate(String date) {
        return dateFormat.format(new Date(Long.parseLong(date)));
    }
}
