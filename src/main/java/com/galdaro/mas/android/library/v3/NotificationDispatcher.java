/*
 * Runs on the UI thread to deliver a loaded notification to the activity. Reflection looks for a
 * public handleMASNotification(MASNotification, NotificationPayload) method on the activity's
 * class and calls it with the notification and a new NotificationCallback. If no such method
 * exists, notification.open(activity) runs instead; errors thrown by the handler or by access
 * checks are printed and otherwise ignored.
 */
package com.galdaro.mas.android.library.v3;

import com.galdaro.mas.android.library.v3.model.notification.MASNotification;
import com.galdaro.mas.android.library.v3.model.notification.NotificationPayload;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class NotificationDispatcher implements Runnable{

    final MASNotification notification;
    final NotificationLoader loader;
    NotificationDispatcher(NotificationLoader loader, MASNotification notif) {
        this.notification = notif;
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            // getMethod finds only public methods, inherited ones included, so a non-public
            // handler falls through to the default open.
            Method method = loader.activity.getClass()
                    .getMethod("handleMASNotification", new Class[]{MASNotification.class, NotificationPayload.class});
            method.invoke(loader.activity, notification, new NotificationCallback(this));

        } catch (NoSuchMethodException e) {
            notification.open(loader.activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
