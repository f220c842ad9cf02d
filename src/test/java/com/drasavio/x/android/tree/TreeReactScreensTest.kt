/*
 * Opens the tree as a guest, follows the intents it starts into ReactNativeActivity, and then
 * plays the JS side by calling js methods directly. It checks both the props each screen receives
 * and what reaches the server and the local database. The first openTree sets token, and server
 * reads reuse it; treeScreen keeps the latest tree controller so a test can pause and resume it.
 * first keeps only the first callback, while finish ties a training result to the server's
 * progress. exp waits for the experience value on the server and then locally, and progress reads
 * the server's topic difficulties as a map.
 */
package com.drasavio.x.android.tree

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.drasavio.R
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.api
import com.drasavio.x.android.api.scheme.response.UserExpResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.guest
import com.drasavio.x.android.js
import com.drasavio.x.android.koin
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.util.utcToMilliseconds
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tree.*
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TimeZone
import kotlin.math.abs

/** The tree's React screens and the JS calls they make back. */
class TreeReactScreensTest : AppTest() {
    /**
     * openTree creates a guest only while this is null, so a test that makes the guest earlier
     * sets it first.
     */
    private var token: String? = null
    private lateinit var treeScreen: ActivityController<TreeActivity>


    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The tree as the app opens it after the pair choice (it recreates itself once); the screens it opens by itself are dropped. */
    private fun openTree(): TreeActivity {
        if (token == null) token = guest().token
        val first = Robolectric.buildActivity(TreeActivity::class.java, Intent().putExtra("bundle", Bundle())).setup().get()
        treeScreen = Robolectric.buildActivity(TreeActivity::class.java, opened(first)).setup()
        val tree = treeScreen.get()
        waitFor("tree shown") { tree.recycler.visibility == View.VISIBLE }
        idle(500)
        // Empties the queue of started activities, so later reads see only the intents a test
        // triggers.
        while (shadowOf(tree).nextStartedActivity != null) Unit
        return tree
    }

    /**
     * Finds the row by item id; if no bound holder has that id, the !! throws, and only the first
     * click area is ever pressed.
     */
    private fun tapTopic(tree: TreeActivity, id: Int) = tree.recycler.findViewHolderForItemId(id.toLong())!!
        .itemView.findViewById<ImageButton>(R.id.click_area_1).performClick()

    private fun click(tree: TreeActivity, id: Int) = tree.mainLayout.findViewById<View>(id).performClick()

    /** Opens the React screen of the intent; answers its props (the InitialData's "data"). */
    private fun react(intent: Intent): JSONObject {
        Robolectric.buildActivity(ReactNativeActivity::class.java, intent).setup()
        return JSONObject(intent.getBundleExtra("bundle")!!.getString("string_props")!!).getJSONObject("data")
    }

    /** A JS call's first callback (native code may call back again). */
    private fun first(call: (Callback) -> Unit): List<Any?> {
        var args: List<Any?>? = null
        // Later calls are ignored, so the first arguments stay.
        call(Callback { if (args == null) args = it.toList() })
        waitFor("callback") { args != null }
        return args!!
    }

    /** JS finishes the topic's only training of that difficulty; answers the next screen's props once the server has the progress. */
    private fun finish(id: Int, difficulty: Int) =
        first { js.finish(JavaOnlyMap.of("id", id, "difficulty", difficulty, "training_number", 0), it) }
            .also { waitFor("progress synced") { progress()[id] == difficulty } }

    /** Waits until the exp is on the server and then saved locally. */
    private fun exp(module: Int, level: Int, stars: Int) = waitFor("exp $module/$level/$stars") {
        // The server's exp must match the module, level and stars given, and the exp in the
        // locally stored profile must equal the same triple.
        me().optJSONObject("exp")?.toString() == """{"module":$module,"level":$level,"stars":$stars}""" &&
            koin<DbProvider>().provideProfile().subscribeOn(Schedulers.io()).blockingGet().user.exp == UserExpResponse(module, level, stars)
    }

    /**
     * Reads the "data" member of the server's JSON answer, using this test's token.
     */
    private fun server(path: String) = JSONObject(api("GET", path, token = token)).get("data")
    private fun me() = (server("v2/me") as JSONObject).getJSONObject("user")
    /** The backend's progress: topic id -> difficulty. */
    private fun progress() = (server("v2/progress") as JSONArray).let { a ->
        (0 until a.length()).associate { a.getJSONObject(it).getInt("topic_id") to a.getJSONObject(it).getInt("difficulty") }
    }

    @Test
    fun lessonStartsFinishesAndSpendsEnergy() {
        val tree = openTree()
        click(tree, R.id.startLesson) // the placement-test popup: begin from the start
        tapTopic(tree, 102)
        click(tree, R.id.lessonStartBtn)
        val props = react(opened(tree))
        assertEquals("training", props.getString("screen"))
        assertEquals(102, props.getJSONObject("topic").getInt("id"))
        // A new guest starts at difficulty 1, with 5 energy and costume 1.
        assertEquals(1, props.getJSONObject("progress").getInt("difficulty_current"))
        assertEquals(5, props.getJSONObject("energy").getInt("available"))
        assertEquals(1, props.getJSONObject("costume").getInt("id"))
        assertEquals("Guest", props.getJSONObject("profile").getString("name"))

        // The finish callback's first argument is a JSON string whose data holds the next screen's
        // props: difficulty moves from 1 to 2.
        val next = JSONObject(finish(102, 1)[0] as String).getJSONObject("data")
        assertEquals(2, next.getJSONObject("progress").getInt("difficulty_current"))
        // One finished difficulty gives module 1, level 1 and one star.
        exp(1, 1, 1)

        js.decrementEnergy(1)
        // Energy drops locally at once, and the server copy follows.
        assertEquals(4, koin<PrefProvider>().getEnergyFromPref().available)
        waitFor("energy synced") { me().getInt("energy") == 4 }
        js.incrementEnergy(1)
        waitFor("energy synced") { me().getInt("energy") == 5 }
    }

    @Test
    fun practiceAnswersThatTopicsExercises() {
        val tree = openTree()
        // Each difficulty adds a star, and the third also moves the level: exp goes 1/1/1, 1/1/2,
        // then 1/2/3.
        for (difficulty in 1..3) { finish(102, difficulty); exp(1, if (difficulty == 3) 2 else 1, difficulty) }
        treeScreen.pause().resume() // back on the tree
        // idle inside the wait advances the looper between polls, so the row can rebind.
        waitFor("stars shown") { idle(50); tree.recycler.findViewHolderForItemId(102)?.itemView?.findViewById<TextView>(R.id.star_text_1)?.text == "3" }
        tapTopic(tree, 102)
        click(tree, R.id.lessonStartBtn)
        assertTrue(react(opened(tree)).getBoolean("practice"))
        // Practice answers its exercises as a JSON string: ten exercises drawn only from the
        // topic's three words, so words repeat.
        val exercises = JSONArray(first { js.getCurrentPractice(it) }[0] as String)
        val words = (0 until exercises.length()).map { exercises.getJSONObject(it).getJSONObject("word").getString("en") }
        assertEquals(10, words.size)
        assertTrue(words.toString(), listOf("hello", "goodbye", "thanks").containsAll(words))
    }

    @Test
    fun theoryButtonOpensTopicTheory() {
        val tree = openTree()
        click(tree, R.id.startLesson)
        tapTopic(tree, 102)
        click(tree, R.id.lessonTheoryBtn)
        val props = react(opened(tree))
        assertEquals("theory", props.getString("screen"))
        // The theory prop is a URL ending in the topic's theory file on the server.
        assertTrue(props.getJSONObject("topic").getString("theory").endsWith("/files/theory_greetings.html"))
    }

    @Test
    fun placementTestSavesProgressBelowItsModule() {
        val tree = openTree()
        click(tree, R.id.startTest)
        val props = react(opened(tree))
        assertEquals("placement_test", props.getString("screen"))
        finish(102, 1); exp(1, 1, 1)
        finish(102, 2); exp(1, 1, 2)
        // The test keeps progress already made and gives the rest below its module difficulty 1.
        first { js.finishPlacementTest(2, it) }
        // Topic 102 keeps the difficulty 2 it already had, topics 101 and 103 to 105 get 1, and no
        // topic from module 2 on appears.
        val below = mapOf(101 to 1, 102 to 2, 103 to 1, 104 to 1, 105 to 1)
        waitFor("progress synced") { progress() == below }
        // exp moves to module 2, level 1, with no stars.
        exp(2, 1, 0)
        // The local progress holds the same topics as the server.
        assertEquals(below.keys, koin<DbProvider>().provideProgress().subscribeOn(Schedulers.io()).blockingGet().map { it.topicId }.toSet())
    }

    @Test
    fun energyPanelShowsEnergyAndRefillTime() {
        token = guest().token
        // The energy is spent before the tree opens, so the tree reads 3 from the server.
        js.decrementEnergy(2) // spent in a lesson
        waitFor("energy synced") { me().getInt("energy") == 3 }
        val tree = openTree()
        idle(1000) // the refill countdown ticks
        click(tree, R.id.treeTopPanelEnergyLL)
        val props = react(opened(tree))
        assertEquals("popup_energy", props.getString("screen"))
        val energy = props.getJSONObject("energy")
        assertEquals(3, energy.getInt("available"))
        assertEquals(5, energy.getInt("max"))
        val refillIn = energy.getLong("time_to_refill") - System.currentTimeMillis()
        // time_to_refill is an absolute time in ms; what remains must lie between 10,700,000 and
        // 10,800,000 ms, a bit under three hours.
        assertTrue("$refillIn", refillIn in 10_700_000..10_800_000)
    }

    @Test
    fun costumeScreenRewardsAndEquip() {
        val tree = openTree()
        tree.imageViewCostume.performClick()
        val props = react(opened(tree))
        assertEquals("costumes", props.getString("screen"))
        // The screen lists two costumes and one offer.
        assertEquals(2, props.getJSONArray("costumes").length())
        assertEquals(1, props.getJSONArray("offers").length())
        assertTrue(props.getJSONObject("progress").has("winstick_goal"))

        // The costume at index 1 of the server's list is the one claimed below.
        fun partsOwned() = (server("v2/costume") as JSONArray).getJSONObject(1).getInt("parts_owned")
        val reward = JSONObject(first { js.getReward("2", "costume_part", JavaOnlyArray.of(), it) }[0] as String)
        assertEquals(2, reward.getInt("id"))
        // One getReward claim gives the costume one part.
        waitFor("part claimed") { partsOwned() == 1 }
        first { js.getRewardCostume(2, it) }
        // getRewardCostume brings parts_owned from 1 to 3.
        waitFor("costume claimed") { partsOwned() == 3 }
        assertEquals(listOf(-1), first { js.getReward("2", "costume_part", JavaOnlyArray.of(), it) }) // no orders left
        // equipCostume takes no callback, so the server and then the local profile are polled.
        js.equipCostume(2)
        waitFor("costume equipped") { me().getInt("costume_id") == 2 }
        waitFor("saved locally") { koin<DbProvider>().provideProfile().subscribeOn(Schedulers.io()).blockingGet().user.costumeId == 2 }
    }

    @Test
    fun finishRules() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00")) // a device west of UTC
        try {
            openTree()
            // The topics' last-modified time, sent back to the server, is UTC.
            val modified = koin<PrefProvider>().getTopicLangLastModified("ru-en")!!.utcToMilliseconds()
            // The stored time, read as UTC, must be within a minute of now.
            assertTrue("$modified", abs(modified - System.currentTimeMillis()) < 60_000)
            // The last unfinished topic of a level answers that no training follows; exp takes its level and a star.
            assertEquals("""{"data":{"has_training":false}}""", finish(104, 1)[0])
            exp(1, 2, 1)
            // The finished training is logged with the local time and its offset.
            waitFor("training logged") { backend.users.single().userLog.isNotEmpty() }
            val logged = backend.users.single().userLog[0].asJsonObject["time"].asString
            // -0500 is the offset of the GMT-05:00 zone set above.
            assertTrue(logged, logged.endsWith("-0500"))
            // Parsing with the offset pattern gives an instant within a minute of now.
            assertTrue(logged, abs(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(logged).time - System.currentTimeMillis()) < 60_000)
            // A module test moves exp to the test's module and level and keeps the stars.
            first { js.finish(JavaOnlyMap.of("id", 105, "difficulty", 1, "training_number", 0), it) }
            exp(1, 3, 1)
        } finally {
            // Restores the zone even when an assertion fails, so later tests run in the original
            // zone.
            TimeZone.setDefault(zone)
        }
    }
}
