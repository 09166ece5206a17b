package com.galdaro.visor.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.Start;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.data.DataHost;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadState;
import com.galdaro.visor.services.PlayMediaService;
import com.galdaro.visor.views.IPViewPager;
import com.galdaro.visor.views.ViewPagerPage;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings the app to the reader as a user does: it starts from its launcher, the kiosk's first publication (the free
 * "Diario de Muestra") is opened, its cover's tap downloads and installs the issue (stubs/publisher/content/numero),
 * and its next tap starts the reader with the intent the cover builds.
 */
final class ReaderHost {

    private static final File CONTENT = new File("stubs/publisher/content");

    /** The publication screen whose cover opens the reader. */
    private static Activity publication;

    /**
     * Returns the reader, created, started and resumed, after its background set-up has shown the pages; the issue's
     * Issue.xml is served changed by the pairs given: a text and the text that replaces it.
     */
    static ActivityController<IPVDualPagerActivity> open(String... changes) throws Exception {
        AppHost.start(content(changes));
        // The host's part: Android creates the bound service and hands its binder to the connection.
        Intent play = new Intent(AppHost.app(), PlayMediaService.class);
        PlayMediaService service = Robolectric.buildService(PlayMediaService.class, play).create().get();
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindServiceForIntent(play, play.getComponent(), service.onBind(play));

        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        List<Activity> screens = Start.fromLauncher();
        screens.get(screens.size() - 1).findViewById(R.id.kiosk_row_first_image).performClick();
        publication = AppHost.launch(AppHost.started(AppHost.TIMEOUT_MS));
        final boolean[] installed = new boolean[1];
        DownloadManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object event) {
                installed[0] |= ((DownloadEvent) event).getStatus() == DownloadState.FINISHED_SUCCESS;
            }
        });
        AppHost.freeCover(publication).performClick();
        while (!installed[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return launch();
    }

    /** The sample content, or a copy of it with the issue's Issue.xml changed. */
    static File content(String... changes) throws Exception {
        if (changes.length == 0) {
            return CONTENT;
        }
        File copy = DataHost.copyContent(new File("target/reader-content"));
        Path issue = copy.toPath().resolve("numero/Issue.xml");
        String xml = new String(Files.readAllBytes(issue), "UTF-8");
        for (int i = 0; i < changes.length; i += 2) {
            xml = xml.replace(changes[i], changes[i + 1]);
        }
        Files.write(issue, xml.getBytes("UTF-8"));
        return copy;
    }

    /** Taps the publication's cover, which opens the installed issue, and opens the reader it starts. */
    static ActivityController<IPVDualPagerActivity> launch() throws Exception {
        publication.findViewById(R.id.publi_cover).performClick();
        Intent intent = AppHost.started(AppHost.TIMEOUT_MS);
        assertEquals(IPVDualPagerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<IPVDualPagerActivity> reader = Robolectric.buildActivity(IPVDualPagerActivity.class, intent).setup();
        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        while (reader.get().journal == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return reader;
    }

    /** Where the install puts the issue's files. */
    static String issueDir() {
        return VisorApp.getFlowContext().getPageUrl();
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
        swipe(reader, -1);
    }

    /** A user's swipe back to the previous page group, and the time for the pager to settle. */
    static void swipeToPrevious(IPVDualPagerActivity reader) {
        swipe(reader, 1);
    }

    private static void swipe(IPVDualPagerActivity reader, int direction) {
        IPViewPager pager = find(reader.journal, IPViewPager.class).get(0);
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            pager.fakeDragBy(direction * pager.getWidth() / 10f);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        pager.endFakeDrag();
        settle(pager);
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
        settle(group);
    }

    private static void settle(View pager) {
        // The settling scroll advances frame by frame, as the screen's drawing asks it to.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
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
}
