/*
 * Drives one apk-download notification under the fixed id 1234 from a single shared builder. Call
 * show once, then updateProgress repeatedly. Every call notifies with the same id and builder, so
 * the system replaces one notification instead of stacking several, and setOnlyAlertOnce keeps the
 * updates silent. When an icon URL is given, Glide loads it asynchronously and the notification is
 * re-posted with it as the large icon.
 */
package com.mivinex.lab.networkspeed.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivinex.lab.networkspeed.R;

/**
 * The progress notification of an apk download (id 1234), with the app's icon as large icon when
 * one is given.
 */
public class NotificationHelper {

    public static final int NOTIFICATION_ID = 1234;
    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final String iconUrl;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;

    public NotificationHelper(Context context, String iconUrl) {
        // The application context is kept so that the later Glide load does not hold the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.iconUrl = iconUrl;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on; creating a channel again with an
        // existing id does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.download_title))
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
    }

    public void show() {
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        if (!TextUtils.isEmpty(iconUrl)) {
            // Glide's into() must run on the main thread, and show may be called from a background
            // thread, so the load is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            builder.setLargeIcon(resource);
                            // The builder is shared with updateProgress, so the icon stays on
                            // later progress updates, and any progress set before the icon arrived
                            // is kept in this post.
                            notificationManager.notify(NOTIFICATION_ID, builder.build());
                        }
                    });
                }
            });
        }
    }

    /** percent of 100. */
    public void updateProgress(int percent) {
        // percent is not clamped; for example, 42 shows a bar at 42 of 100 with the text "42%".
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Lets callers act on the notification directly, for example by cancelling NOTIFICATION_ID
     * when the download ends.
     */
    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
