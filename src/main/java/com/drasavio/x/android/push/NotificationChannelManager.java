/*
 * Returns the app's "default" notification channel, creating it with localized name and
 * description, default importance, lights and vibration when the lookup by ID finds nothing.
 */
package com.drasavio.x.android.push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.drasavio.R;
import com.drasavio.x.android.App;

class NotificationChannelManager {

    private static final String DEFAULT_CHANNEL_ID = "default";

    /**
     * Channel APIs need Android O, so callers must check the SDK level first, as
     * ServerPushListener does.
     */
    @TargetApi(Build.VERSION_CODES.O)
    static NotificationChannel getDefaultChannel(NotificationManager notificationManager) {
        final NotificationChannel defaultChannel = notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID);

        // The system keeps channels it has created, so creation only happens on the first lookup
        // that returns null.
        if (defaultChannel == null) {
            final NotificationChannel channel = new NotificationChannel(
                    DEFAULT_CHANNEL_ID,
                    App.Companion.getAppContext().getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription(App.Companion.getAppContext().getString(R.string.default_notification_channel_desc));
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

            return channel;
        } else {
            return notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID);
        }
    }

}
