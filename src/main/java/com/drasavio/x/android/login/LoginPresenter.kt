/*
 * Runs a login or registration screen and a Facebook sign-in. Typed email and password are checked
 * on each change and pushed into two subjects, and their combined result turns the login button on
 * or off. A click then either authenticates or registers through the profile repository, depending
 * on the type given to the constructor. The combined stream is subscribed in attachView and
 * cleared in detachView, so checks only reach the view while it is attached. startFacebookLogin
 * must run before the Facebook callbacks, since onSuccess reads the activity and callback it
 * stores.
 */
package com.drasavio.x.android.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.bridge.Callback
import com.google.firebase.iid.FirebaseInstanceId
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.mvp.BasePresenterImpl
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.tree.TreeActivity
import com.drasavio.x.android.util.disposedBy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.koin.standalone.inject

class LoginPresenter(val type: LoginController.LoginType): BasePresenterImpl<LoginContract.View>(),
    LoginContract.Presenter, FacebookCallback<LoginResult> {
    private val TAG = LoginPresenter::class.java.name
    private val prefs: PrefProvider by inject()
    private val dbProvider: DbProvider by inject()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the latest combined result and stays false until both fields have reported at least
     * once, so onLoginClicked does nothing before that.
     */
    private var loginEnabled: Boolean = false
    /**
     * As a PublishSubject it does not replay, so values pushed before attachView subscribes are
     * lost to the combined stream.
     */
    private var validEmailObservable : Subject<Boolean> = PublishSubject.create()
    private var validPasswordObservable : Subject<Boolean> = PublishSubject.create()

    private val emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,16}$"

    internal val profileRepository: ProfileRepository by inject()

    /**
     * combineLatest emits nothing until each subject has emitted once, then emits the AND of the
     * latest pair: email true with no password yet gives nothing, then "abc" gives false and
     * "abcdef" gives true.
     */
    private var twoFieldsObservable: Observable<Boolean> = Observable.combineLatest<Boolean, Boolean, Boolean>(
        validEmailObservable,
        validPasswordObservable,
        BiFunction<Boolean, Boolean, Boolean> { isEmailValid, isPasswordValid -> (isEmailValid && isPasswordValid) }
    )


    override fun attachView(view: LoginContract.View) {
        super.attachView(view)

        // Added to the composite so detachView can cancel it.
        compositeDisposable.add(
            twoFieldsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loginEnabled = it
                        mvpView?.loginEnable(loginEnabled)
                    },
                    { error -> Log.e(TAG, "Got an error", error) })
        )



    }

    override fun detachView() {
        // clear disposes the current subscriptions but leaves the composite usable, so a later
        // attachView can subscribe again.
        compositeDisposable.clear()
        super.detachView()
    }

    override fun onPasswordChanged(password: String) {
        validPasswordObservable.onNext(isValidPass(password))
    }

    override fun onEmailChanged(email: String) {
        validEmailObservable.onNext(isValidEmail(email))
    }

    private fun isValidEmail(email: String): Boolean {
        val pattern = Regex(emailPattern)
        return pattern.matches(email)
    }

    private fun isValidPass(pass: String): Boolean {
        // Six or more characters: "12345" fails, "123456" passes.
        return pass.length > 5
    }

    override fun onLoginClicked(email: String, password: String) {
        if (loginEnabled) {
            when (type) {
                LoginController.LoginType.Auth -> auth(email, password)
                LoginController.LoginType.Reg -> reg(email, password)
            }
        }
    }

    override fun onBackClicked() {
        mvpView?.goBack()
    }

    private fun auth(email: String, password: String) {
        // Errors are only logged. Response codes other than the four handled here lead to no view
        // call.
        profileRepository.authProfile(email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it) {
                        is LoginResponseCode.Success -> {
                            mvpView?.goMain(true)
                        }
                        is LoginResponseCode.ExpectationFailed, is LoginResponseCode.AuthError,
                        is LoginResponseCode.NotFound -> {
                            // The message text is chosen by the stored locale.
                            mvpView?.showAuthError(it.text(prefs.getLocale(), null))
                        }
                    }
                },
                { error -> Log.e(TAG, "Got an error", error) }
            ).disposedBy(compositeDisposable)
    }

    // Registration goes on whether or not the instance id request succeeds
    private fun reg(email: String, password: String) {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            // The instance id value is not read; only email and password go on.
            proceedReg(email, password)
        }
        FirebaseInstanceId.getInstance().instanceId.addOnFailureListener {
            proceedReg(email, password)
        }

    }

    private fun proceedReg(email: String, password: String) {
        // Success opens main with false, unlike auth's true; AuthError shows a fixed text and
        // ServerMessage shows the server's own message.
        profileRepository.registrationProfile(email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it) {
                        is LoginResponseCode.Success -> {
                            mvpView?.goMain(false)
                        }

                        is LoginResponseCode.AuthError -> {
                            mvpView?.showAuthError("Auth Error")
                        }

                        is LoginResponseCode.ServerMessage -> {
                            mvpView?.showAuthError(it.message())
                        }
                    }
                },
                { error -> Log.e(TAG, "Got an error", error) }
            )
    }

    /**
     * Set by startFacebookLogin and read later in onSuccess.
     */
    private var activity: Activity? = null
    private var callback: Callback? = null

    override fun startFacebookLogin(
        activity: Activity,
        fbCallbackManager: CallbackManager,
        callback: Callback
    ) {
        this.callback = callback
        this.activity = activity
        val permissionNeeds = ArrayList<String>()
        permissionNeeds.add("public_profile")
        permissionNeeds.add("email")

        // Makes this presenter the receiver of onSuccess, onCancel and onError for results
        // delivered through fbCallbackManager.
        LoginManager.getInstance().registerCallback(fbCallbackManager, this)
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds)
    }

    override fun onSuccess(loginResult: LoginResult) {
        // Asks the Graph API for the logged-in user; a null json result ends the flow with no
        // further action.
        val request = GraphRequest.newMeRequest(loginResult.accessToken) { json, response ->

            Log.d("OAuth", "response: ${response.rawResponse}")

            if (json != null) {
                // callback!! throws if startFacebookLogin has not set it first.
                profileRepository.oAuthProfileReactFacebook("facebook", loginResult.accessToken.token, callback!!)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            // The three flags start TreeActivity as a fresh task with the older
                            // activities cleared, marked with controller "auth"; a null activity
                            // means nothing is started.
                            val intent = Intent(activity, TreeActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("controller", "auth")
                            activity?.startActivity(intent)
                        }, {
                            error ->
                            Log.e("AuthProfileReact", "getProfile", error)
                        }
                    )
            }
        }
        val parameters = Bundle()
        // Limits the reply to the id and email fields, set before the request runs.
        parameters.putString("fields", "id,email")
        request.parameters = parameters
        request.executeAsync()

    }

    /**
     * Wipes stored preferences and the local database together, so no earlier account's data is
     * left.
     */
    override fun clearData() {
        prefs.clearAll()
        dbProvider.dropBaseForNewLogin()
    }

    override fun onCancel() {
        Log.d("OAuth", "Cancel")
    }

    override fun onError(error: FacebookException) {
        Log.d("OAuth", error.localizedMessage)
        // An authorization error while a token is still held logs the SDK out, which drops that
        // token.
        if (error is FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
        }
    }
}
