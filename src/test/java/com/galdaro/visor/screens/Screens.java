package com.galdaro.visor.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.Start;
import android.widget.ListView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadState;
import com.galdaro.visor.fragments.MenuAction;
import com.galdaro.visor.fragments.MenuItem2;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static org.robolectric.Shadows.shadowOf;

/** Walks the app's own screens, as a user does, for the tests of this package. */
final class Screens {

    /** Starts the app from its launcher, as the device does, and returns the kiosk once it lists publications. */
    static Activity kiosk() throws Exception {
        AppHost.start();
        List<Activity> screens = Start.fromLauncher();
        return screens.get(screens.size() - 1);
    }

    /** Starts the app's launcher screen on a started host. */
    static Activity splash() throws Exception {
        return AppHost.launch(AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName()));
    }

    /** Taps the kiosk's first (0) or second (1) publication and opens the screen it starts. */
    static Activity openPublication(Activity kiosk, int which) throws Exception {
        kiosk.findViewById(which == 0 ? R.id.kiosk_row_first_image : R.id.kiosk_row_second_image).performClick();
        return AppHost.launch(AppHost.started(10000));
    }

    /** Runs the main looper, with the background work going on, until the texts show one (or 10 s pass). */
    static List<String> runUntilShown(Activity screen, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<String> texts = texts(screen);
        while (!texts.contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            texts = texts(screen);
        }
        return texts;
    }

    static List<String> texts(Activity screen) {
        ShadowLooper.idleMainLooper();
        return AppHost.visibleTexts(screen.getWindow().getDecorView());
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Chooses a tile of the kiosk's side menu. */
    static void tile(Activity kiosk, MenuAction action) throws Exception {
        ListView tiles = (ListView) kiosk.findViewById(R.id.menu_tiles_list);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (((MenuItem2) tiles.getAdapter().getItem(i)).getType() == action) {
                tiles.performItemClick(null, i, i);
                idle(200);
                return;
            }
        }
        throw new AssertionError("no tile " + action);
    }

    /** Downloads the first publication's issue, in the edition at the given place of its editions dialog, from its cover and returns to the kiosk. */
    static void downloadFirstIssue(Activity kiosk, int edition) throws Exception {
        Activity publication = openPublication(kiosk, 0);
        if (edition > 0) {
            publication.findViewById(R.id.editions_btn).performClick();
            idle(100);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, edition, edition);
            idle(100);
        }
        final boolean[] done = new boolean[1];
        DownloadManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object event) {
                done[0] |= event instanceof DownloadEvent && ((DownloadEvent) event).getStatus() == DownloadState.FINISHED_SUCCESS;
            }
        });
        AppHost.freeCover(publication).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            idle(50);
        }
        publication.finish();
        idle(100);
    }

    static View cover(Activity publication) {
        return publication.findViewById(R.id.publi_cover);
    }
}
