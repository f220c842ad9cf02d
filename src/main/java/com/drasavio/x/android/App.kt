/*
 * Boots the app's SDKs in onCreate and hosts React Native for the process. Property initializers
 * (the AppsFlyer listener and the ReactNativeHost) run when the object is constructed, before
 * onCreate, so both exist when onCreate uses them. onCreate then publishes references into the
 * companion object, which other code reads statically. Those reads only make sense after onCreate
 * has run, and Koin modules become available only at its last step.
 */
package com.drasavio.x.android

import android.app.Application
import android.content.Context

import co.squaretwo.ironsource.RNIronSourcePackage

import com.AlexanderZaytsev.RNI18n.RNI18nPackage
import com.BV.LinearGradient.LinearGradientPackage
import com.RNFetchBlob.RNFetchBlobPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.horcrux.svg.SvgPackage
import com.drasavio.x.android.di.getAllModules
import com.drasavio.x.android.react.CommonReactPackage
import com.wenkesj.voice.VoicePackage
import com.zmxv.RNSound.RNSoundPackage

import io.branch.referral.Branch
import io.fabric.sdk.android.Fabric

import java.util.Arrays

import org.koin.android.ext.android.startKoin

class App : Application(), ReactApplication {

    override fun onCreate() {
        super.onCreate()

        // Branch
        Branch.enableLogging()
        Branch.getAutoInstance(this)

        // The listener passed here returns Unit from every attribution callback, so conversion
        // data arrives but is not kept.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, listener, applicationContext)
        AppsFlyerLib.getInstance().startTracking(this)

        // From here on appContext resolves; called before this point, its !! throws a
        // NullPointerException.
        sInstance = this
        Fabric.with(this, Crashlytics())
        Fabric.getLogger().d("test", "test")
        // Sets up native library loading before Fresco and React Native need it.
        SoLoader.init(this, false)
        Fresco.initialize(this)
        FacebookSdk.sdkInitialize(applicationContext)
        // The fetch completes asynchronously, so deepLinkFacebook is still null for a while after
        // onCreate returns, and it stays null if no deferred link arrives.
        AppLinkData.fetchDeferredAppLinkData(this
        ) { appLinkData ->
            if (appLinkData != null) {
                deepLinkFacebook = "${appLinkData.targetUri}"
            }
        }
        AppEventsLogger.activateApp(this)
        facebookLogger = AppEventsLogger.newLogger(this)
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        when (BuildConfig.BUILD_TYPE) {
            "prod" -> Unit
            "dev" -> Unit
            "stage" -> Unit
        }

        // Koin starts last, so nothing in the SDK setup above can use injection.
        startKoin(this, getAllModules())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost

    private val AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
    private val listener = object: AppsFlyerConversionListener {
        override fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?) = Unit
        override fun onInstallConversionFailure(errorMessage: String?) = Unit
        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) = Unit
        override fun onAttributionFailure(errorMessage: String?) = Unit
    }

    /**
     * Built at construction time with this Application; React Native obtains it through
     * getReactNativeHost.
     */
    private val reactNativeHost = object : ReactNativeHost(this) {
        // With developer support off, no dev server is used, and the JavaScript entry module is
        // index.
        override fun getUseDeveloperSupport(): Boolean = false

        override fun getPackages(): List<ReactPackage> = Arrays.asList(
            MainReactPackage(),
            RNFetchBlobPackage(),
            RNI18nPackage(),
            VoicePackage(),
            RNSoundPackage(),
            SvgPackage(),
            LottiePackage(),
            CommonReactPackage(),
            RNIronSourcePackage(),
            LinearGradientPackage()
        )

        override fun getJSMainModuleName(): String = "index"
    }

    companion object {
        private var sInstance: Application? = null
        var facebookLogger: AppEventsLogger? = null
            private set
        var deepLinkFacebook: String? = null
        var firebaseAnalytics: FirebaseAnalytics? = null
            private set
        /**
         * Throws through !! if onCreate has not yet stored sInstance.
         */
        val appContext: Context get() = sInstance!!.applicationContext!!

        fun getsInstance(): Application? = sInstance
    }
}
