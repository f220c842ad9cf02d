/*
 * Hosts the settings screen as a single Conductor controller inside this activity, fading it in as
 * the router's root. onCreate must attach the router before anything else uses it, because the
 * lateinit field is read by onBackPressed. Activity results go to the same controller instance
 * held in settingController, which is also the one shown as root. Navigation that controllers
 * request goes through the base class's startNavigation, anchored on the settings layout view.
 */
package com.drasavio.x.android.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.drasavio.R
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.util.AppAnalyticsLog
import kotlin.reflect.KClass

class SettingsActivity : BaseActivityView() {

    private lateinit var router: Router
    /**
     * Created eagerly with the activity so onActivityResult can always reach it. It is the same
     * object passed to setRoot, so replacing it would cut results off from the visible screen.
     */
    private var settingController: SettingsController = SettingsController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller_container)
        AppAnalyticsLog.createAnalyticsLog("Settings Show", "Показан экран настроек")
        // Passing savedInstanceState lets Conductor restore its back stack after the activity is
        // recreated.
        router = Conductor.attachRouter(this, findViewById<ChangeHandlerFrameLayout>(R.id.container), savedInstanceState)
        // setRoot replaces any existing stack, including one restored from state, with this
        // controller.
        router.setRoot(RouterTransaction
            .with(settingController)
            .pushChangeHandler(FadeChangeHandler())
            .popChangeHandler(FadeChangeHandler()))
    }

    override fun startNavigationFromController(withFinish: Boolean, clazz: KClass<out Activity>, bundle: Bundle) {
        startNavigation(withFinish, this, clazz, findViewById<FrameLayout>(R.id.settingsLayout), bundle, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result regardless of requestCode, so the controller must filter the codes
        // it owns.
        settingController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The activity closes only if the router did not consume back, or if it consumed back and
        // no root controller remains.
        if (router.handleBack()) {
            if (router.hasRootController())
                return
        }
        super.onBackPressed()
    }


    override fun onResume() {
        super.onResume()
        // Drop the top system inset so the content can draw under the status bar
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            ViewCompat.onApplyWindowInsets(window.decorView, insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom))
        }
    }
}
