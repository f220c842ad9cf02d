/*
 * Sends one event through js.sendAnalytics and checks the log lines it leaves: one tag for each
 * analytics library, and each message holding the payload's topic and the description "from
 * react".
 */
package com.drasavio.x.android.react

import com.drasavio.x.android.AppTest
import com.drasavio.x.android.js
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** An event from JS reaches the analytics stand-ins (they write it to the log). */
class SendAnalyticsTest : AppTest() {

    @Test
    fun jsEventReachesEveryAnalytics() {
        js.sendAnalytics("Lesson Start", """{"topic":"102"}""")
        val events = ShadowLog.getLogs().filter { it.msg.startsWith("event Lesson Start") }
        // The tags are compared as a set, so repeated lines from one library still pass, but a
        // library with no line fails.
        assertEquals(setOf("AppEventsLogger", "FirebaseAnalytics", "AppsFlyer"), events.map { it.tag }.toSet())
        events.forEach { assertTrue(it.msg, it.msg.contains("topic=102") && it.msg.contains("description=from react")) }
    }
}
