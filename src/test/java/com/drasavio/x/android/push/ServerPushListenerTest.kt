/*
 * Feeds a data-only RemoteMessage straight into ServerPushListener.onMessageReceived and checks
 * the single notification that results: the default channel, title and text copied from the
 * "title" and "description" data keys, and a content intent that starts SplashActivity.
 */
package com.drasavio.x.android.push

import android.app.Notification
import android.app.NotificationManager
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.app
import com.drasavio.x.android.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push message becomes a notification that opens the app. */
class ServerPushListenerTest : AppTest() {

    @Test
    fun pushShowsNotificationThatOpensSplash() {
        val service = Robolectric.setupService(ServerPushListener::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app")
            .addData("title", "Time to learn").addData("description", "Five minutes a day").build())
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("default", notification.channelId)
        assertEquals("Time to learn", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Five minutes a day", notification.extras.getString(Notification.EXTRA_TEXT))
        // Sending the PendingIntent records the started activity on the application's shadow,
        // where it is read next.
        notification.contentIntent.send()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
