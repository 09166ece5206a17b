package com.galdaro.visor.reader;

import android.content.Intent;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.activities.HerramientasActivity;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.security.PdfStorageFactory;
import com.galdaro.visor.services.PlayMediaService;
import com.galdaro.visor.util.ZipUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.views.IPViewPager;
import com.galdaro.visor.views.ViewPagerPage;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * Brings the app to the point where the publication screen opens the reader: the catalogue and the publication
 * "Revista de Muestra" are loaded through the flow manager as the splash and kiosk screens load them, the edition
 * "general" is chosen as the cover's tap chooses it, and the issue (stubs/publisher/content/numero) is laid out where
 * the install puts it: Issue.xml and the unzipped page and media zips under the kiosk folder plus the page prefix.
 */
final class ReaderHost {

    static final File ISSUE = new File("stubs/publisher/content/numero");

    /** Returns the reader, created, started and resumed, after its background set-up has shown the pages. */
    static ActivityController<IPVDualPagerActivity> open() throws Exception {
        return open(new String[0]);
    }

    /** The same, with the issue's Issue.xml changed: pairs of a text and the text that replaces it. */
    static ActivityController<IPVDualPagerActivity> open(String... changes) throws Exception {
        AppHost.start();
        HerramientasActivity.loadSavedUrl(AppHost.app());
        await(new Flow() { void run() { VisorApp.getFlowManager().resetAsync(this); } });
        await(new Flow() { void run() { VisorApp.getFlowManager().loadContextAsync("revista", this); } });
        VisorApp.getFlowManager().clearPage("general");
        String dir = issueDir();
        new File(dir).mkdirs();
        for (String name : new String[] {"Issue.xml", "1.zip", "2.zip", "3.zip", "media.zip"}) {
            File file = new File(dir, name);
            Files.copy(new File(ISSUE, name).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (name.equals("Issue.xml")) {
                String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                for (int i = 0; i < changes.length; i += 2) {
                    xml = xml.replace(changes[i], changes[i + 1]);
                }
                Files.write(file.toPath(), xml.getBytes("UTF-8"));
            }
            if (name.endsWith(".zip")) {
                ZipUtils.unzip(file.getAbsolutePath(), dir, false);
                file.delete();
            }
        }
        // The host's part: Android creates the bound service and hands its binder to the connection.
        Intent play = new Intent(AppHost.app(), PlayMediaService.class);
        PlayMediaService service = Robolectric.buildService(PlayMediaService.class, play).create().get();
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindServiceForIntent(play, play.getComponent(), service.onBind(play));
        Intent intent = new Intent(AppHost.app(), IPVDualPagerActivity.class)
                // The security version the install records for the PDFs it unzips.
                .putExtra("pdf_security_version", PdfStorageFactory.defaultMode.ordinal());
        ActivityController<IPVDualPagerActivity> reader = Robolectric.buildActivity(IPVDualPagerActivity.class, intent).setup();
        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        while (reader.get().journal == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        return reader;
    }

    /** Where the install puts the issue's files. */
    static String issueDir() {
        return ResourcesManager.getInstance().getKioskDir() + VisorApp.getFlowContext().getPagePrefix();
    }

    /** The page the reader shows: the current page of the current group. */
    static ViewPagerPage shownPage(IPVDualPagerActivity reader) {
        IPViewPager pager = find(reader.journal, IPViewPager.class).get(0);
        VerticalViewPager group = (VerticalViewPager) pager.getChildAt(0);
        for (VerticalViewPager each : find(pager, VerticalViewPager.class)) {
            if (each.getLeft() == pager.getScrollX()) {
                group = each;
            }
        }
        for (ViewPagerPage page : find(group, ViewPagerPage.class)) {
            if (((View) page.getParent()).getTop() == group.getScrollY()) {
                return page;
            }
        }
        return null;
    }

    /** A user's swipe to the next page group, and the time for the pager to settle. */
    static void swipeToNext(IPVDualPagerActivity reader) {
        IPViewPager pager = find(reader.journal, IPViewPager.class).get(0);
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        pager.endFakeDrag();
        settle(reader, pager);
    }

    /** A user's swipe up to the page below in the shown group. */
    static void swipeDown(IPVDualPagerActivity reader) {
        VerticalViewPager group = (VerticalViewPager) shownPage(reader).getParent().getParent();
        group.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            group.fakeDragBy(-group.getHeight() / 10f);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        group.endFakeDrag();
        settle(reader, group);
    }

    private static void settle(IPVDualPagerActivity reader, View pager) {
        // The settling scroll advances as the screen draws frames.
        Canvas screen = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            reader.journal.draw(screen);
        }
    }

    /** A user's tap on a page, at a point given in the page's own units (as Issue.xml gives them). */
    static void tap(ViewPagerPage page, int x, int y) {
        float base = page.getPageScale(page.applyZoom().getWidth()) * page.getScale();
        float vx = x * base + page.getOffsetX();
        float vy = y * base + page.getOffsetY();
        long now = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, vx, vy, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Draws a view as the screen would, and saves it. */
    static Bitmap draw(View view, String png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File(png).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return bitmap;
    }

    static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A flow manager call and the wait for its end. */
    abstract static class Flow extends FlowCallbackAdapter {
        volatile boolean done;
        Throwable error;

        abstract void run();

        @Override
        public void onComplete() {
            done = true;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            done = true;
        }
    }

    static void await(Flow flow) throws Exception {
        flow.run();
        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        while (!flow.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (flow.error != null) {
            throw new AssertionError(flow.error);
        }
    }
}
