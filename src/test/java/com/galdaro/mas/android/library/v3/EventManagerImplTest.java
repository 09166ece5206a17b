package com.galdaro.mas.android.library.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galdaro.mas.Host;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.rules.RuleEngine;
import com.galdaro.mas.android.library.v3.rules.RuleListener;
import com.galdaro.mas.android.library.v3.rules.filters.MinValueRuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventManagerImplTest {

    @Test
    public void postsEventsAndSessionToTheCollectorAndDropsFilteredOnes() throws Exception {
        Host.restart();
        Host.androidId("5f3a9c01");
        List<String> posts = Collections.synchronizedList(new ArrayList<String>());
        String url = Host.serve(Collections.<String, String>emptyMap(), posts);

        EventManager manager = EventManagerImpl.createWithApplication(RuntimeEnvironment.getApplication(), "key", true, false, false);
        manager.setSessionKey(url + "/registrareventos");
        RuleListener filter = RuleEngine.create();
        filter.addRule(50, MinValueRuleFactory.create("pages", 3));
        manager.setFilter(filter);
        manager.pushEvent(BaseTrackingRecord.create(50, true, new String[]{"pages"}).put("pages", "5"));
        manager.pushEvent(BaseTrackingRecord.create(50, true, new String[]{"pages"}).put("pages", "1"));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));

        // Event id -> first value of each POST, as "0|header|...|digest|values"; the id sits in bits 15-22.
        Map<Integer, List<String>> sent = new TreeMap<Integer, List<String>>();
        for (long end = System.currentTimeMillis() + 60000; !sent.containsKey(3) && System.currentTimeMillis() < end; Thread.sleep(200)) {
            sent.clear();
            for (String post : posts.toArray(new String[0])) {
                String[] fields = post.split("\\|", -1);
                int id = (Integer.parseInt(fields[1]) >>> 15) & 0xFF;
                if (!sent.containsKey(id)) {
                    sent.put(id, new ArrayList<String>());
                }
                sent.get(id).add(fields.length > 7 ? fields[7] : "");
            }
        }
        assertEquals("[1, 2, 3, 50]", sent.keySet().toString());
        assertEquals(Collections.singletonList("5"), sent.get(50));
        assertTrue(sent.get(3).get(0).matches("\\d+"));
    }
}
