package com.galdaro.visor.data;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The configuration plists: the app's asset, then the global and publication-type payloads the server sends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConfigJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void payloadPlistsOverrideTheAssetOneLayerByLayer() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        payload(new File(content, "globalpayload_appandroid.zip"), "<key>options</key><dict><key>herramientas</key><false/>"
                + "<key>weeklyView</key><true/></dict><key>Backgrounds</key><dict><key>rowSelectedBg</key><string>#445566</string>"
                + "<key>coverSelectedBg</key><string>#778899</string></dict>");
        payload(new File(content, "tpupayload_appandroid.zip"),
                "<key>Backgrounds</key><dict><key>rowSelectedBg</key><string>#112233</string></dict>");
        DataHost.start(content);
        AppConfig config = AppConfig.getInstance();
        // The asset.
        assertEquals("http://publisher.example:8480/tpus.xml", config.getQuiosco());
        assertTrue(config.isToolsEnabled());
        assertFalse(config.getWeeklyView());

        DataHost.openPublicationType("diario");
        assertTrue(config.getWeeklyView());
        assertFalse(config.getFlag("herramientas", ResourceKind.GLOBAL_PAYLOAD));
        assertTrue(config.getFlag("herramientas", ResourceKind.APPLICATION_RESOURCE));
        // As the publication type's screen does when it opens.
        VisorApp.getInstance().flowSession.loadConfig(ResourceKind.PUBLICATION_TYPE);
        assertEquals("#112233", config.getRawString("rowSelectedBg", ResourceKind.PUBLICATION_TYPE));
        assertEquals("#778899", config.getRawString("coverSelectedBg", ResourceKind.PUBLICATION_TYPE));
        assertEquals("#445566", config.getRawString("rowSelectedBg", ResourceKind.GLOBAL_PAYLOAD));
    }

    @Test
    public void aBrokenPayloadPlistLeavesTheAssetsSettings() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        payload(new File(content, "globalpayload_appandroid.zip"), "<key>options</key><dict><key>weeklyView</key><true/>");
        DataHost.start(content);
        DataHost.openPublicationType("diario");

        AppConfig config = AppConfig.getInstance();
        assertFalse(config.getWeeklyView());
        assertTrue(config.getFlag("herramientas", ResourceKind.GLOBAL_PAYLOAD));
    }

    /** A payload zip as the publisher serves it: its files at the top, unzipped into a folder named after it. */
    public static void payload(File zip, String dict) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("IPVconfig.plist"));
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>" + dict + "</dict></plist>")
                .getBytes("UTF-8"));
        out.close();
    }
}
