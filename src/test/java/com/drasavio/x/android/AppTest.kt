package com.drasavio.x.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.Backend
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The real App under Robolectric, with the backend stand-in where BuildConfig points the app. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend = Backend()

    /** Also tells Robolectric's MediaPlayer that the app's click sound is playable. */
    @Before
    fun startBackend() {
        backend.start(BuildConfig.CONNECTIVITY_PORT)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun stopBackend() {
        backend.shutdown()
    }

    /** The intent [activity] starts next, once it has; the main looper's clock runs on meanwhile. */
    fun opened(activity: Activity): Intent {
        var next: Intent? = null
        waitFor("the next screen") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            next = shadowOf(activity).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Runs the main looper (where Rx answers arrive) until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
