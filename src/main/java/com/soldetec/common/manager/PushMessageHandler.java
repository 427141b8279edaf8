/*
 * One shared instance turns each pass-through JSON string into its own notification. A payload
 * that does not parse, or a missing notification service, ends the call with nothing shown.
 */
package com.soldetec.common.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldetec.business.push.PushJumpActivity;
import com.soldetec.wanduoduo.R;

import org.json.JSONObject;

/**
 * Shows a pushed (pass-through) message as a notification: its "title" and "content"; a tap opens
 * PushJumpActivity with the whole payload (extra "parm1"), which goes on to the message's target.
 */
public class PushMessageHandler {
    public static final String CHANNEL_ID = "push";

    private static PushMessageHandler instance;
    private int nextId = 1000;

    /**
     * Created on first use under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized PushMessageHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }

    public void handleMessage(Context context, String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8 on. Creating an existing id again does not
            // change its importance, so repeating this for every message leaves the channel as it
            // was.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same id serves as the notification id and as the PendingIntent request code, so each
        // message keeps its own tap intent instead of FLAG_UPDATE_CURRENT overwriting an earlier
        // one's extras. The counter lives in memory and starts again at 1000 in each process.
        int id = nextId++;
        Intent intent = new Intent(context, PushJumpActivity.class);
        intent.putExtra("parm1", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.push_small_icon)
                .setContentTitle(json.optString("title"))
                .setContentText(json.optString("content"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
