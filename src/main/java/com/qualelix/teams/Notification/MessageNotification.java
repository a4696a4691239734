/*
 * Turns a Firebase data message into a posted Android notification. sendNotification copies the
 * data keys into a NotificationContent, sends a local broadcast when a VideoId is present, and
 * then calls notify. notify downloads the optional poster, picks the activity to open from GoTo
 * and MessageId, and creates the channel on Android O and later. It then posts the result through
 * the private notify, always under one fixed tag and id. The Context given to the constructor is
 * used for intents and broadcasts, and the Context passed to notify is used for resources and
 * system services.
 */
package com.qualelix.teams.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.MessageDetailsActivity;
import com.qualelix.teams.Activities.MessagesActivity;
import com.qualelix.teams.Model.NotificationContent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MessageNotification {
    Context mContext;
    private final String NOTIFICATION_CHANNEL_ID = "lurningo_channel";
    private final String NOTIFICATION_CHANNEL_NAME = "Lurningo";
    /**
     * Together with id 0 in the private notify, this fixed tag means each new notification
     * replaces the one shown before it.
     */
    private final String NOTIFICATION_TAG = "Rowan";
    // GoTo values that are opened through HomeActivity
    private  int[] homeGoToValues = {0,1,6,8,9,10,42};

    public MessageNotification(Context mContext) {
        this.mContext = mContext;
    }

    private void notify(Context context, Notification notification) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same tag and id pair is used every time, so only the latest message stays in the
        // shade.
        nm.notify(NOTIFICATION_TAG, 0, notification);
    }

    /**
     * Only title and detail are read unconditionally; if either key is absent, get returns null
     * and the title or body is null.
     */
    public void sendNotification(RemoteMessage remoteMessage) {
        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTitle(remoteMessage.getData().get("title"));
        notificationContent.setBody(remoteMessage.getData().get("detail"));
        if(remoteMessage.getData().containsKey("url"))
            notificationContent.setUrl(remoteMessage.getData().get("url"));
        if(remoteMessage.getData().containsKey("poster"))
            notificationContent.setPoster(remoteMessage.getData().get("poster"));
        // A GoTo or MessageId that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException, which is not caught here, so no notification is posted.
        if(remoteMessage.getData().containsKey("GoTo"))
            notificationContent.setGoTo(Integer.parseInt(remoteMessage.getData().get("GoTo")));
        if(remoteMessage.getData().containsKey("VideoId")) {
            notificationContent.setVideoId(remoteMessage.getData().get("VideoId"));
            // The broadcast is sent as soon as a VideoId is seen, before the notification is
            // built, so local receivers learn of it even if building later fails.
            sendBroadCast(notificationContent.getVideoId());
        }
        if(remoteMessage.getData().containsKey("MessageId"))
            notificationContent.setMessageId(Integer.parseInt(remoteMessage.getData().get("MessageId")));

        notify(mContext,notificationContent);
    }

    /**
     * Any exception, such as a malformed URL or an I/O error, is caught and yields null;
     * decodeStream also returns null when the bytes are not an image. Either way the caller falls
     * back to the text style.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void sendBroadCast(String videoId) {
        Intent intent = new Intent("LIVE_STREAMING");
        intent.putExtra("VideoId", videoId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * The result is a notification whose tap target depends on GoTo. For example, GoTo 6 opens
     * HomeActivity with GoTo 6 as an extra, and GoTo 12 with MessageId 5 opens
     * MessageDetailsActivity with both extras.
     */
    public void notify(Context context, NotificationContent notificationContent) {
        Bitmap poster = null;

        // An empty or null poster skips the download, so no network call is made.
        if (notificationContent.getPoster() != null && notificationContent.getPoster().length() > 0) {
            poster = getBitmapFromUrl(notificationContent.getPoster());
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        final int iconRes = R.drawable.notification_icon;

        NotificationCompat.Builder notificationBuilder = null;
        Intent intent = new Intent(mContext, HomeActivity.class);
        // GoTo values listed in homeGoToValues open HomeActivity with GoTo as an extra. The
        // switch below handles 7 and 12, which are not in that list. Any other value opens
        // HomeActivity without GoTo.
        if (isFromDrawerActivity(notificationContent.getGoTo())) {
            intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("GoTo", notificationContent.getGoTo());
        }
        // Case 12 with a MessageId of 0 or less falls back to the message list rather than a
        // detail screen.
        switch (notificationContent.getGoTo()) {
            case 7:
                intent = new Intent(mContext, MessagesActivity.class);
                break;
            case 12:
                if(notificationContent.getMessageId() > 0) {
                    intent = new Intent(mContext, MessageDetailsActivity.class);
                    intent.putExtra("MessageId", notificationContent.getMessageId());
                    intent.putExtra("GoTo", notificationContent.getGoTo());
                } else {
                    intent = new Intent(mContext, MessagesActivity.class);
                }
                break;
        }
        NotificationCompat.Style style;
        // With a poster, the body becomes the summary under the picture. Without one, the body is
        // shown as expandable big text.
        if (poster != null) {
            style = new NotificationCompat.BigPictureStyle().bigPicture(poster).setSummaryText(notificationContent.getBody())
                    .setBigContentTitle(notificationContent.getTitle());
        } else {
            style = new NotificationCompat.BigTextStyle().bigText(notificationContent.getBody())
                    .setBigContentTitle(notificationContent.getTitle());
        }

        // If the target activity is already in the task, the activities above it are closed
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android O on, a notification must belong to a channel, so the channel is created
        // before the builder is made with its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by those of the newest message.
        Notification notification = notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(iconRes).setContentTitle(notificationContent.getTitle())
                .setContentText(notificationContent.getBody()).setPriority(Notification.PRIORITY_HIGH)
                .setLargeIcon(icon)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setStyle(style)
                .setAutoCancel(true).
                        build();
        // Assigning flags replaces any the builder set with exactly these two: tapping dismisses
        // it, and a replacement under the same tag and id does not sound or vibrate again.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        notify(context, notification);
    }

    /**
     * This is a linear scan of homeGoToValues that stops at the first match. For example, 9 gives
     * true, while 7 and 12 give false.
     */
    private boolean isFromDrawerActivity(int goTo) {
        boolean found = false;
        for (int option : homeGoToValues) {
            if (option == goTo) {
                found = true;
                break;
            }
        }
        return found;
    }

}
