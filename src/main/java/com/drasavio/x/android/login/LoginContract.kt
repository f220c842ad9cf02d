/*
 * Defines the login screen's MVP contract: the presenter takes email and password edits, login and
 * back clicks, and a Facebook login request that carries the activity, a Facebook CallbackManager
 * and a React bridge Callback. It answers through the view by toggling the login control, showing
 * an error string, going back or opening main with an authorization flag.
 */
package com.drasavio.x.android.login

import android.app.Activity

import com.bluelinelabs.conductor.Controller
import com.facebook.CallbackManager
import com.facebook.react.bridge.Callback
import com.drasavio.x.android.mvp.BasePresenter
import com.drasavio.x.android.mvp.MvpView

interface LoginContract {

    interface View : MvpView {
        fun goMain(isAuthorized: Boolean)
        fun loginEnable(enable: Boolean)
        fun showAuthError(error: String)
        fun goBack()
    }

    interface LoginActivity {
        fun provideControllerForLogin(): Controller
    }

    interface Presenter : BasePresenter<View> {
        fun startFacebookLogin(activity: Activity, callbackManager: CallbackManager, response: Callback)
        fun clearData()
        fun onEmailChanged(email: String)
        fun onPasswordChanged(password: String)
        fun onLoginClicked(email: String, password: String)
        fun onBackClicked();
    }
}
