/*
 * Registers one native module, ReactNativeCoordinator, with React Native and no custom view
 * managers; the module is built from the application context that the package receives.
 */
package com.drasavio.x.android.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.drasavio.x.android.react.module.ReactNativeCoordinator
import java.util.ArrayList
import java.util.Collections

class CommonReactPackage : ReactPackage {
    /**
     * An empty list is enough here because no native views are exposed to JavaScript.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> =
            Collections.emptyList()

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
            with(ArrayList<NativeModule>()) {
                add(ReactNativeCoordinator(reactContext))
                this
            }
}
