/*
 * Base activity for screens that host React Native: it pauses the shared ReactInstanceManager
 * along with the activity, opens its developer menu on the menu key, and completes back presses
 * that React hands back.
 */
package com.drasavio.x.android.react

import android.view.KeyEvent
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.drasavio.x.android.mvp.BaseActivityView

abstract class ReactContainerActivity : BaseActivityView(), DefaultHardwareBackBtnHandler {

    /**
     * Read on each access; the cast fails unless the Application implements ReactApplication.
     */
    private val reactInstanceManager: ReactInstanceManager?
        get() = (application as ReactApplication).reactNativeHost.reactInstanceManager

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager?.showDevOptionsDialog()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

}
