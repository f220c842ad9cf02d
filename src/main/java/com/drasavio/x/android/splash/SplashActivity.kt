/*
 * Runs the launch screen: on creation it records launch bookkeeping and analytics in prefProvider,
 * fetches the advertising ID off the main thread, then loads the stored profile to choose the next
 * screen. A temporary user, or a failed profile load, goes to GreetingActivity. A full profile
 * first runs a network chain of profile, progress and topics updates, then goes to TreeActivity
 * whether that chain succeeds or fails. The navigation callbacks share the isAlreadyStarted flag,
 * which the overridden startNavigation checks, and the profile and sync chains kept in
 * subscriptions are cleared in onDestroy.
 */
package com.drasavio.x.android.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.iid.FirebaseInstanceId
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.costume.CostumeInteractor
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.greeting.GreetingActivity
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.pojo.TempUserInfo
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.repo.TreeRepository
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedInteractor
import com.drasavio.x.android.tree.TreeActivity
import com.drasavio.x.android.util.AppAnalyticsLog
import com.drasavio.x.android.util.disposedBy
import io.branch.referral.Branch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import org.joda.time.DateTime
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivityView() {

    internal val TAG = SplashActivity::class.java.name

    /**
     * Holds the profile and sync chains so onDestroy can cancel them; a cleared subscription
     * delivers no late navigation callback.
     */
    internal val subscriptions = CompositeDisposable()

    private val dbProvider: DbProvider by inject()

    internal val profileRepository: ProfileRepository by inject()
    private val treeRepository: TreeRepository by inject()

    private val costumeInteractor: CostumeInteractor by inject()

    internal val topicsUpdatedInteractor: TopicsUpdatedInteractor by inject()

    /**
     * Set right after a route is started; once true, the overridden startNavigation returns early,
     * so a later callback cannot open a second screen.
     */
    private var isAlreadyStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // вызвать чтобы родиться диплинкам
        AppsFlyerLib.getInstance().sendDeepLinkData(this@SplashActivity)

        // Starts an asynchronous read whose result arrives later on the main thread, so nothing
        // below waits for it.
        migrationPreData()

        setContentView(R.layout.activity_splash)

        // todo надо перенести в прогрессер
        prefProvider.setBlock(1)
        prefProvider.setTier(1)

        if (prefProvider.isChangeLanguageOrUser()) {
            prefProvider.setIsChangeLanguageOrUser(false)
        }
        // The day of year is stored only while the saved value is 0, so it keeps the first
        // launch's day (1 to 366) and later launches leave it untouched.
        if (prefProvider.getInstalledDayNumber() == 0) {
            prefProvider.saveInstalledDayNumber(DateTime.now().dayOfYear().get())
        }

        checkFirstLaunchAndSendAnalytics()

        updateIDFA()

        // Called last, after the preference writes above, because its callbacks read locale and
        // foreign settings and navigate away.
        checkProfile()

    }

    private fun migrationPreData() {
        topicsUpdatedInteractor.getTopicsUpdatedFromLocalDb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val foreign = prefProvider.getForeign()
                    if (foreign.isNotEmpty()) {
                        // Seeds a baseline timestamp only for keys shaped "rus-<foreign>", e.g.
                        // foreign "eng" gives "rus-eng"; an existing value is never overwritten
                        // and an empty foreign language skips the step. trySyncAndUpdate reads the
                        // same key pattern built from locale and foreign.
                        if (prefProvider.getTopicLangLastModified("rus-$foreign").isNullOrEmpty()) {
                            prefProvider.saveTopicLangLastModified("2017-01-01T11:15:05Z",
                                    "rus-$foreign")
                        }
                    }
                }, {
                    // A failed read only logs; no timestamp is seeded.
                    Log.e(TAG, "migrationPreData error get topics updated")
                })
    }

    private fun migrationPrefHelper() {
    }

    private fun checkFirstLaunchAndSendAnalytics() {
        // Counts splash openings: a stored 4 becomes 5 on this launch.
        val launchCount = prefProvider.getFirstLaunchStatusSplash() + 1
        prefProvider.setFirstLaunchStatusSplash(launchCount)
        // The flag is cleared in the same step that logs "App First Open", so that event is sent
        // at most once while these preferences persist.
        if (prefProvider.isFirstLaunch()) {
            prefProvider.setFirstLaunch(false)
            AppAnalyticsLog.createAnalyticsLog("App First Open",
                    "Первое открытие приложения")
        }

        if (prefProvider.getNotPremiumOfferDate().isEmpty()) {
            // Written only when no date is stored, so it keeps the first launch's date as an
            // eight-digit year, month and day string.
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val date = Date()
            val strDate = dateFormat.format(date)
            // сохраняем дату в формате "год месяц день"
            prefProvider.setNotPremiumOfferDate(strDate)
        }

        // A device UUID is generated once and reused on later launches; trackDevice in
        // trySyncAndUpdate sends this value.
        if (prefProvider.getUUID() == "") {
            prefProvider.setUUID(UUID.randomUUID().toString())
        }

        // Unlike the first-open event, this one is logged on every launch.
        AppAnalyticsLog.createAnalyticsLog("App Session Start",
                "Новая сессия пользователя")
    }

    private fun updateIDFA() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the background
        // thread; any failure, such as missing Play services, leaves the stored ID unchanged.
        Thread {
            try {
                val id = AdvertisingIdClient.getAdvertisingIdInfo(App.appContext).id
                prefProvider.setIDFA(id)
            } catch (ignored: Exception) {
            }
        }.start()
    }

    private fun checkProfile() {
        // The one-second delay keeps the splash visible before routing. TempUserInfo routes to
        // greeting, ProfileResponse hands routing to trySyncAndUpdate, and any other emitted type
        // starts no navigation.
        val disposable = profileRepository.anyProfile.delay(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ profile ->
                    if (profile is TempUserInfo) {
                        dbProvider.saveTempUserInfoTimezone(
                                TimeZone.getDefault().id)
                        startNavigation(true,
                                this@SplashActivity,
                                GreetingActivity::class, findViewById<FrameLayout>(R.id.mainLayout))
                        // Set after the call so the guarded startNavigation lets this first route
                        // through.
                        isAlreadyStarted = true
                        if (profile.nativeLang != null) prefProvider.setLocale(
                                profile.nativeLang!!)
                        if (profile.foreignLang != null) prefProvider.setForeign(
                                profile.foreignLang!!)
                    } else if (profile is ProfileResponse) {
                        dbProvider.saveTimezone(
                                TimeZone.getDefault().id)
                        // Navigation happens inside trySyncAndUpdate once its network chain ends.
                        trySyncAndUpdate()
                        if (profile.user.native != null) prefProvider.setLocale(
                                profile.user.native)
                        if (profile.user.foreign != null) prefProvider.setForeign(
                                profile.user.foreign)
                    }
                }, { throwable ->
                    Log.e(TAG, "getAnyProfile checkProfile error", throwable)
                    // Without a profile the user starts as a new one.
                    startNavigation(true, this@SplashActivity,
                            GreetingActivity::class, findViewById<FrameLayout>(R.id.mainLayout))
                    isAlreadyStarted = true
                })


        disposable.disposedBy(subscriptions)
    }

    private fun trySyncAndUpdate() {
        // Each step starts only after the previous one emits. The last-modified key is read when
        // the getTopics step runs, e.g. locale "rus" and foreign "eng" read "rus-eng". Success and
        // error both open TreeActivity, so a network failure still leaves the splash.
        profileRepository.updateProfile()
                .flatMap { treeRepository.getProgress() }
                .flatMap { treeRepository.getTopics(prefProvider.getTopicLangLastModified("${prefProvider.getLocale()}-${prefProvider.getForeign()}")) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topics ->
                    startNavigation(true, this@SplashActivity, TreeActivity::class, findViewById<FrameLayout>(R.id.mainLayout))
                    isAlreadyStarted = true
                }, { throwable ->
                    startNavigation(true, this@SplashActivity, TreeActivity::class, findViewById<FrameLayout>(R.id.mainLayout))
                    isAlreadyStarted = true
                })
                .disposedBy(subscriptions)


        // Independent of the chain above: a second topics request whose result is ignored and
        // whose errors are only logged.
        treeRepository.getTopics(prefProvider.getTopicLangLastModified("${prefProvider.getLocale()}-${prefProvider.getForeign()}"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topicsResponseEntity ->
                }) { throwable -> Log.e(TAG, "Got an error", throwable) }

        // The costume, token and device-tracking calls run alongside the chain and ignore both
        // results and errors, so none of them affects navigation.
        costumeInteractor.loadCostumes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })

        val instance = FirebaseInstanceId.getInstance()
        // The Firebase instance token is stored under the OneSignal ID preference only when the
        // task succeeds.
        instance.instanceId.addOnSuccessListener { instanceIdResult -> prefProvider.setOneSignalId(instanceIdResult.token) }

        profileRepository.trackDevice(prefProvider.getUUID())
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
    }

    override fun onDestroy() {
        // Cleared before super so pending profile or sync callbacks cannot navigate from a
        // destroyed activity.
        subscriptions.clear()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Branch reads deep-link data from intent.data; errors are only logged and a successful
        // result is not used here.
        Branch.getInstance().initSession(Branch.BranchReferralInitListener { referringParams, error ->
            if (error == null) {
            } else {
                Log.i(TAG, error.message)
            }
        }, intent.data, this)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the activity intent makes the next onStart pass the new link data to Branch.
        this.intent = intent
    }


    override fun startNavigation(withFinish: Boolean, activity: Activity, clazz: KClass<out Activity>, view: View, bundle: Bundle) {
        // Ignores every call after isAlreadyStarted is set, which covers both the profile and the
        // sync callbacks.
        if (isAlreadyStarted) return
        Log.d("SplashProfile", clazz.toString())
        super.startNavigation(withFinish, activity, clazz, view, bundle)
    }

    override fun startNavigationFromController(withFinish: Boolean, clazz: KClass<out Activity>, bundle: Bundle) {
        TODO("not implemented")
    }

}
