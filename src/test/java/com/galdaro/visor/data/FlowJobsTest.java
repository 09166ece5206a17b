package com.galdaro.visor.data;

import android.database.Cursor;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.DownloadTable;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadState;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.flowmanager.addon.AddonGroup;
import com.galdaro.visor.navigation.PositionBlockingQueue;
import com.galdaro.visor.navigation.PositionedTask;
import com.galdaro.visor.navigation.QueueOrder;
import com.galdaro.visor.util.VersionComparer;
import com.galdaro.visor.xml.base.XmlParseException;
import com.galdaro.visor.xml.base.content.IssueParser;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import org.apache.http.client.HttpResponseException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The kiosk's jobs through the flow manager, as the screens call it, against the publisher's stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FlowJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theCatalogueAndAPublicationTypeWithItsEditionsLoad() throws Exception {
        DataHost.start();
        DataHost.openPublicationType("diario");

        FlowContext context = VisorApp.getFlowContext();
        List<PublicationType> tpus = context.getHistory();
        assertEquals(2, tpus.size());
        assertEquals("Revista de Muestra", tpus.get(1).getName());
        PageDefinition pub = context.getCurrentPage();
        assertEquals("20261201", pub.getId());
        assertEquals("Diario de Muestra", pub.getName());
        assertEquals(2, pub.getEditions().size());
        assertEquals("Edición local", pub.getEdition("local").getName());
    }

    @Test
    public void aFlowSavedWithTheScreenComesBackWithItsEdition() throws Exception {
        DataHost.start();
        DataHost.openPublicationType("diario");
        FlowContext context = VisorApp.getFlowContext();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        new ObjectOutputStream(saved).writeObject(context);
        FlowContext restored = (FlowContext) new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray())).readObject();
        // As the publication pager does when it shows a publication again.
        restored.setCurrentPage(context.getCurrentPageName());
        assertEquals(context.getPageId(), restored.getPageId());
    }

    @Test
    public void theNextPageOfPublicationsJoinsTheLoadedOnesNewestFirst() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        File pubs = new File(content, "diario/pubs.xml");
        String xml = new String(Files.readAllBytes(pubs.toPath()), "UTF-8");
        Files.write(pubs.toPath(), xml.replace("<pubs andrversion=\"0\">", "<pubs andrversion=\"0\" next=\"diario/pubs2.xml\">")
                .getBytes("UTF-8"));
        Files.write(new File(content, "diario/pubs2.xml").toPath(), xml.replace("20261201\" name", "20261124\" name")
                .replace("date=\"20261201\"", "date=\"20261124\"").getBytes("UTF-8"));
        DataHost.start(content);
        DataHost.openPublicationType("diario");
        assertEquals("diario/pubs2.xml", VisorApp.getFlowContext().getPendingTarget());

        DataHost.Wait next = new DataHost.Wait();
        // As the publication page does when its last page is reached.
        DataHost.flow().restoreAsync(next);
        DataHost.Wait.ok(next);
        List<PageDefinition> pages = VisorApp.getFlowContext().getSortedPages();
        assertEquals(2, pages.size());
        assertEquals("20261201", pages.get(0).getId());
        assertEquals("20261124", pages.get(1).getDate());
        assertEquals(2, pages.get(1).getEditions().size());
        assertNull(VisorApp.getFlowContext().getPendingTarget());
    }

    @Test
    public void aPublicationsSupplementsAreGroupedForItsEdition() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        File pubs = new File(content, "diario/pubs.xml");
        String xml = new String(Files.readAllBytes(pubs.toPath()), "UTF-8");
        Files.write(pubs.toPath(), xml.replace("dummies.xml\"/>", "dummies.xml\"><addonlist><addons"
                + " dummies=\"diario/20261201/suplementos.xml\" name=\"Suplementos\" edc=\"nacional\"/></addonlist></pub>")
                .getBytes("UTF-8"));
        Files.write(new File(content, "diario/20261201/suplementos.xml").toPath(), ("<dummies><dummy id=\"deportes\""
                + " name=\"Deportes\" cover=\"diario/portada.png\" download=\"numero/Issue.xml\"/></dummies>").getBytes("UTF-8"));
        DataHost.start(content);
        DataHost.openPublicationType("diario");

        // As the publication pager does for the page it shows, then asks for the menu's groups.
        FlowContext context = VisorApp.getFlowContext();
        PageDefinition pub = context.getCurrentPage();
        DataHost.flow().updateFlow(pub, pub.getEdition(context.getPageId()), context.getPageId(), 0);
        List<AddonGroup> groups = DataHost.flow().buildFlowList(0);
        for (long end = System.currentTimeMillis() + 10000; groups.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            groups = DataHost.flow().buildFlowList(0);
        }
        assertEquals(1, groups.size());
        assertEquals("Deportes", groups.get(0).getItems().get(0).getName());
    }

    @Test
    public void showingTheSamePageAgainKeepsTheNextPagesSupplementTasks() throws Exception {
        PositionBlockingQueue queue = new PositionBlockingQueue(QueueOrder.FIFO);
        queue.offer(new PositionedTask(1) {
            public void run() {
            }
        });
        queue.moveTo(0);
        assertEquals(1, queue.size());
    }

    @Test
    public void anIssueDownloadsAndInstallsForTheReader() throws Exception {
        DataHost.start();
        DataHost.openPublicationType("diario");
        DownloadEvent end = DataHost.download("nacional");

        assertEquals(String.valueOf(end.getValue()), DownloadState.FINISHED_SUCCESS, end.getStatus());
        FlowContext context = VisorApp.getFlowContext();
        String key = context.getFlowKey();
        assertEquals(DownloadStatus.READ, DownloadsRepository.getDownloadState(key));
        Cursor row = VisorApp.getInstance().getContentResolver().query(DownloadTable.downloadUri,
                new String[] {"publicationname", "editionname", "issuepath", "publicationdate"}, "internalId=?",
                new String[] {key}, null);
        assertTrue(row.moveToFirst());
        assertEquals("Diario de Muestra", row.getString(0));
        assertEquals("Edición nacional", row.getString(1));
        assertEquals(context.getIssuePath(), row.getString(2));
        assertEquals("2026-12-01T00:00:00.000Z", row.getString(3));
        row.close();
        // What the reader opens: the issue's Issue.xml, its pages' PDFs and the shared media.
        IssueItems issue = (IssueItems) new IssueParser(DataHost.flow().getFlowUrl()).parse().get(0);
        assertEquals(3, issue.getItems().size());
        for (String file : new String[] {"1.pdf", "2.pdf", "3.png", "media/video.mp4"}) {
            assertTrue(file, new File(context.getPageUrl() + file).isFile());
        }
    }

    @Test
    public void deletingIssuesDeletesTheRecordOfEachOneFound() throws Exception {
        DataHost.start();
        DataHost.openPublicationType("diario");
        DataHost.download("nacional");
        String key = VisorApp.getFlowContext().getFlowKey();

        DataHost.flow().deleteIssues(new String[] {"20261130", key});
        Cursor row = VisorApp.getInstance().getContentResolver().query(DownloadTable.downloadUri,
                new String[] {"internalId"}, "internalId=?", new String[] {key}, null);
        assertEquals(0, row.getCount());
        row.close();
    }

    @Test
    public void anInterruptedDownloadResumesWithOnlyTheMissingFiles() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        File media = new File(content, "numero/media.zip");
        File kept = tmp.newFile("media.zip");
        Files.move(media.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DataHost.start(content);
        DataHost.openPublicationType("diario");

        DownloadEvent broken = DataHost.download("nacional");
        assertEquals(DownloadState.FINISHED_FAILED, broken.getStatus());
        assertEquals(404, ((HttpResponseException) broken.getValue()).getStatusCode());
        String key = VisorApp.getFlowContext().getFlowKey();
        assertEquals(DownloadStatus.NEED_RESUME, DownloadsRepository.getDownloadState(key));

        Files.move(kept.toPath(), media.toPath());
        File page = new File(VisorApp.getFlowContext().getPageUrl() + "1.pdf");
        assertTrue(page.delete());
        assertEquals(DownloadState.FINISHED_SUCCESS, DataHost.download("nacional").getStatus());
        assertEquals(DownloadStatus.READ, DownloadsRepository.getDownloadState(key));
        assertTrue(new File(VisorApp.getFlowContext().getPageUrl() + "media/video.mp4").isFile());
        assertFalse("a finished chunk was fetched again", page.exists());
    }

    @Test
    public void aCatalogueOrAPublicationListForANewerAppIsRefused() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        version(new File(content, "tpus.xml"), "1.1");
        DataHost.start(content);

        DataHost.Wait kiosk = new DataHost.Wait();
        VisorApp.getInstance().loadKiosk(null, kiosk);
        assertEquals(XmlParseException.class, kiosk.await().getClass());
        assertTrue(VisorApp.getFlowContext().getHistory().isEmpty());

        // The app's own version is accepted; the publication list of a newer one is not.
        version(new File(content, "tpus.xml"), "1.0");
        version(new File(content, "diario/pubs.xml"), "2.0");
        DataHost.Wait reload = new DataHost.Wait();
        VisorApp.getInstance().loadKiosk(null, reload);
        DataHost.Wait.ok(reload);
        DataHost.Wait pubs = new DataHost.Wait();
        DataHost.flow().loadContextAsync("diario", pubs);
        assertEquals(XmlParseException.class, pubs.await().getClass());
    }

    static void version(File xml, String version) throws Exception {
        String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        Files.write(xml.toPath(), text.replaceFirst("andrversion=\"[^\"]*\"", "andrversion=\"" + version + "\"").getBytes("UTF-8"));
    }

    @Test
    public void versionsCompareByNumberAgainstTheAppsVersion() throws Exception {
        DataHost.start();
        // The app is 1.0.
        assertEquals(-1, VersionComparer.compareVersion("1.0.1"));
        assertEquals(1, VersionComparer.compareVersion("0.10"));
    }
}
