package com.galdaro.visor.backend;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.ShadowLoadingWebView;
import com.galdaro.visor.Start;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.EventProcessThread;
import com.galdaro.visor.metric.EventRecord;
import com.galdaro.visor.metric.EventStore;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** App metrics: events stored in the metric table for the processor that sends them, and the launch metric. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MetricsTest {

    @After
    public void tearDown() throws Exception {
        ShadowLoadingWebView.pages = null;
        AppHost.restart();
    }

    @Test
    public void eachStartRecordsItsLaunchAndWhetherTheRunBeforeItCrashed() throws Exception {
        ShadowLoadingWebView.pages = new CopyOnWriteArrayList<String>();
        AppHost.start();
        Start.fromLauncher();
        assertEquals("[0]", launches());

        // The app crashes: the crash reporter calls the app back, and the process ends. The next starts from the launcher.
        ((VisorApp) AppHost.app()).a(new IllegalStateException("prueba"));
        AppHost.nextProcess();
        Start.fromLauncher();
        assertEquals("[0, 1]", launches());
    }

    /** The crash flags of the launch metrics that the processor has made pages of, once it has taken every event. */
    static String launches() throws Exception {
        AppHost.runUntilMetricsTaken();
        List<String> flags = new ArrayList<String>();
        Matcher launch = Pattern.compile("<h1>applaunch</h1>\\s*<p>crashed-last-time: (\\d)</p>").matcher(ShadowLoadingWebView.pages.toString());
        while (launch.find()) {
            flags.add(launch.group(1));
        }
        return flags.toString();
    }

    @Test
    public void markingAnEventDeliveredClearsOnlyThatProcessorsBit() throws Exception {
        AppHost.start();
        EventStore.insertEvent(MetricManager.getInstance().createEvent(EventType.APPLAUNCH), 0x3);

        EventRecord record = (EventRecord) EventStore.queryEvents(0x1).get(0);
        assertEquals(1, EventStore.markDelivered(record, 0x1));

        assertNull(EventStore.queryEvents(0x1));
        assertEquals(0x2, ((EventRecord) EventStore.queryEvents(0x2).get(0)).getDelivered());
    }

    @Test
    public void aProcessorStoppedWhileItWaitsForTheFlowEnds() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AppHost.start();
        List<Thread> processors = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof EventProcessThread && !before.contains(thread)) {
                processors.add(thread);
            }
        }
        assertEquals(1, processors.size());

        // As the app's reset does, before the kiosk's flow has started.
        MetricManager.getInstance().reset();
        processors.get(0).join(5000);
        assertFalse(processors.get(0).isAlive());
    }
}
