/*
 * Launches SplashActivity and checks where it sends the user. With no account, it goes to
 * GreetingActivity and stores that the first launch is over, along with a device UUID. With a
 * guest, it refreshes the profile and topics from the server before opening TreeActivity, and it
 * still opens the tree when the server is down. launch returns the intent the splash started, so
 * each test can check its class.
 */
package com.drasavio.x.android.splash

import android.content.Intent
import android.view.View
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.greeting.GreetingActivity
import com.drasavio.x.android.guest
import com.drasavio.x.android.koin
import com.drasavio.x.android.profile
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.tree.TreeActivity
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tree.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit

/** The launcher routes a new user to the greeting and a returning one to the tree. */
class SplashActivityTest : AppTest() {

    private fun launch(): Intent = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

    @Test
    fun newUserGoesToGreeting() {
        assertEquals(GreetingActivity::class.java.name, launch().component!!.className)
        val prefs = koin<PrefProvider>()
        assertFalse(prefs.isFirstLaunch())
        // 36 characters is the length of a UUID in its usual hyphenated text form.
        assertEquals(36, prefs.getUUID().length)
    }

    @Test
    fun returningUserSyncsThenOpensTree() {
        guest()
        // Changing the server copy after the guest is saved shows whether the launch fetches the
        // profile again.
        backend.users.single().maxEnergy = 7 // changed on the server since
        val tree = launch()
        assertEquals(TreeActivity::class.java.name, tree.component!!.className)
        assertEquals(7, profile()!!.user.maxEnergy) // updateProfile
        // Online, each request asks the cache to revalidate.
        assertTrue(generateSequence { backend.server.takeRequest(0, TimeUnit.SECONDS) }
            .any { it.path.endsWith("/v2/me") && it.getHeader("Cache-Control") == "public, max-age=0" })
        // The topics are read from the local database, so a non-empty list means the launch stored
        // them.
        assertFalse(koin<DbProvider>().provideTopic().subscribeOn(Schedulers.io()).blockingGet().isEmpty()) // getTopics
        // Device tracking can finish after the tree intent, so it is waited for rather than
        // asserted at once.
        waitFor("device tracked") { backend.users.single().device != null }
        // The uuid sent to the server must be the one stored in preferences.
        assertEquals(koin<PrefProvider>().getUUID(), backend.users.single().device!!["uuid"].asString)
        val first = Robolectric.buildActivity(TreeActivity::class.java, tree).setup().get()
        // on its first creation the tree starts itself anew
        val shown = Robolectric.buildActivity(TreeActivity::class.java, opened(first)).setup().get()
        // The tree counts as shown only when its recycler is visible and holds at least one row.
        waitFor("tree shown") { shown.recycler.visibility == View.VISIBLE && shown.recycler.adapter!!.itemCount > 0 }
    }

    @Test
    fun returningUserOpensTreeWhenSyncFails() {
        guest()
        // With the server down the sync fails, yet the launch still routes to the tree.
        backend.shutdown()
        assertEquals(TreeActivity::class.java.name, launch().component!!.className)
    }
}
