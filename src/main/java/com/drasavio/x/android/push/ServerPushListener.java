/*
 * Receives Firebase Cloud Messaging messages and turns the data payload into a local notification.
 * The notification uses the data keys title, description and media-url, and tapping it opens
 * SplashActivity. onMessageReceived feeds the data map into sendNotification, which picks a
 * channel on Android O and later, fills in the text, style and optional large icon, and posts the
 * notification under a fixed ID. The remaining callbacks only log.
 */
package com.drasavio.x.android.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drasavio.R;
import com.drasavio.x.android.splash.SplashActivity;

import java.util.Map;

import timber.log.Timber;

public class ServerPushListener extends FirebaseMessagingService {

    private static final String EXTRA_KEY_TITLE = "title";
    private static final String EXTRA_KEY_DESCRIPTION = "description";
    private static final String EXTRA_KEY_MEDIA_URL = "media-url";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        final String from = message.getFrom();
        final Map<String, String> data = message.getData();

        Timber.d("onMessageReceived from %s with data %s", from, data);

        // Every received message posts a notification, even when the expected keys are absent and
        // the title or text is null.
        sendNotification(data);
    }

    @Override
    public void onDeletedMessages() {
        Timber.d("onDeletedMessages");
    }

    @Override
    public void onMessageSent(String msgId) {
        Timber.d("onMessageSent");
    }

    @Override
    public void onSendError(String msgID, Exception exception) {
        super.onSendError(msgID, exception);
        Timber.d("onSendError " + msgID + " " + exception);
    }

    private void sendNotification(Map<String, String> data) {
        final String title = data.get(EXTRA_KEY_TITLE);
        final String description = data.get(EXTRA_KEY_DESCRIPTION);
        final String mediaUrl = data.get(EXTRA_KEY_MEDIA_URL);

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = getNotificationOpenIntent();

        final NotificationCompat.Builder notificationBuilder;
        // From Android O on, a notification needs a channel ID, so the builder is given the
        // default channel; older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this,
                    NotificationChannelManager.getDefaultChannel(notificationManager).getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(title)
                .setContentText(description)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true);

        // BigTextStyle lets a long description expand instead of being cut to one line.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(description));

        // The media URL is treated as a file name whose last four characters are an extension; for
        // example, "promo.png" becomes "promo" and is looked up as a drawable in this package.
        // getIdentifier returns 0 when no such drawable exists, so the large icon is set only for
        // bundled images.
        if (mediaUrl != null && getResources().getIdentifier(
                mediaUrl.substring(0, mediaUrl.length() - 4), "drawable", getPackageName()) != 0) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(mediaUrl.
                            substring(0, mediaUrl.length() - 4), "drawable", getPackageName())));
        }

        notificationBuilder.setContentIntent(pendingIntent);
        // Because the ID is fixed, each new notification replaces the previous one if it is still
        // showing.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }

    private PendingIntent getNotificationOpenIntent() {
        final Intent splashIntent = new Intent(this, SplashActivity.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code before
        // creating this one.
        return PendingIntent.getActivity(this, 1 /* Request code */, splashIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
