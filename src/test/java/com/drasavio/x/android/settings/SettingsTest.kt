/*
 * Opens SettingsActivity from the intent that js.showSettings starts, then checks what the screen
 * shows and where each action leads. The actions covered are the audio switch, logout, the
 * notifications switch, the email and password popups, feedback, and linking Facebook.
 * openSettings waits for the version text, so each test sees a filled-in screen. tap clicks a view
 * and returns the intent the activity started, and screen takes that intent's string props for a
 * substring check. Server effects are read from backend.users, whose single() fails unless exactly
 * one user exists.
 */
package com.drasavio.x.android.settings

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.drasavio.R
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.account
import com.drasavio.x.android.answer
import com.drasavio.x.android.app
import com.drasavio.x.android.greeting.GreetingActivity
import com.drasavio.x.android.js
import com.drasavio.x.android.koin
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.profile
import com.facebook.login.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Settings opened by JS showSettings. */
class SettingsTest : AppTest() {

    /** JS showSettings, then the settings screen with the account shown. */
    private fun openSettings(): SettingsActivity {
        js.showSettings()
        val intent = shadowOf(app).nextStartedActivity
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // The version text is filled in after setup, so while it is empty the screen is not ready.
        waitFor("settings shown") { settings.findViewById<TextView>(R.id.idVersion).text.isNotEmpty() }
        return settings
    }

    private fun tap(settings: SettingsActivity, id: Int): Intent {
        settings.findViewById<View>(id).performClick()
        return opened(settings)
    }

    /**
     * Throws if the intent has no bundle or no string_props instead of returning an empty string.
     */
    private fun screen(intent: Intent) = intent.getBundleExtra("bundle")!!.getString("string_props")!!

    @Test
    fun showSwitchAudioAndLogOut() {
        account("ann@example.com")
        val settings = openSettings()
        assertEquals("ann@example.com", settings.findViewById<TextView>(R.id.txtEmail).text.toString())
        assertEquals("2.0.24", settings.findViewById<TextView>(R.id.idVersion).text.toString())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.arrowPremium).visibility)
        assertEquals("", settings.findViewById<TextView>(R.id.txtStateFb).text.toString())
        // Two empty rectangles, filled in by getGlobalVisibleRect below.
        val (panel, row) = Rect() to Rect()
        settings.findViewById<View>(R.id.topPanelSettings).getGlobalVisibleRect(panel)
        // The email row must be visible and start at or below the top panel's bottom edge, so the
        // panel does not cover it.
        assertTrue(settings.findViewById<View>(R.id.emailArea).getGlobalVisibleRect(row) && row.top >= panel.bottom)

        val audio = settings.findViewById<Switch>(R.id.switchAudio)
        // Read before the click, so the check holds whichever value the preference starts with.
        val wasOn = koin<PrefProvider>().isAudioEnabled()
        assertEquals(wasOn, audio.isChecked)
        audio.performClick()
        assertEquals(!wasOn, koin<PrefProvider>().isAudioEnabled())

        val greeting = tap(settings, R.id.logoutArea)
        assertEquals(GreetingActivity::class.java.name, greeting.component!!.className)
        // Logout opens the greeting first; the stored profile is cleared afterwards, hence the
        // wait.
        waitFor("data dropped") { profile() == null }
    }

    /** Notifications switch, email and password popups, feedback: each reaches the backend. */
    @Test
    fun changesReachTheBackend() {
        account("ann@example.com")
        val settings = openSettings()
        val user = backend.users.single()
        val notifications = settings.findViewById<Switch>(R.id.switchNotification)
        assertTrue(notifications.isChecked) // stored default: on
        notifications.performClick()
        // Turning notifications off sets the server's push token to an empty string, not to null.
        waitFor("push token dropped") { user.pushToken == "" }

        val email = tap(settings, R.id.emailArea)
        assertTrue(screen(email).contains("popup_profile_email"))
        // The callback arguments are ignored; the check is that both the server user and the saved
        // profile hold the new email.
        answer { js.updateEmail("bob@example.com", it) }
        assertEquals("bob@example.com", user.email)
        assertEquals("bob@example.com", profile()!!.user.email)

        val password = tap(settings, R.id.passwordArea)
        assertTrue(screen(password).contains("popup_profile_password"))
        answer { js.updatePassword("secret2", it) }
        // The new password is checked on the server user only.
        assertEquals("secret2", user.password)

        val feedback = tap(settings, R.id.feedbackArea)
        assertTrue(screen(feedback).contains("\"report\""))
        answer { js.sendFeedback("bug", "The owl is stuck", it) }
        // Feedback is stored on the server as JSON objects; only the "text" field is checked.
        assertEquals("The owl is stuck", user.feedback.single()["text"].asString)
    }

    /** An email account links Facebook, then unlinks it. */
    @Test
    fun facebookLinkAndUnlink() {
        account("ann@example.com")
        val settings = openSettings()
        val state = settings.findViewById<TextView>(R.id.txtStateFb)
        val user = backend.users.single()
        settings.findViewById<View>(R.id.fbArea).performClick()
        waitFor("linked") { state.text.isNotEmpty() }
        // Linking stores LoginManager's LOCAL_TOKEN on the server user.
        assertEquals(LoginManager.LOCAL_TOKEN, user.facebook)
        Thread.sleep(1000) // the area takes one click a second
        settings.findViewById<View>(R.id.fbArea).performClick()
        waitFor("unlinked") { state.text.isEmpty() }
        // Unlinking sets the server field back to null.
        assertNull(user.facebook)
    }
}
