/*
 * Holds the dispatcher that created it and is the NotificationPayload argument passed to an
 * activity's handleMASNotification.
 */
package com.galdaro.mas.android.library.v3;

import com.galdaro.mas.android.library.v3.model.notification.NotificationPayload;

class NotificationCallback implements NotificationPayload{

    final NotificationDispatcher dispatcher;

    NotificationCallback(NotificationDispatcher notificationDispatcher) {
        dispatcher = notificationDispatcher;
    }
}
