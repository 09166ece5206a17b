package com.galdaro.visor.backend;

import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.metric.EventRecord;
import com.galdaro.visor.metric.EventStore;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** App metrics: events stored in the metric table for the processor that sends them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MetricsTest {

    static final int PROCESSOR = 1;

    @After
    public void tearDown() throws Exception {
        Backend.reset();
    }

    @Test
    public void anEventIsStoredForItsProcessorWhichTakesItOnceTheKioskStarts() throws Exception {
        Backend.startApp();
        MetricEvent event = MetricManager.getInstance().createEvent(EventType.ITEMPURCHASED);
        event.setEventData(new EventDataWhat("iap"));
        event.notifyCallback();

        List<?> stored = EventStore.queryEvents(PROCESSOR);
        assertEquals(1, stored.size());
        String json = ((EventRecord) stored.get(0)).getJson();
        // The processor reads the stored event back: the purchase keeps its kind (in-app or subscription).
        assertTrue(json, json.contains("type=\"itempurchased\"") && json.contains("<what>iap</what>"));

        // With no metric.xsl in the app or its payload, the processor marks each event done; done ones leave.
        Backend.startFlow();
        long end = System.currentTimeMillis() + 10000;
        while (EventStore.queryEvents(PROCESSOR) != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull(EventStore.queryEvents(PROCESSOR));
    }

    @Test
    public void markingAnEventDeliveredClearsOnlyThatProcessorsBit() throws Exception {
        Backend.startApp();
        EventStore.insertEvent(MetricManager.getInstance().createEvent(EventType.APPLAUNCH), 0x3);

        EventRecord record = (EventRecord) EventStore.queryEvents(0x1).get(0);
        assertEquals(1, EventStore.markDelivered(record, 0x1));

        assertNull(EventStore.queryEvents(0x1));
        assertEquals(0x2, ((EventRecord) EventStore.queryEvents(0x2).get(0)).getDelivered());
    }
}
