/*
 * Runs TreeActivity against the test backend and checks the topic tree, its popups, the
 * language-pair change and the React screens the tree starts on its own: the rate-app popup, the
 * initial offer and the special offer. Between steps, server state changes through elsewhere or by
 * editing backend.users. The activity is then paused and resumed so it syncs again. Time moves
 * forward with later, which idles the main looper, because popups, scrolling and countdowns run
 * after posted delays. screens drains every started intent and keys the React ones by their screen
 * prop.
 */
package com.drasavio.x.android.tree

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavio.R
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.api
import com.drasavio.x.android.app
import com.drasavio.x.android.greeting.GreetingActivity
import com.drasavio.x.android.guest
import com.drasavio.x.android.js
import com.drasavio.x.android.koin
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.profile
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.splash.SplashActivity
import com.drasavio.x.android.tree.TreeAdapter.TopicItemType.*
import com.drasavio.x.android.ui.FButton
import com.drasavio.x.android.ui.TreeView.ColorType.*
import com.bumptech.glide.Glide
import com.facebook.react.bridge.Callback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.android.synthetic.main.activity_tree.*
import org.joda.time.DateTime
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The tree, its topic popups, the pair change and the screens it opens by itself. */
class TreeActivityTest : AppTest() {
    /**
     * Fetched through koin on each use rather than kept in a field.
     */
    private val prefs get() = koin<PrefProvider>()

    /** Glide starts with empty caches, so pictures are fetched again. */
    @Before
    fun host() = Glide.tearDown()

    /** The remote config stand-in keeps its active values: unpublish, then fetch and activate nothing. */
    @After
    fun unpublish() {
        FirebaseRemoteConfig.PUBLISHED.clear()
        FirebaseRemoteConfig.getInstance().run { fetch(); activateFetched() }
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due in that time, so posted
     * delays and animations complete.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the tree with [intent]; the very first tree recreates itself once, as after the pair choice. */
    private fun openTree(intent: Intent = Intent().putExtra("bundle", Bundle())): ActivityController<TreeActivity> {
        var tree = Robolectric.buildActivity(TreeActivity::class.java, intent).setup()
        // When getFirstLaunchStatus answers 1, the tree that is used is the one built from the
        // intent the first tree started.
        if (prefs.getFirstLaunchStatus() == 1) tree = Robolectric.buildActivity(TreeActivity::class.java, opened(tree.get())).setup()
        waitFor("tree shown") { tree.get().recycler.visibility == View.VISIBLE }
        // The extra 500 ms lets work posted after the recycler appears settle before a test taps
        // anything.
        later(500)
        return tree
    }

    /** What another device of this user sends to the server. */
    private fun elsewhere(syncJson: String) = api("POST", "v2/sync", syncJson, profile()!!.token)

    /** The React screens [activity] started, by their "screen" prop, with their props. */
    private fun screens(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }
        .filter { it.component?.className == ReactNativeActivity::class.java.name }
        .map { JSONObject(it.getBundleExtra("bundle")!!.getString("string_props")!!).getJSONObject("data") }
        .associateBy { it.getString("screen") }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId tells which drawable resource the image's current drawable was made from,
     * for comparison with R.drawable ids.
     */
    private fun resId(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId
    private fun shown(tree: TreeActivity, id: Int) = tree.findViewById<View>(id).isShown

    private fun tap(tree: TreeActivity, topicId: Int) {
        val adapter = tree.recycler.adapter as TreeAdapter
        val row = adapter.getRowById(topicId)
        // Scrolling to the row and then idling 100 ms binds it, so its view holder exists.
        tree.recycler.scrollToPosition(row)
        later(100)
        // The topic's index within its row picks one of three click areas; if the row does not
        // hold the topic, indexOfFirst gives -1 and the list lookup throws.
        val slot = listOf(R.id.click_area_1, R.id.click_area_2, R.id.click_area_3)[adapter.items[row].topics.indexOfFirst { it.id == topicId }]
        tree.recycler.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(slot).performClick()
        later(500)
    }

    private fun click(tree: TreeActivity, id: Int) {
        tree.findViewById<View>(id).performClick()
        // 300 ms gives the popup that the click opens or closes time to settle.
        later(300)
    }

    @Test
    fun treeShowsTheServersTopicsAndResyncsOnReturn() {
        guest()
        val controller = openTree()
        val tree = controller.get()
        val rows = (tree.recycler.adapter as TreeAdapter).items
        // Six topic ids over five rows means at least one row carries more than one topic.
        assertEquals(listOf(TestEnabled, TopicTwo, TopicOne, TestEnabled, TopicOne), rows.map { it.type })
        assertEquals(listOf(101, 102, 103, 104, 105, 106), rows.flatMap { it.topics.map { t -> t.id } })
        // A new guest starts with five energy.
        assertEquals("5", tree.energyCount.text.toString())
        assertEquals(R.drawable.icon_3988454326, resId(tree.mainLayout, R.id.flagIconTree))

        // Back on the tree after a lesson elsewhere, it syncs: stars, energy with its refill countdown, the costume.
        elsewhere("""{"topics":[{"topic_id":102,"difficulty":2,"progress":0}],"energy":{"current":3,"until_refill":100}}""")
        // Pausing and resuming brings the tree back to the front, which is what makes it sync
        // here.
        controller.pause().resume()
        waitFor("energy synced") { tree.energyCount.text.toString() == "3" }
        later(500)
        // Row 1's first star label shows the difficulty 2 sent for topic 102.
        assertEquals("2", text(tree.recycler.findViewHolderForAdapterPosition(1)!!.itemView, R.id.star_text_1))
        // The until_refill value in the synced energy makes the refill countdown visible.
        assertTrue(tree.countdown_numbers_container.isShown)
        // takeRequest with a zero timeout answers null once no request is recorded, which ends the
        // sequence, so each poll reads only the requests already made.
        waitFor("costume picture") {
            generateSequence { backend.server.takeRequest(0, TimeUnit.SECONDS) }.any { it.path.endsWith("/files/c1_hand.png") }
        }
        // The change is made only on the server, so the infinite-energy label proves that the
        // resume fetched it.
        backend.users.single().premium = true // granted on the server
        controller.pause().resume()
        // A premium user sees ∞ in place of an energy count.
        waitFor("infinite energy") { tree.energyCount.text.toString() == "∞" }

        // Started again while shown, with no login or registration behind it.
        controller.newIntent(Intent(app, TreeActivity::class.java))
        waitFor("tree shown again") { tree.recycler.isShown }
    }

    @Test
    fun tappingATopicOpensItsPopup() {
        guest()
        elsewhere("""{"topics":[{"topic_id":103,"difficulty":3,"progress":0}]}""") // Family done: only practice left
        val tree = openTree().get()
        // The placement test is pending: its popup came by itself.
        assertTrue(shown(tree, R.id.startTest))
        assertEquals("Вы уже знаете английский?", text(tree.mainLayout, R.id.title))
        // Starting from the beginning closes the placement-test popup that opened by itself.
        click(tree, R.id.startLesson)
        assertFalse(shown(tree, R.id.startTest))

        tap(tree, 102)
        assertTrue(shown(tree, R.id.lessonStartTitle))
        assertEquals("Остался 1 урок", text(tree.mainLayout, R.id.lessonStartTitle))
        assertEquals(R.drawable.ic_tree_popup_star_empty, resId(tree.mainLayout, R.id.starStart))
        assertTrue(shown(tree, R.id.lessonStartBtn) && shown(tree, R.id.lessonTheoryBtn))
        val start = tree.findViewById<FButton>(R.id.lessonStartBtn)
        assertEquals(start.paddingBottom - start.shadowHeight, start.paddingTop) // the label sits on the raised face
        val t = SystemClock.uptimeMillis()
        // The DOWN event at y 300 and the MOVE to y 200 make a 100-pixel upward drag on the
        // recycler, which closes the topic popup.
        tree.recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        tree.recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 200f, 0))
        later(300)
        assertFalse(shown(tree, R.id.lessonStartTitle))

        tap(tree, 103)
        assertEquals("Практика", text(tree.mainLayout, R.id.lessonStartTitle))
        // Topic 103 was finished at difficulty 3, so its end star is filled.
        assertEquals(R.drawable.ic_tree_popup_star_filled, resId(tree.mainLayout, R.id.starEnd))
    }

    @Test
    fun flagChangesTheLanguagePair() {
        guest()
        val tree = openTree().get()
        // Drains the screens the tree opened by itself, so later reads see only the intents the
        // test causes.
        screens(tree)
        click(tree, R.id.startLesson) // no placement test for English
        click(tree, R.id.flagIconTree)
        // The pair list opens inside the tree's container, not in a new activity.
        val list = tree.container.findViewById<RecyclerView>(R.id.listPairs)
        waitFor("pairs listed") { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // the Russian speakers' group
        waitFor("group open") { list.childCount == list.adapter!!.itemCount }
        // In the opened group, position 2 is the Spanish course.
        val spanish = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Испанский", text(spanish, R.id.title_course))
        spanish.performClick()

        // Picking a pair starts a new tree and updates the server user's native and foreign
        // languages.
        val next = opened(tree)
        assertEquals(TreeActivity::class.java.name, next.component!!.className)
        assertEquals("ru" to "es", backend.users.single().run { native to foreign })
        val tree2 = openTree(next).get()
        // The new pair has its own topics, with ids 201 to 206.
        assertEquals((201..206).toList(), (tree2.recycler.adapter as TreeAdapter).items.flatMap { it.topics.map { t -> t.id } })
        assertEquals(R.drawable.icon_2961693384, resId(tree2.mainLayout, R.id.flagIconTree))
        assertEquals("Вы уже знаете испанский?", text(tree2.mainLayout, R.id.title))
    }

    @Test
    fun offerButtonCountsDownAndOpensTheSpecialOffer() {
        guest()
        backend.users.single().offerSince = System.currentTimeMillis() - 3_600_000 // the 72-hour offer began an hour ago
        val tree = openTree().get()
        screens(tree)
        assertTrue(tree.specialOfferButtonTree.isShown)
        // The offer began an hour ago, so 71 hours remain; two idle seconds later the label reads
        // 70:59:5 followed by one digit.
        later(2000)
        assertTrue(tree.specialOfferTextViewTree.text.toString(), tree.specialOfferTextViewTree.text.matches(Regex("70:59:5\\d")))
        tree.specialOfferButtonTree.performClick()
        // The offer screen gets the offer and the profile in its data props.
        val props = JSONObject(opened(tree).getBundleExtra("bundle")!!.getString("string_props")!!).getJSONObject("data")
        assertEquals("special_offer", props.getString("screen"))
        assertEquals("Спецпредложение", props.getJSONObject("offer").getJSONObject("title").getString("ru"))
        assertEquals("Guest", props.getJSONObject("profile").getString("name"))
    }

    @Test
    fun rateTheAppAfterTwoDaysAndThreeStarts() {
        guest()
        // Creating the splash three times counts as three app starts.
        repeat(3) { Robolectric.buildActivity(SplashActivity::class.java).create().destroy() }
        // Moving the install day three days back meets the two-day condition.
        prefs.saveInstalledDayNumber(DateTime.now().dayOfYear().get() - 3)
        assertTrue("popup_rate_app" in screens(openTree().get()))
        js.openStore(Callback { })
        val store = shadowOf(app).nextStartedActivity
        // The store opens as a VIEW intent on the market URI of this package.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertFalse("popup_rate_app" in screens(openTree().get())) // asked once
    }

    @Test
    fun initialOfferOpensOnceWhenEnabled() {
        FirebaseRemoteConfig.PUBLISHED["init_offer_enabled"] = true
        Robolectric.buildActivity(GreetingActivity::class.java).setup() // a new user's first screen fetches the remote config
        // The 100 ms idle lets the remote config fetch that the greeting began finish before the
        // guest is made.
        later(100)
        guest()
        assertTrue("initial_offer" in screens(openTree().get()))
        // Opening the tree a second time does not bring the initial offer back.
        assertFalse("initial_offer" in screens(openTree().get()))
    }

    @Test
    fun reviewAndInitialOfferWaitTillDue() {
        guest()
        repeat(3) { Robolectric.buildActivity(SplashActivity::class.java).create().destroy() } // installed today
        val screens = screens(openTree().get()).keys
        // The keys go into the failure message, so a failure shows which screens did open.
        assertFalse(screens.toString(), "popup_rate_app" in screens || "initial_offer" in screens)
    }

    @Test
    fun lockedTopicsAndRowsFollowProgress() {
        guest()
        val controller = openTree()
        val tree = controller.get()
        click(tree, R.id.startLesson)
        tap(tree, 106) // Travel, module 2: locked
        // A locked topic's popup offers only OK, with no theory button.
        assertEquals(tree.getString(R.string.ok), text(tree.mainLayout, R.id.lessonStartBtn))
        assertFalse(shown(tree, R.id.lessonTheoryBtn))
        click(tree, R.id.lessonStartBtn)
        assertFalse(shown(tree, R.id.lessonStartTitle))

        // The placement test passed elsewhere up to module 2.
        elsewhere("""{"topics":[${(101..105).joinToString(",") { """{"topic_id":$it,"difficulty":1,"progress":0}""" }}]}""")
        controller.pause().resume()
        fun rows() = (tree.recycler.adapter as TreeAdapter).items
        // The first row turning TestDisabled marks the rebuild that follows the sync.
        waitFor("rows rebuilt") { rows()[0].type == TestDisabled }
        assertEquals(listOf(TestDisabled, TopicTwo, TopicOne, TestDisabledPast, TopicOne), rows().map { it.type })
        // Each row up to the last is Filled, and the last row is Separated.
        assertEquals(listOf(Filled, Filled, Filled, Filled, Separated), rows().map { it.colorType })
        tap(tree, 106)
        // Once progress covers topics 101 to 105, topic 106's popup shows the normal start label.
        assertEquals(tree.getString(R.string.tree_popup_lesson_start_btn), text(tree.mainLayout, R.id.lessonStartBtn))
    }

    @Test
    fun offlineTreeShowsStoredTopics() {
        guest()
        // The first open stores the topics; the second open, with the server down, must show the
        // same ids from storage.
        openTree()
        backend.shutdown()
        val rows = (openTree().get().recycler.adapter as TreeAdapter).items
        assertEquals(listOf(101, 102, 103, 104, 105, 106), rows.flatMap { it.topics.map { t -> t.id } })
    }
}
