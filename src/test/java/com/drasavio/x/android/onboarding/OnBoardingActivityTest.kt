/*
 * Opens the onboarding screen and waits until every pair row is laid out. It then taps group
 * headers and pairs to check three things: groups expand and collapse, choosing a pair saves the
 * language pair, creates a guest with reg_method void and opens TreeActivity, and without a
 * backend the no-connection banner shows instead. open sets the list field that tap and the
 * adapter getter read, so open must run first in each test.
 */
package com.drasavio.x.android.onboarding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasavio.R
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.koin
import com.drasavio.x.android.pairs.PairsInteractor
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.tree.TreeActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A new user picks a language pair and gets a guest account. */
class OnBoardingActivityTest : AppTest() {


    private lateinit var list: RecyclerView
    /**
     * Read again on every use, so it reflects whatever adapter the list holds now; it throws if
     * the adapter is missing or of another type.
     */
    private val adapter get() = list.adapter as ExpandCollapseGroupAdapter

    private fun open(): OnBoardingActivity {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        list = activity.findViewById(R.id.listPairs)
        // Comparing childCount with itemCount makes sure every row has a view holder, which tap
        // relies on.
        waitFor("pairs listed") { list.adapter != null && list.childCount == adapter.itemCount }
        return activity
    }

    private fun tap(position: Int) {
        // The position must already have a bound view holder, or the !! throws.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // After each tap the rows change, so the wait lets the new rows be laid out before the
        // count is read.
        waitFor("rows laid out") { list.childCount == adapter.itemCount }
    }

    @Test
    fun pickingAPairCreatesAGuestAndOpensTheTree() {
        val activity = open()
        // The local database holds three pairs; with the groups collapsed, the list shows three
        // headers.
        assertEquals(3, koin<PairsInteractor>().getPairsFromLocalDb(false).subscribeOn(Schedulers.io()).blockingGet().size)
        assertEquals(3, adapter.itemCount) // the group headers, collapsed
        assertEquals("For English speakers", adapter.getItem(0, 0).group_title) // the device language's group first
        tap(0)
        // Tapping header 0 adds its rows, from 3 to 5, and tapping it again folds the list back to
        // 3.
        assertEquals(5, adapter.itemCount)
        tap(0)
        assertEquals(3, adapter.itemCount)
        tap(0)
        // With group 0 reopened, positions 1 and 2 are its pairs.
        tap(2) // en-ru
        assertEquals(TreeActivity::class.java.name, opened(activity).component!!.className)
        val prefs = koin<PrefProvider>()
        assertEquals("en" to "ru", prefs.getLocale() to prefs.getForeign())
        val user = backend.users.single()
        // The guest is created on the server with reg_method void and the chosen native and
        // foreign languages.
        assertEquals(listOf("void", "en", "ru"), listOf(user.regMethod, user.native, user.foreign))
    }

    @Test
    fun pickingAPairWithoutConnectionShowsTheBanner() {
        val activity = open()
        tap(0)
        // The backend stops only after the group is open, so the failing request is the one the
        // pair tap makes.
        backend.shutdown()
        tap(1)
        val banner = activity.findViewById<View>(R.id.noInternetConnection)
        waitFor("banner") { banner.visibility == View.VISIBLE }
        // A failed pair request starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
