package com.galdaro.visor.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.Start;
import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.data.ConfigJobsTest;
import com.galdaro.visor.data.DataHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The kiosk's one-time offer of the global payload's auto-play link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoCustomTest {

    private static final String URL = "http://127.0.0.1/promo";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aStateEventOpensTheAutoPlayLinkUntilItsOfferIsAccepted() throws Exception {
        AppHost.start(autoPlayContent());
        Activity kiosk = last(Start.fromLauncher());

        backFromTheBackground(kiosk);
        Intent web = AppHost.started(10000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL, web.getStringExtra("uri_web"));

        // Back from the page the kiosk asks; a "yes" is stored, and the next start's kiosk does not open it again.
        shadowOf(kiosk).receiveResult(web, Activity.RESULT_OK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        kiosk = last(Start.fromLauncher());
        backFromTheBackground(kiosk);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void aKioskClosedBeforeTheAutoPlayLinkOpensOpensNothing() throws Exception {
        AppHost.start(autoPlayContent());
        Activity kiosk = last(Start.fromLauncher());

        getInstrumentation().callActivityOnPause(kiosk);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        getInstrumentation().callActivityOnResume(kiosk);
        // Closed at once: paused, stopped and destroyed before the link's delay is up.
        getInstrumentation().callActivityOnPause(kiosk);
        getInstrumentation().callActivityOnStop(kiosk);
        getInstrumentation().callActivityOnDestroy(kiosk);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    /** The sample content with a global payload whose custom button opens its link by itself. */
    private File autoPlayContent() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        ConfigJobsTest.payload(new File(content, "globalpayload_appandroid.zip"), "<key>customButtons</key><array><dict>"
                + "<key>title</key><string>Promo</string><key>url</key><string>" + URL + "</string>"
                + "<key>icon</key><string>promo.png</string><key>autoplay</key><integer>1</integer>"
                + "<key>openOnBrowser</key><false/></dict></array>");
        return content;
    }

    private static Activity last(List<Activity> screens) {
        return screens.get(screens.size() - 1);
    }

    /** The user leaves the app from the screen and comes back to it: the app's state event. */
    private static void backFromTheBackground(Activity screen) {
        getInstrumentation().callActivityOnPause(screen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        getInstrumentation().callActivityOnResume(screen);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }
}
