/*
 * Hosts the React Native root component and passes the intent's "bundle" extra as launch options.
 * It keeps a Facebook CallbackManager that receives every activity result after the superclass has
 * handled it. On each resume it connects the Tenjin SDK and installs an insets listener, so
 * content extends under the status bar. Before Android O it also locks the screen to portrait.
 */
package com.drasavio.x.android.react

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.core.view.ViewCompat
import com.facebook.CallbackManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.drasavio.x.android.login.LoginController
import com.drasavio.x.android.util.KeyConfig
import com.tenjin.android.TenjinSDK

open class ReactNativeActivity : ReactActivity() {

    private var loginController = LoginController(LoginController.LoginType.Auth)
    /**
     * The same manager is returned by getFbCallManager, so code that registers callbacks on it
     * gets the results forwarded from onActivityResult.
     */
    private val fbCallbackManager = CallbackManager.Factory.create()!!

    fun getFbCallManager(): CallbackManager {
        return fbCallbackManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies below API 26 only; from Android O onward the orientation is left as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun getMainComponentName(): String = "Parla"

    override fun createReactActivityDelegate(): ReactActivityDelegate =
            object : ReactActivityDelegate(this, mainComponentName) {
                override fun getLaunchOptions(): Bundle? {
                    // Null when the intent or the extra is missing, in which case no launch
                    // options are passed.
                    return intent?.getBundleExtra("bundle")
                }
            }

    fun goLogin() {
        loginController.goLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        val instance: TenjinSDK = TenjinSDK.getInstance(this, KeyConfig.tenjin)
        instance.connect()

        // Drop the top system inset so the content is laid out under the status bar
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val decorView = window.decorView
            ViewCompat.onApplyWindowInsets(decorView, insets.replaceSystemWindowInsets(
                    insets.systemWindowInsetLeft,
                    0,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom))
        }
    }

}
