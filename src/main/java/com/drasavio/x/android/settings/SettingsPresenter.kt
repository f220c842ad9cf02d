/*
 * Drives the settings screen. attachView subscribes to the repository's profile stream, caches the
 * result in profile and fills the view. Click handlers log an analytics event, re-read the profile
 * for its language, pack it into a Gson-encoded bundle and ask the view to navigate. Switches
 * write preferences, and notifications also patch the server profile. The presenter is its own
 * Facebook login callback: startFacebookLogin registers it, onSuccess exchanges the token with the
 * repository, and startFacebookUnLogin removes the link and then refreshes the profile.
 */
package com.drasavio.x.android.settings

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.drasavio.x.android.api.scheme.request.MePatchRequest
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.UserResponse
import com.drasavio.x.android.costume.CostumeInteractor
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.mvp.BasePresenterImpl
import com.drasavio.x.android.pojo.InitialData
import com.drasavio.x.android.pojo.OnlyScreenProperties
import com.drasavio.x.android.pojo.ProfileProperty
import com.drasavio.x.android.pojo.ScreenAndUaCongigProperties
import com.drasavio.x.android.pojo.UaConfigProperty
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.util.AppAnalyticsLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.standalone.inject

class SettingsPresenter : BasePresenterImpl<SettingsContract.View>(), SettingsContract.Presenter,
    FacebookCallback<LoginResult> {
    /**
     * Full class name, used as the log tag by the Facebook-related handlers.
     */
    internal val TAG = SettingsPresenter::class.java.name

    /**
     * Dependencies are resolved lazily by Koin on first access.
     */
    private val prefs: PrefProvider by inject()
    internal val profileRepository: ProfileRepository by inject()
    private val dbProvider: DbProvider by inject()
    private val costumeInteractor: CostumeInteractor by inject()
    private val prefProvider: PrefProvider by inject()

    /**
     * Holds the profile subscription from attachView so detachView can dispose of it when the view
     * goes away.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Last profile from attachView. It stays null until the first emission, and onPremiumClicked
     * reads it directly instead of re-querying.
     */
    private var profile: ProfileResponse? = null

    fun getPrefsSoundClick(): Boolean {
       return prefs.isSoundClickEnabled()
    }

    override fun attachView(view: SettingsContract.View) {
        super.attachView(view)
        // Work runs on the io scheduler and results arrive on the main thread, because every
        // success step touches the view. On error the view is left unfilled and the failure is
        // only logged.
        compositeDisposable.add(
            profileRepository.profile
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    profile = it
                    mvpView?.showSettingsScroll()
                    // A null expiry or email is passed as an empty string, so the view never
                    // receives null.
                    mvpView?.setPremium(it.user.tariffExpire ?: "")
                    mvpView?.setEmail(it.user.email ?: "", it.user.status)
                    mvpView?.setAbout("2.0.24")
                    mvpView?.setFacebook(it.user.regMethod)
                    mvpView?.setAudio(prefs.isAudioEnabled())
                    mvpView?.setNotification(prefs.isPushNotificationEnabled())
                }, { error ->
                    Log.e("SettingsPresenter", "attachView -> getProfile error", error)
                })
        )
    }

    override fun detachView() {
        compositeDisposable.clear()
        super.detachView()
    }

    override fun onBackClicked() {
        mvpView?.goBack()
    }

    /**
     * Registration method "void" marks a guest. For example, regMethod "void" gives a registered
     * flag of false and the name "Guest". A null user gives id -1 and a registered flag of true,
     * since null != "void", and a null login.
     */
    private fun getProfileProperty(user: UserResponse?): ProfileProperty {
        return ProfileProperty(
            user?.id ?: -1,
            user?.regMethod != "void", user?.premium ?: false,
            if (user?.regMethod != "void") user?.login else "Guest",
            prefProvider.isAudioEnabled()
        )
    }

    override fun onEmailClicked() {
        AppAnalyticsLog.createAnalyticsLog("Settings E-mail Click", "Нажат пункт почта в настройках")
        profileRepository.profile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // The popup receives its screen id and the user's native language, which defaults
                // to "ru". This is serialized by Gson under the "string_props" key, the same key
                // every navigation bundle here uses.
                val initial = InitialData(OnlyScreenProperties("popup_profile_email", it.user.native ?: "ru"))

                val bundle = Bundle()
                bundle.putString("string_props", Gson().toJson(initial))

                mvpView?.goEmailPopup(bundle)
            }, { error ->
                Log.e("SettingsPresenter", "onEmailClicked -> getProfile error", error)
            })
    }

    /**
     * Returns early only when a cached user exists and is premium. If the profile has not loaded
     * yet, the paywall opens.
     */
    override fun onPremiumClicked() {
        if (profile?.user != null) {
            if (profile?.user?.premium!!) return
        }

        val lang = profile?.user?.native ?: "ru"
        // Paywall properties combine the language with the block, rewards and tier values stored
        // in preferences.
        val properties = ScreenAndUaCongigProperties(
            "paywall",
            lang,
            UaConfigProperty(prefProvider.getBlock(), prefProvider.getRewards(), prefProvider.getTier())
        )
        val data = InitialData(properties)
        val bundle = Bundle()
        bundle.putString("string_props", Gson().toJson(data))
        mvpView?.goPaywall(bundle)
    }

    override fun onRegClicked() {
        TODO("not implemented")
    }

    override fun onPasswordClicked() {
        AppAnalyticsLog.createAnalyticsLog("Settings Password Click", "Нажат пункт пароль в настройках")
        profileRepository.profile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                val initial = InitialData(OnlyScreenProperties("popup_profile_password", it.user.native ?: "ru"))

                val bundle = Bundle()
                bundle.putString("string_props", Gson().toJson(initial))

                mvpView?.goPasswordPopup(bundle)
            }, { error ->
                Log.e("SettingsPresenter", "onPasswordClicked -> getProfile error", error)
            })
    }

    override fun onFacebookClicked(activity: AppCompatActivity, fbCallbackManager: CallbackManager) {
        profileRepository.profile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only "email" registration counts as unlinked and starts the Facebook login. Any
                // other method, including "facebook", runs the unlink path.
                if (it.user.regMethod == "email")
                    startFacebookLogin(activity, fbCallbackManager)
                else
                    startFacebookUnLogin()
            }, { error ->
                Log.e(TAG, "onFacebookClicked", error)
            })

    }

    /**
     * The preference is saved before the server call. Enabling sends the current Firebase token in
     * the seventh field, and disabling sends an empty string there. The patch callback is empty,
     * so its outcome is not acted on.
     */
    override fun onNotificationClicked(checked: Boolean) {
        AppAnalyticsLog.createAnalyticsLog("Settings Notifications Click", "Нажат пункт уведомления в настройках")
        prefs.setPushNotificationMode(checked)
        var request: MePatchRequest
        if (checked) {
            val token = FirebaseInstanceId.getInstance().getToken()
            request = MePatchRequest(null, null, null, null, null, null, token, null, null, null)
        } else {
            request = MePatchRequest(null, null, null, null, null, null, "", null, null, null)
        }
        profileRepository.patchProfile(request) {

        }
    }

    override fun onAudioClicked(checked: Boolean) {
        prefs.setAudioMode(checked)
    }

    override fun onFeedbackClicked() {
        AppAnalyticsLog.createAnalyticsLog("Settings Feedback Click", "Нажат пункт написать разработчикам в настройках")
        profileRepository.profile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                val initial = InitialData(OnlyScreenProperties("report", it.user.native ?: "ru"))

                val bundle = Bundle()
                bundle.putString("string_props", Gson().toJson(initial))

                mvpView?.goFeedback(bundle)

            }, { error ->
                Log.e("SettingsPresenter", "onFeedbackClicked -> getProfile error", error)
            })
    }

    /**
     * Logout wipes the local database and all preferences, then sends the view to the greeting
     * screen.
     */
    override fun onLogoutClicked() {
        AppAnalyticsLog.createAnalyticsLog("Settings Logout Click", "Нажат пункт выход в настройках")
        dbProvider.dropBase()
        prefs.clearAll()
        mvpView?.goGreeting()
    }

    /**
     * This presenter is registered on the caller's CallbackManager before login starts. The
     * activity must forward its activity results to that manager for onSuccess, onCancel or
     * onError to run.
     */
    fun startFacebookLogin(activity: AppCompatActivity, fbCallbackManager: CallbackManager) {
        AppAnalyticsLog.createAnalyticsLog("Settings Facebook Link Click", "Нажат пункт привязать Facebook в настройках")
        // Set permissions
        val permissions = mutableListOf<String>()
        permissions.add("public_profile")
        permissions.add("email")
        LoginManager.getInstance().registerCallback(fbCallbackManager, this)
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    /**
     * A Graph "me" request asks for only id and email. The account is linked through the
     * repository only when the Graph object is non-null, and the view switches to "facebook" only
     * after that call succeeds.
     */
    override fun onSuccess(loginResult: LoginResult) {
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken
        ) { `object`, response ->
            Log.d("OAuth", "response: " + response.rawResponse)
            if (`object` != null) {
                profileRepository.oAuthProfileFacebook("facebook", loginResult.accessToken.token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mvpView?.setFacebook("facebook")
                    }, { error ->
                        Log.e(TAG, "oAuthProfile", error)
                    })
            }
        }
        val bundle = Bundle()
        bundle.putString("fields", "id,email")
        request.parameters = bundle
        // The request runs asynchronously, so onSuccess returns before linking finishes.
        request.executeAsync()
    }

    override fun onCancel() {
        Log.d("OAuth", "Cancel")
    }

    /**
     * An authorization failure while an access token is still current logs the SDK out, which
     * clears its stored session.
     */
    override fun onError(error: FacebookException) {
        Log.d("OAuth", error.localizedMessage)

        if (error is FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
        }
    }

    /**
     * The profile refresh is nested inside the delete callback, so it runs only after the link is
     * removed. Only then does the view show "email".
     */
    fun startFacebookUnLogin() {
        AppAnalyticsLog.createAnalyticsLog("Settings Facebook UnLink Click", "Нажат пункт удалить привязку Facebook в настройках")
        profileRepository.deleteFb()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                profileRepository.updateProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mvpView?.setFacebook("email")
                    }, { error ->
                        Log.e(TAG, "startFacebookUnLoginErrorUpdateProfile", error)
                    })
            }, { error ->
                Log.e(TAG, "startFacebookUnLoginError", error)
            })

        // Device tracking is started immediately and does not wait for the unlink. No result
        // touches the UI, so no main-thread observeOn is applied.
        profileRepository.trackDevice(prefProvider.getUUID())
            .subscribeOn(Schedulers.io())
            .subscribe({
            }, { error ->
                Log.e("SettingsPresenter", "trackDevice", error)
            })
    }
}
