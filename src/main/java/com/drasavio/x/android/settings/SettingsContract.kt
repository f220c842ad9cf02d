/*
 * Defines the MVP pair for the settings screen. The presenter receives user actions from the view
 * and answers through view setters, the dots and scroll visibility toggles, snackbars and
 * navigation methods. Every navigation method except goGreeting and goBack takes a Bundle for the
 * next screen.
 */
package com.drasavio.x.android.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.drasavio.x.android.mvp.BasePresenter
import com.drasavio.x.android.mvp.MvpView

interface SettingsContract {

    interface View: MvpView {
        fun setNotification(checked: Boolean)
        fun setAudio(checked: Boolean)
        /**
         * The email and its status arrive together, both as plain strings.
         */
        fun setEmail(email: String, status: String)
        fun setFacebook(regMethod:String)
        fun setPremium(tariffExpire:String)
        fun setAbout(version: String)
        fun showDots()
        fun hideDots()
        fun showSettingsScroll()
        fun hideSettingsScroll()
        fun showSnackbar(message: String)
        fun goFeedback(initialBundle: Bundle)
        fun goEmailPopup(initialBundle: Bundle)
        fun goPasswordPopup(initialBundle: Bundle)
        fun goPaywall(initialBundle: Bundle)
        fun goGreeting()
        fun goBack()
    }

    interface Presenter: BasePresenter<SettingsContract.View> {
        /**
         * Takes the host activity and the Facebook callback manager so the login flow can start
         * from that activity and report back through the manager.
         */
        fun onFacebookClicked(activity: AppCompatActivity,
                              fbCallbackManager: CallbackManager)
        fun onNotificationClicked(checked: Boolean)
        fun onAudioClicked(checked: Boolean)
        fun onEmailClicked()
        fun onPasswordClicked()
        fun onPremiumClicked()
        fun onFeedbackClicked()
        fun onLogoutClicked()
        fun onRegClicked()
        fun onBackClicked()
    }
}
