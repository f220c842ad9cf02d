/*
 * Checks the welcome screen's two buttons and its back press, and then the no-internet banner
 * following connectivity broadcasts as the backend on CONNECTIVITY_PORT goes down and comes back.
 */
package com.drasavio.x.android.greeting

import android.content.Intent
import android.view.View
import backend.Backend
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.BuildConfig
import com.drasavio.x.android.app
import com.drasavio.x.android.onboarding.OnBoardingActivity
import com.drasavio.x.android.react.ReactNativeActivity
import kotlinx.android.synthetic.main.activity_greeting.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The welcome screen and the no-internet banner (shown here as on every BaseActivityView). */
class GreetingActivityTest : AppTest() {


    @Test
    fun buttonsOpenOnboardingAndLoginAndBackGoesHome() {
        val greeting = Robolectric.buildActivity(GreetingActivity::class.java).setup().get()
        greeting.btnGetStarted.performClick()
        // opened keeps running the main looper's clock until the get-started click has started an
        // activity.
        assertEquals(OnBoardingActivity::class.java.name, opened(greeting).component!!.className)

        greeting.btnHaveAccount.performClick()
        // Read at once, without the looper-idling wait used for get started.
        val login = shadowOf(greeting).nextStartedActivity
        assertEquals(ReactNativeActivity::class.java.name, login.component!!.className)
        // A plain text match, so the props must hold the pair with no spaces around the colon.
        assertTrue(login.getBundleExtra("bundle")!!.getString("string_props")!!.contains("\"screen\":\"login\""))

        greeting.onBackPressed() // first start: the app goes to the home screen, the greeting stays
        val home = shadowOf(greeting).nextStartedActivity
        assertTrue(home.action == Intent.ACTION_MAIN && home.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(greeting.isFinishing)
    }

    @Test
    fun bannerFollowsTheConnectivityCheck() {
        val greeting = Robolectric.buildActivity(GreetingActivity::class.java).setup().get()
        val change = Intent("android.net.conn.CONNECTIVITY_CHANGE")
        // With the backend from the test setup stopped, the check that the broadcast triggers
        // fails and the banner shows.
        backend.shutdown()
        app.sendBroadcast(change)
        waitFor("banner shown") { greeting.noInternetConnection.visibility == View.VISIBLE }
        // A second backend on the same port lets the check pass again; the finally stops it even
        // when the wait times out, and the shared teardown stops the first one.
        val again = Backend().apply { start(BuildConfig.CONNECTIVITY_PORT) }
        try {
            app.sendBroadcast(change)
            waitFor("banner hidden") { greeting.noInternetConnection.visibility == View.GONE }
        } finally {
            again.shutdown()
        }
    }
}
