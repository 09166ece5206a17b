package com.galdaro.visor.backend;

import android.content.Context;
import com.galdaro.mas.android.library.utils.SecurePreferences;
import com.galdaro.visor.AppHost;
import com.galdaro.visor.security.PdfStorageFactory;
import com.galdaro.visor.util.ZipUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The protected storage of an issue's PDF pages, as far as the PDF renderer's stand-in goes: it re-saves a page
 * with the device's key as its security handler but encrypts nothing itself.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PdfStorageTest {

    @After
    public void tearDown() throws Exception {
        AppHost.restart();
    }

    @Test
    public void anIssuesPdfIsSecuredInPlaceWithAKeyMadeOnceForTheDevice() throws Exception {
        AppHost.start();
        File zip = new File(AppHost.app().getCacheDir(), "numero1.zip");
        Files.copy(new File("stubs/publisher/content/numero/1.zip").toPath(), zip.toPath());

        ZipUtils.unzip(zip.getAbsolutePath(), null, true);

        File folder = new File(AppHost.app().getCacheDir(), "numero1");
        String[] files = folder.list();
        Arrays.sort(files);
        assertEquals("[1.pdf, 1.png]", Arrays.toString(files));
        SecurePreferences keys = new SecurePreferences(AppHost.app(), "pdf_sec", "PREFERENCES_PASSWORD", true);
        String key = keys.getString("unique_id");
        assertNotNull(key);
        String stored = AppHost.app().getSharedPreferences("pdf_sec", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains(key));

        ZipUtils.unzip(zip.getAbsolutePath(), null, true);
        assertEquals(key, keys.getString("unique_id"));
        assertEquals(1, PdfStorageFactory.createDefault().openDocument(new File(folder, "1.pdf").getAbsolutePath())
                .getPageCount());
        assertTrue(new File(folder, "1.png").isFile());
    }
}
