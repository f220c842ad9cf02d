/*
 * Base activity for the MVP screens. It applies the stored language to the base context and opens
 * other activities with fade transitions. While resumed, it listens for connectivity broadcasts
 * and runs a socket probe whose result reaches the internetCheck hook. onResume also connects the
 * Tenjin SDK, forwarding a stored Facebook deep link once on first launch, and installs an insets
 * listener that zeroes the top system inset. The receiver is created in onResume and released in
 * onPause, so the two must stay paired.
 */
package com.drasavio.x.android.mvp

import com.drasavio.x.android.BuildConfig
import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.splash.SplashActivity
import com.drasavio.x.android.util.KeyConfig
import com.tenjin.android.TenjinSDK
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject

abstract class BaseActivityView : AppCompatActivity(), MvpView {

    /**
     * Non-null only between onResume and onPause, so the activity never registers twice and
     * unregisters exactly the instance it registered.
     */
    private var internetReceiver: InternetReceiver? = null
    val prefProvider: PrefProvider by inject()
    var withFinish = false
    var withNewTask = false
    private val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
    private val TIMEOUT = 3000

    open fun startNavigation(
        withFinish: Boolean,
        activity: Activity,
        clazz: KClass<out Activity>,
        view: View,
        bundle: Bundle = Bundle()
    ) {
        startNavigation(withFinish, activity, clazz, view, bundle, false)
    }

    fun startNavigation(
        withFinish: Boolean,
        activity: Activity,
        clazz: KClass<out Activity>,
        view: View,
        bundle: Bundle = Bundle(),
        withNewTask: Boolean
    ) {
        this.withFinish = withFinish
        this.withNewTask = withNewTask
        val intent = Intent(activity, clazz.java)
        // Either option clears the existing task and makes the target the root of a new one, so
        // Back cannot return here.
        if (withNewTask || withFinish) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The caller's bundle travels as one nested extra under the key "bundle" and is not merged
        // into the intent's own extras.
        intent.putExtra("bundle", bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        if (withFinish) {
            // Finishing is posted to the view's queue, so it runs after the current message is
            // handled. finish() itself also reapplies the fade pair.
            view.postDelayed({
                finish()
                @Suppress("DEPRECATION")
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }, 0)
        }
    }

    abstract fun startNavigationFromController(
        withFinish: Boolean,
        clazz: KClass<out Activity>,
        bundle: Bundle = Bundle()
    )

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The locale is applied here, before resources are first read, so views inflated later use the
     * stored language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(updateBaseContextLocale(base))
    }

    private fun updateBaseContextLocale(context: Context): Context {
        // The language comes from preferences and the country from the current default, e.g. a
        // stored "de" on a US device gives de_US. The JVM default locale is replaced as well.
        val lang: String = prefProvider.getLocale()
        val locale = Locale(lang, Locale.getDefault().country)
        Locale.setDefault(locale)

        // API 24 and above get a new configuration context. Older versions change the shared
        // resources in place and keep the same context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else {
            updateResourcesLocaleLegacy(context, locale)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    override fun onResume() {
        super.onResume()
        if (internetReceiver == null) {
            internetReceiver = InternetReceiver()
            registerReceiver(internetReceiver, IntentFilter(CONNECTIVITY_CHANGE))
        }
        // start tenjin facebook deep link SDK
        val instance = TenjinSDK.getInstance(this, KeyConfig.tenjin)
        // On the splash screen, while the first-launch status is 1, no Tenjin connect happens
        // here.
        if (javaClass.name == SplashActivity::class.java.name && prefProvider.getFirstLaunchStatusSplash() == 1) {
        } else {
            // The deep link is forwarded at most once, because the saved status flag sends later
            // resumes to the plain connect branch.
            if (App.deepLinkFacebook != null && prefProvider.getFirstLaunchStatusSplash() == 1 && !prefProvider.getTenjinDeepLinkStatus()) {
                val deepLinkFacebook = App.deepLinkFacebook!!
                val block = searchValueParam(deepLinkFacebook, "block")
                val tier = searchValueParam(deepLinkFacebook, "tier")
                val rewards = searchValueParam(deepLinkFacebook, "rewards")

                prefProvider.setBlock(block)
                prefProvider.setTier(tier)
                prefProvider.setRewards(rewards)

                prefProvider.saveTenjinDeepLinkStatus(true)
                instance.connect(deepLinkFacebook, null)
            } else {
                instance.connect()
            }
        }
        // the new insets policy for app
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            ViewCompat.onApplyWindowInsets(
                window.decorView,
                insets.replaceSystemWindowInsets(
                    insets.systemWindowInsetLeft,
                    0,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom
                )
            )
        }
    }

    /**
     * Finds the first occurrence of key, skips it and one separator character, then reads the
     * digits that follow. For "block=42&tier=3" with key "tier" it returns 3. A missing key gives
     * -1, and no digits after the separator give 0.
     */
    private fun searchValueParam(source: String, key: String): Int {
        val keyIndex = source.indexOf(key)
        if (keyIndex == -1) return keyIndex
        var index = keyIndex + key.length + 1
        var result = 0
        while (index < source.length) {
            if (source[index].isDigit()) {
                result = 10 * result + (source[index] - '0')
                index++
            } else break
        }
        return result
    }

    override fun onPause() {
        super.onPause()
        if (internetReceiver != null) {
            unregisterReceiver(internetReceiver)
            internetReceiver = null
        }
    }

    /**
     * An inner class, so the probe result goes to this activity's internetCheck. Every broadcast
     * starts a fresh probe, and the subscription is not stored.
     */
    inner class InternetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            hasInternetConnection().subscribe(object : Consumer<Boolean> {

                override fun accept(isConnected: Boolean) {
                    internetCheck(isConnected)
                }

            })
        }
    }

    open fun internetCheck(isConnected: Boolean) {}

    /**
     * Reachability is judged by an actual TCP connect rather than by network state. A connect
     * within 1500 ms gives true, and any IOException gives false. The work runs on the io
     * scheduler and the result is delivered on the main thread.
     */
    fun hasInternetConnection(): Single<Boolean> {
        return Single.fromCallable {
            try {
                val sock = Socket()
                val socketAddress = InetSocketAddress(BuildConfig.CONNECTIVITY_HOST, BuildConfig.CONNECTIVITY_PORT)

                sock.connect(socketAddress, 1500)
                sock.close()

                true
            } catch (e: IOException) {
                false
            }
        }.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Reads only the platform's active network state and sends no traffic. No active network, or
     * any exception, gives false.
     */
    fun checkConnectivity(context: Context): Boolean {
        try {
            val manager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetworkInfo ?: return false
            return activeNetwork.isConnectedOrConnecting
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
