package com.drasavio.x.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasavio.R
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README; not one of the tests): the backend stand-in on BuildConfig's port and
 * the app under Robolectric from the manifest's launcher. It follows the screens the app opens and
 * prints each one it reaches, with a PNG of that screen under target/. A new user reaches the
 * welcome screen; it then plays the user (get started, the first language pair) and starts the
 * launcher again, as a returning user.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    private var screens = 0

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val greeting = follow(launcher, "new user")
        greeting.findViewById<View>(R.id.btnGetStarted).performClick()
        val onBoarding = follow(opened(greeting), "get started")
        val pairs = onBoarding.findViewById<RecyclerView>(R.id.listPairs)
        waitFor("the pairs") { pairs.childCount > 0 }
        pairs.getChildAt(0).performClick()
        waitFor("a group open") { pairs.childCount > 1 && !pairs.isComputingLayout }
        pairs.getChildAt(1).performClick()
        follow(opened(onBoarding), "first pair")
        follow(launcher, "returning user")
    }

    /** Starts [intent]'s activity and the ones it opens in turn, until one stays for 3 s. */
    private fun follow(intent: Intent, step: String): Activity {
        var activity = start(intent)
        while (true) {
            var next: Intent? = null
            val end = System.currentTimeMillis() + 3000
            waitFor("the screen to settle") {
                next = shadowOf(activity).nextStartedActivity
                next != null || System.currentTimeMillis() > end
            }
            activity = start(next ?: break)
        }
        val png = File("target/start-${++screens}-${activity.javaClass.simpleName}.png")
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START $step: reached ${activity.javaClass.name} (screen: $png)")
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
