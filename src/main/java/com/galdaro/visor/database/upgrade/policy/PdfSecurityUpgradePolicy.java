/*
 * Upgrade step that runs in one transaction. It adds pdfsecurityversion to Descargas, sets every
 * row to the default security mode ordinal, and then removes each publication that has any
 * descriptor with downloaded 0. Issue files are removed through ResourcesManager, then the
 * Descargas and PubDescriptors rows. The transaction is committed only if every step completes
 * without throwing.
 */
package com.galdaro.visor.database.upgrade.policy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdaro.visor.database.upgrade.UpgradePolicy;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.security.PdfStorageFactory;

public class PdfSecurityUpgradePolicy implements UpgradePolicy {

    public static final String PDF_SECURITY_UPDATE_SQL = "UPDATE Descargas SET pdfsecurityversion= "
            + PdfStorageFactory.defaultMode.ordinal();

    @Override
    public void apply(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE Descargas ADD COLUMN pdfsecurityversion INTEGER");
            db.execSQL(PDF_SECURITY_UPDATE_SQL);
            deleteUnpaidDownloads(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void deleteUnpaidDownloads(SQLiteDatabase db) {
        String ids = queryUnpaidIds(db);
        if (!TextUtils.isEmpty(ids)) {
            // Files go first because their paths are read from the Descargas rows deleted next.
            deleteIssueFiles(db, ids);
            // The ? is replaced as text with the quoted id list, not bound as a parameter.
            db.execSQL("DELETE FROM Descargas WHERE internalId IN (?) ".replace("?", ids));
            db.execSQL("DELETE FROM PubDescriptors WHERE downloadId IN (?)".replace("?", ids));
        }
    }

    private void deleteIssueFiles(SQLiteDatabase db, String ids) {
        Cursor c = db.query("Descargas",
                new String[]{"issuepath"},
                "internalId IN ( " + ids + " )",
                new String[]{},
                null, null, null);
        if (c != null && c.moveToFirst()) {
            do {
                ResourcesManager.getInstance().deleteKiosk(c.getString(0));
            } while (c.moveToNext());
        }
    }

    private String queryUnpaidIds(SQLiteDatabase db) {
        String ids = null;
        // Grouping by downloadId yields each publication once.
        Cursor c = db.query("PubDescriptors", new String[]{"downloadId"}, "downloaded=?", new String[]{"0"}, "downloadId", null, null);
        if (c != null && c.moveToFirst()) {
            String joined = "";
            do {
                joined = joined + ",'" + c.getString(0) + "'";
            } while (c.moveToNext());
            // For ids x and y, joined is ",'x','y'", and dropping the first character gives
            // "'x','y'". With no rows it stays null, which TextUtils.isEmpty treats as empty.
            ids = joined.substring(1);
        }
        return ids;

    }
}
