package com.galdaro.mas.android.library.v3.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galdaro.mas.Host;
import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.mas.android.library.v3.ui.activity.MASWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GCMIntentServiceTest {

    @Test
    public void messageBecomesNotificationThatOpensTheWebScreenAtItsUrl() throws Exception {
        Host.restart();
        Host.androidId("5f3a9c01");
        Application app = RuntimeEnvironment.getApplication();
        EventManagerImpl.createWithApplication(app, "key", true, true, false)
                .initGcm(app, "sender", android.R.drawable.star_on, Activity.class);

        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Nuevo número")
                .putExtra("p", "{\"n\":7,\"t\":1,\"v\":\"{\\\"open_url\\\":\\\"https://news.example/a\\\",\\\"open_url_mode\\\":0}\"}");
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        service.onMessage(service, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Activity.class, tap).setup();

        Intent opened = null;
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        MASWebViewActivity web = Robolectric.buildActivity(MASWebViewActivity.class, opened).setup().get();
        WebView view = (WebView) web.findViewById(com.galdaro.mas.android.library.IdResources.web_view);
        assertEquals("https://news.example/a", shadowOf(view).getLastLoadedUrl());
    }
}
