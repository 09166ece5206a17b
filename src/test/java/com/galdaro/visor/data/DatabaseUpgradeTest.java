package com.galdaro.visor.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.DatabaseHelper;
import com.galdaro.visor.security.PdfStorageFactory;
import com.galdaro.visor.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The app's database as an older version of the app left it, opened by this version (3). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DatabaseUpgradeTest {

    static final long PUBLISHED = 1764547200000L;
    static final long DOWNLOADED = 1765000000000L;

    @Test
    public void aVersion1DatabaseGetsFormattedDatesAndTheSecurityVersion() throws Exception {
        SQLiteDatabase old = oldDatabase(1, "");
        old.execSQL("INSERT INTO Descargas (publicationname, internalId, publicationdate, issuepath, downloaddate, read)"
                + " VALUES ('Diario', 'd1', ?, '1/diario/a/Issue.xml', ?, 1)", new Object[] {PUBLISHED, DOWNLOADED});
        old.close();

        Cursor row = upgraded().rawQuery("SELECT publicationdate, downloaddate, read, pdfsecurityversion, locked FROM Descargas"
                + " WHERE internalId='d1'", null);
        row.moveToFirst();
        assertEquals(DateFormatter.formatDate(new Date(PUBLISHED)), row.getString(0));
        assertEquals(DateFormatter.formatDate(new Date(DOWNLOADED)), row.getString(1));
        assertEquals(1, row.getInt(2));
        assertEquals(PdfStorageFactory.defaultMode.ordinal(), row.getInt(3));
        // Not locked, as the upgrade sets it, so the automatic deletion can find the download.
        assertEquals("0", row.getString(4));
    }

    @Test
    public void aVersion2DatabaseDropsTheDownloadsLeftUnfinished() throws Exception {
        SQLiteDatabase old = oldDatabase(2, ", locked INTEGER");
        for (String id : new String[] {"done", "half"}) {
            old.execSQL("INSERT INTO Descargas (internalId, issuepath, locked) VALUES (?, ?, 0)",
                    new Object[] {id, "1/diario/" + id + "/x/y/Issue.xml"});
            old.execSQL("INSERT INTO PubDescriptors (downloadId, fileurl, downloaded) VALUES (?, '1.zip', 1)", new Object[] {id});
        }
        old.execSQL("INSERT INTO PubDescriptors (downloadId, fileurl, downloaded) VALUES ('half', '2.zip', 0)");
        old.close();

        SQLiteDatabase db = upgraded();
        assertEquals("done", ids(db, "SELECT internalId FROM Descargas"));
        assertEquals("done", ids(db, "SELECT downloadId FROM PubDescriptors"));
    }

    /** The database file as the older version wrote it: downloads with dates as numbers, no security version. */
    static SQLiteDatabase oldDatabase(int version, String moreColumns) throws Exception {
        DataHost.start();
        VisorApp app = VisorApp.getInstance();
        app.deleteDatabase(DatabaseHelper.DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseHelper.DB_NAME), null);
        db.execSQL("CREATE TABLE PubDescriptors (_id INTEGER PRIMARY KEY, downloadId TEXT, fileurl TEXT, downloaded INTEGER,"
                + " fileType INTEGER, precalculatedsize INTEGER)");
        db.execSQL("CREATE TABLE Descargas (_id INTEGER PRIMARY KEY, publicationname TEXT, editionname TEXT, internalId TEXT,"
                + " publicationdate DATE, issuepath TEXT, coverpath TEXT, downloaddate DATE, read INTEGER, pubctx TEXT"
                + moreColumns + ")");
        db.setVersion(version);
        return db;
    }

    static SQLiteDatabase upgraded() {
        SQLiteDatabase db = new DatabaseHelper(VisorApp.getInstance()).getWritableDatabase();
        assertEquals(DatabaseHelper.DB_VERSION, db.getVersion());
        return db;
    }

    static String ids(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) {
            ids.append(ids.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        assertFalse(ids.length() == 0);
        return ids.toString();
    }
}
