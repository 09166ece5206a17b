package com.galdaro.mas.android.library.v3.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import java.io.File;

import pushprefs.PushTopicsServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotificationFragmentTest {

    @Test
    public void loadsTogglesAndSavesThePushTopics() throws Exception {
        Host.restart();
        Host.androidId("5f3a9c01");
        Application app = RuntimeEnvironment.getApplication();
        // The push-topics server's stand-in, where the library's constant points (the run maps its host here).
        PushTopicsServer.start(new File("stubs/pushprefs/content"), 80);
        EventManager manager = EventManagerImpl.createWithApplication(app, "key", true, true, true);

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

        SharedPreferences saved = app.getSharedPreferences("galdaro", Context.MODE_PRIVATE);
        assertEquals("b/", saved.getString(Constants.PUSH_NOTIFICATION, null));
        assertEquals("a/", saved.getString(Constants.UNSELECTED_PUSH_NOTIFICATIONS, null));
    }
}
