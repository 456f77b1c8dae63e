/*
 * Builds notifications on one Notification.Builder held by each instance. Fields set by earlier
 * calls stay on the builder until overwritten, so title, text, progress and tap intent carry over.
 * The overloads chain: the four-argument forms call the three-argument form, which calls the
 * two-argument form. push posts the result through NotificationManager.
 */
package com.miriria.repast.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class NotificationUtil {
    private Notification.Builder builder;
    private Context context;
    private NotificationManager notificationManager;

    public NotificationUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(context);
    }


    public Notification getNotifiaction(int iconId, String title) {
        builder.setSmallIcon(iconId);
        // An empty or null title leaves the previous title on the builder.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        return builder.getNotification();
    }

    public Notification getNotifiaction(int iconId, String title, String text) {
        getNotifiaction(iconId, title);

        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
        }
        return builder.getNotification();
    }
    public Notification getNotifiaction(int iconId, String title, String text,Integer curSize) {
        getNotifiaction(iconId, title,text);
        // The progress is determinate, with a maximum of 100. A null curSize throws
        // NullPointerException when it is unboxed.
        builder.setProgress(100,curSize,false);
        return builder.getNotification();
    }
    public Notification getNotifiaction(int iconId, String title, String text, Intent intent) {
        getNotifiaction(iconId, title,text);

        if (intent!=null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes filterEquals-equal intents share one
            // PendingIntent. The latest call replaces its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        return builder.getNotification();
    }


    public void push(int id,Notification notification) {
        // Posting again with the same id replaces the notification already shown under that id.
        notificationManager.notify(id,notification);
    }
}
