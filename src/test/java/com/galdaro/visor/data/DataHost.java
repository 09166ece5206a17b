package com.galdaro.visor.data;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.activities.HerramientasActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadState;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.flowmanager.FlowManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * The host's part for the data layer's tests: {@link AppHost} on a folder of content, with the saved kiosk URL applied
 * as the splash screen applies it; and waits for the flow manager's callbacks and the download manager's events.
 * Test classes run with {@code @LazyApplication(LazyApplication.LazyLoad.ON)}.
 */
public final class DataHost {

    static final File CONTENT = new File("stubs/publisher/content");

    /** Serves the stand-in's sample content and starts the app as SplashActivity prepares it; returns the base URL. */
    static String start() throws Exception {
        return start(CONTENT);
    }

    static String start(File content) throws Exception {
        String base = AppHost.start(content);
        HerramientasActivity.loadSavedUrl(VisorApp.getInstance());
        return base;
    }

    /** A copy of the sample content that a test may change. */
    public static File copyContent(File to) throws IOException {
        try (Stream<Path> files = Files.walk(CONTENT.toPath())) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = to.toPath().resolve(CONTENT.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    static FlowManager flow() {
        return VisorApp.getFlowManager();
    }

    /** As the kiosk and the publication screens do: loads the catalogue, then opens one publication type. */
    static void openPublicationType(String tpuId) throws Exception {
        Wait kiosk = new Wait();
        VisorApp.getInstance().loadKiosk(null, kiosk);
        Wait.ok(kiosk);
        Wait tpu = new Wait();
        flow().loadContextAsync(tpuId, tpu);
        Wait.ok(tpu);
    }

    /** As the publication page does: downloads one edition of the current publication; returns the last event. */
    static DownloadEvent download(String edition) throws Exception {
        final List<DownloadEvent> events = new CopyOnWriteArrayList<DownloadEvent>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object event) {
                events.add((DownloadEvent) event);
            }
        };
        DownloadManager.getInstance().addObserver(observer);
        Wait failure = new Wait();
        flow().loadAsync(edition, false, failure);
        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        try {
            while (true) {
                for (DownloadEvent event : events) {
                    if (event.getStatus() == DownloadState.FINISHED_SUCCESS
                            || event.getStatus() == DownloadState.FINISHED_FAILED) {
                        return event;
                    }
                }
                assertTrue("no end of download in " + events + ", error " + failure.error,
                        failure.error == null && System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            DownloadManager.getInstance().deleteObserver(observer);
        }
    }

    /** A flow callback that a test waits on; it keeps the error it got, if any. */
    static class Wait extends FlowCallbackAdapter {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Throwable error;

        @Override
        public void onComplete() {
            done.countDown();
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            done.countDown();
        }

        /** Waits for onComplete or onError, running the main looper meanwhile; returns the error or null. */
        Throwable await() throws Exception {
            long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
            while (!done.await(20, TimeUnit.MILLISECONDS)) {
                ShadowLooper.idleMainLooper();
                assertTrue("timed out", System.currentTimeMillis() < end);
            }
            return error;
        }

        static void ok(Wait wait) throws Exception {
            Throwable error = wait.await();
            if (error != null) {
                throw new AssertionError(error);
            }
        }
    }
}
