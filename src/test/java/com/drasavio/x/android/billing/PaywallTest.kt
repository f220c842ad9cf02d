/*
 * Signs in an email account, opens settings through the JS coordinator and follows its premium
 * area to the paywall, then asks for two product prices and makes a purchase that is answered
 * false. The stored profile is read last, so the test also checks that the refused purchase did
 * not mark the user premium.
 */
package com.drasavio.x.android.billing

import android.view.View
import android.widget.TextView
import com.drasavio.R
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.account
import com.drasavio.x.android.answer
import com.drasavio.x.android.app
import com.drasavio.x.android.js
import com.drasavio.x.android.profile
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.settings.SettingsActivity
import com.facebook.react.bridge.JavaOnlyArray
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The paywall from settings; prices and a purchase that the billing stand-in leaves unpaid. */
class PaywallTest : AppTest() {


    @Test
    fun paywallPricesAndUnpaidPurchase() {
        account("ann@example.com")
        js.showSettings()
        // The settings intent is taken from the application's queue of started activities and
        // built with that intent.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The version text being filled shows the screen has bound; the wait runs the main looper
        // until then or fails after 15 s.
        waitFor("settings shown") { settings.findViewById<TextView>(R.id.idVersion).text.isNotEmpty() }
        settings.findViewById<View>(R.id.premuimArea).performClick()
        val paywall = shadowOf(settings).nextStartedActivity
        // The screen name sits as JSON text under string_props in the bundle extra; a missing
        // extra or key throws.
        val props = JSONObject(paywall.getBundleExtra("bundle")!!.getString("string_props")!!)
        assertEquals("paywall", props.getJSONObject("data").getString("screen"))
        Robolectric.buildActivity(ReactNativeActivity::class.java, paywall).setup()

        // The callback's first argument is a JSON array string; each product becomes
        // "id:total_price" and the set comparison ignores order.
        val prices = JSONArray(answer { js.isPurchaseAvailable(JavaOnlyArray.of("premium_monthly", "premium_lifetime"), it) }[0] as String)
        assertEquals(setOf("premium_monthly:$4.99", "premium_lifetime:$59.99"),
            (0 until prices.length()).map { prices.getJSONObject(it).run { getString("id") + ":" + getString("total_price") } }.toSet())

        assertEquals(listOf(false), answer { js.requestPurchase("premium_monthly", it) })
        assertFalse(profile()!!.user.premium)
    }
}
