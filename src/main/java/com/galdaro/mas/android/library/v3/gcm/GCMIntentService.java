package com.galdaro.mas.android.library.v3.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.galdaro.mas.android.library.utils.AppInfo;
import com.galdaro.mas.android.library.v3.EventManagerImpl;

import java.net.URL;
import java.util.Calendar;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = GCMIntentService.class.getSimpleName();

    /**
     * Activity where notifications should be routed
     */
    public static Class notificationActivity = null;

    /**
     * icon used for notifications
     */
    public static Integer smallIconRes = null;

    /**
     * Constructor
     */
    public GCMIntentService() {
        // The no-arg constructor passes a fixed sender id string to the base service.
        super("Test");
    }

    /**
     * Constructor
     *
     * @param senderId Id of the sender
     */
    public GCMIntentService(String senderId) {
        super(senderId);
    }

    /**
     * Builds and shows a notification for a received message
     *
     * @param context   Received context
     * @param extDelMsg Message intent extras
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onMessage(Context context, Intent extDelMsg) {
        Bundle extras = extDelMsg.getExtras();
        // Messages are dropped silently until notificationActivity is set.
        if ((extras != null) && (notificationActivity != null)) {
            try {
                @SuppressWarnings("deprecation")
                long when = Calendar.getInstance().getTimeInMillis();
                // Truncating milliseconds to int gives a per-message notification id; collisions
                // are possible but unlikely.
                int id = (int) when;
                String messageText = extras.getString("message");
                // The "p" extra must hold JSON with an integer "n"; otherwise the exception is
                // caught below and no notification is shown.
                JSONObject jsonObject = new JSONObject(extras.getString("p"));
                boolean sound = ((jsonObject.has("s")) && (jsonObject.getInt("s") == 1));
                String imageUrl = (jsonObject.has("uib")) ? jsonObject.getString("uib") : null;
                // Optional keys: "s" equal to 1 enables sound and vibration, "uib" is an image
                // URL, and "r" is the priority.
                int priority = (jsonObject.has("r")) ? jsonObject.getInt("r") : NotificationCompat.PRIORITY_DEFAULT;
                int senderId = jsonObject.getInt("n");
                Intent notIntent = new Intent(context, notificationActivity);
                notIntent.putExtra("fromNot", true);
                notIntent.putExtra("notSenderId", senderId);
                notIntent.putExtra("MAS_NOTIFICATION", extras);
                notIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A unique action keeps PendingIntents from merging, so each notification carries
                // its own extras.
                notIntent.setAction(String.valueOf(id));
                PendingIntent intent = PendingIntent.getActivity(context, 0, notIntent, PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
                notificationBuilder.setContentText(messageText);
                notificationBuilder.setWhen(System.currentTimeMillis());
                // A null smallIconRes fails unboxing here, and the catch below drops the message.
                notificationBuilder.setSmallIcon(GCMIntentService.smallIconRes);
                notificationBuilder.setContentTitle(AppInfo.getAppName(this));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(intent);
                notificationBuilder.setPriority(priority);
                /** If a image was attached, get a big bitmap to use it */
                if (imageUrl != null) {
                    try {
                        URL url = new URL(imageUrl);
                        // Blocking network fetch on the service thread; on failure the
                        // notification is still shown without the image.
                        Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setSummaryText(messageText);
                        bigPictureStyle.setBigContentTitle(AppInfo.getAppName(this));
                        bigPictureStyle.bigPicture(bitmap);
                        notificationBuilder.setStyle(bigPictureStyle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                /** If its looks like a alert without media data, use a text bigger notification */
                if ((imageUrl == null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(messageText);
                    bigTextStyle.setBigContentTitle(AppInfo.getAppName(this));
                    notificationBuilder.setStyle(bigTextStyle);
                }
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = notificationBuilder.getNotification();
                if (sound) {
                    // Defaults are set after building, on the Notification object itself.
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                notificationManager.notify(id, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not handled
     *
     * @param context Context received
     * @param description Received value
     */
    @Override
    protected void b(Context context, String description) {
    }

    /**
     * Stores the registration id as the user key
     *
     * @param context Context received
     * @param regId   Registration Id
     */
    @Override
    protected void c(Context context, String regId) {
        // The registration id becomes the user key of the event manager.
        EventManagerImpl.getInstance().setUserKey(regId);
    }

    /**
     * Not handled
     *
     * @param context Context received
     * @param regId   Registration Id
     */
    @Override
    protected void d(Context context, String regId) {
    }

}
