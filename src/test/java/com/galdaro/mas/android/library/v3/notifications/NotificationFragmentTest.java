package com.galdaro.mas.android.library.v3.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.galdaro.mas.Host;
import com.galdaro.mas.android.library.IdResources;
import com.galdaro.mas.android.library.v3.EventManager;
import com.galdaro.mas.android.library.v3.EventManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotificationFragmentTest {

    @Test
    public void loadsTogglesAndSavesThePushTopics() throws Exception {
        Host.restart();
        Host.androidId("5f3a9c01");
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> files = new HashMap<String, String>();
        files.put("/Android/com.galdaro.visor/surveys.json", "[{\"file_path\":\"push.json\",\"name\":\"push\",\"published\":true,"
                + "\"last_modified\":\"05-03-2020 14:30:00 +0100\",\"survey_id\":\"4\",\"type_survey\":\"NOTIFICATION_PUSH\"}]");
        files.put("/Android/com.galdaro.visor/push.json", "{\"categories\":[{\"category\":\"Noticias\",\"options\":["
                + "{\"id\":\"a\",\"title\":\"Portada\",\"subtitle\":\"Cada mañana\"},{\"id\":\"b\",\"title\":\"Deportes\",\"subtitle\":\"Resultados\"}]}]}");
        String url = Host.serve(files, new ArrayList<String>());
        EventManager manager = EventManagerImpl.createWithApplication(app, "key", true, true, true);
        // The preferences server is a constant of the code; this points the store at the local one.
        Host.set(EventManagerImpl.class, manager, "preferences", new PushPreferenceStore(app, url, app.getPackageName()));

        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, manager.getPreferences()).commit();
        ListView list = null;
        for (long end = System.currentTimeMillis() + 10000; (list == null || list.getAdapter() == null) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (ListView) screen.get().findViewById(IdResources.fragment_pushnotifications_list);
        }
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        screen.pause();

        SharedPreferences saved = app.getSharedPreferences("galdaro", 0);
        assertEquals("b/", saved.getString(Constants.PUSH_NOTIFICATION, null));
        assertEquals("a/", saved.getString(Constants.UNSELECTED_PUSH_NOTIFICATIONS, null));
    }
}
