/*
 * Shows the welcome screen and acts as the view half of a presenter pair: the two button clicks
 * play an optional click sound and go to GreetingPresenter, which answers through showAuth,
 * goOnboarding, finishActivity, goToBack and openReact. The presenter is attached in onStart and
 * detached in onStop, so its calls to the view fall between those two. A Conductor router attached
 * to the container in onCreate hosts the login controller, and back presses and activity results
 * reach that router and controller before the presenter.
 */
package com.drasavio.x.android.greeting

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.drasavio.R
import com.drasavio.x.android.login.LoginContract
import com.drasavio.x.android.login.LoginController
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.onboarding.OnBoardingActivity
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.util.AppAnalyticsLog
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.activity_greeting.*

class GreetingActivity : BaseActivityView(), GreetingContract.View, LoginContract.LoginActivity {
    // Plays the click sound; it is created in onCreate and released in onDestroy, so it must not
    // be used outside that span.
    private lateinit var mp: MediaPlayer
    // Conductor router over the container, attached in onCreate; onBackPressed and showAuth both
    // read it, so neither may run before onCreate.
    private lateinit var router: Router

    /**
     * Presenter of the activity
     */
    private val presenter = GreetingPresenter()

    /**
     * Login controller
     */
    private var loginController = LoginController(LoginController.LoginType.Auth)

    /**
     * Lifecycle method. When Activity start it attach this view to the presenter
     */
    override fun onStart() {
        super.onStart()
        // связываем вью с презентером
        presenter.attachView(this)
    }

    /**
     * Lifecycle method. When Activity create it set click sound ans key boards event listeners
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_greeting)

        /**
         * Sound
         */
        mp = MediaPlayer.create(this, R.raw.click)

        /**
         * Listeners for the key boards buttons
         */
        setButtonsListeners()

        btnReact.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ReactNativeActivity::class.java
                )
            )
        }

        /**
         * Attach the Conductor router to the container
         */
        router = Conductor.attachRouter(this, container, savedInstanceState)
        // With this set, popping the login controller leaves the router empty, so
        // hasRootController turns false and the next back press reaches the presenter instead of
        // stopping at the router.
        router.setPopsLastView(true)
        /**
         * Analytic
         */
        AppAnalyticsLog.createAnalyticsLog(
            "Welcome Show",
            "Показан привественный экран"
        )
    }

    /**
     * Lifecycle method. When activity stop it call presenter detach view
     */
    override fun onStop() {
        /**
         * Разрываем связку презентера с вью
         */
        presenter.detachView()
        super.onStop()
    }

    /**
     * Lifecycle method. When activity resume it asks the presenter to finish if this is not the first start
     */
    override fun onResume() {
        super.onResume()

        presenter.finishIfNotFirstStart()
    }

    override fun onDestroy() {
        Log.d("GreetingActivity", "onDestroy")
        mp.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Example: with the login controller as root, the first back press pops it; the next one,
        // with the router now empty, is handled by the presenter.
        if (router.hasRootController()) {
            router.popCurrentController()
        } else {
            presenter.onBackButtonClicked()
        }
    }

    /**
     * Listeners
     */
    private fun setButtonsListeners() {
        // Устанавливаем обработчики нажатий на кнопки

        /**
         * У меня есть аккаунт
         */
        btnHaveAccount.setOnClickListener {
            clickSound()
            presenter.onHaveAccountClicked()
        }

        /**
         * Начать
         */
        btnGetStarted.setOnClickListener {
            clickSound()
            presenter.onGetStartedClicked()
        }
    }

    /**
     * Включаем звук при нажатии на кнопки, если он разрешён в настройках
     */
    private fun clickSound() {
        // The sound plays only when the click-sound preference is on; the presenter call after it
        // runs either way.
        if (prefProvider.isSoundClickEnabled()) {
            mp.start()
        }
    }

    /**
     *  Recall activity result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        /**
         * Recall activity result for conductor first, then pass it to the login controller
         */
        super.onActivityResult(requestCode, resultCode, data)

        loginController.onActivityResult(requestCode, resultCode, data)
    }

    override fun provideControllerForLogin(): Controller {
        // Returns the field as it stands now, which showAuth may have swapped for a fresh
        // instance.
        return loginController
    }

    override fun startNavigationFromController(
        withFinish: Boolean,
        clazz: KClass<out Activity>,
        bundle: Bundle
    ) {
        startNavigation(withFinish, this, clazz, mainLayoutGreeting, bundle)
    }

    override fun showAuth() {
        AppAnalyticsLog.createAnalyticsLog(
            "Welcome Have Account Click",
            "Нажата кнопка у меня есть аккаунт на приветственном экране"
        )

        // Connectivity is checked on every tap; whatever the answer, the login screen is shown,
        // and the answer only toggles the no-connection banner.
        hasInternetConnection()
            .subscribe { hasInternet ->
                if (loginController.isDestroyed) {
                    // A destroyed controller cannot be pushed again, so a new one of the same
                    // login type replaces it; otherwise the existing instance is reused.
                    loginController = LoginController(LoginController.LoginType.Auth)
                }
                // setRoot replaces any current root, so repeated taps leave a single login
                // controller, fading in and out.
                router.setRoot(
                    RouterTransaction.with(loginController)
                        .pushChangeHandler(FadeChangeHandler())
                        .popChangeHandler(FadeChangeHandler())
                )
                isInternetConnect(hasInternet)
            }
    }

    override fun goOnboarding() {
        AppAnalyticsLog.createAnalyticsLog(
            "Welcome Get Started Click",
            "Нажата кнопка Get Started на приветственном экране"
        )
        // As in showAuth, onboarding opens whether or not there is a connection; the result only
        // drives the banner.
        hasInternetConnection()
            .subscribe { hasInternet ->
                // Открываем экран онбординга
                startNavigation(false, this, OnBoardingActivity::class, mainLayoutGreeting)
                isInternetConnect(hasInternet)
            }
    }

    override fun finishActivity(isFinish: Boolean) {
        if (isFinish) finish()
    }

    override fun goToBack() {
        // When the stored status is 0, back sends the user to the home screen through a home
        // intent instead of finishing; any other value falls through to the default back handling.
        if (prefProvider.getFirstLaunchStatus() == 0) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        } else {
            // Goes to the base class's back handling rather than the override above, so it does
            // not loop back to the presenter.
            super.onBackPressed()
        }
    }

    fun isInternetConnect(isConnected: Boolean) {
        if (isConnected) {
            noInternetConnection.visibility = View.GONE
        } else {
            noInternetConnection.visibility = View.VISIBLE
        }
    }

    override fun internetCheck(isConnected: Boolean) {
        isInternetConnect(isConnected)
    }

    override fun openReact(initialBundle: Bundle) {
        startNavigation(false, this, ReactNativeActivity::class, mainFrameLayout, initialBundle)
    }
}
