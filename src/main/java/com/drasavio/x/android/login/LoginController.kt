/*
 * A Conductor screen for signing in or signing up: onCreateView styles the layout by LoginType,
 * then wires debounced email and password edits and throttled button clicks into a LoginPresenter.
 * The presenter answers through the View callbacks loginEnable, showAuthError, goMain and goBack.
 * It is attached in onAttach and detached in onDetach, while the Rx subscriptions gathered in
 * compositeDisposable are cleared in onDestroy. Activity results are passed on to the Facebook
 * callback manager.
 */
package com.drasavio.x.android.login

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.facebook.CallbackManager
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.drasavio.R
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.tree.TreeActivity
import com.drasavio.x.android.util.disposedBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.controller_login.view.*
import java.util.concurrent.TimeUnit

class LoginController(
        private var type: LoginType = LoginType.Auth
) : Controller(), LoginContract.View {

    /**
     * Set in onCreateView; loginEnable, showAuthError and goMain read it, so they must not run
     * before the view is inflated.
     */
    private lateinit var root: View
    private val TAG: String = LoginController::class.java.name
    /**
     * Built on first access, using the value of type at that moment.
     */
    private val presenter by lazy { LoginPresenter(type) }
    private val compositeDisposable = CompositeDisposable()
    private val fbCallbackManager = CallbackManager.Factory.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        root = inflater.inflate(R.layout.controller_login, container, false)
        // The button starts disabled and is turned on only through loginEnable, which the
        // presenter calls.
        root.btnLogin.isEnabled = false
        // This colour state list stays for Auth; the Reg branch replaces it with plain white.
        root.btnLogin.setTextColor(resources?.getColorStateList(R.color.login_button))
        when (type) {
            LoginType.Reg -> {
                resources?.let {
                    root.topPanel.setCenterTitle(it.getString(R.string.login_sign_up))
                }
                root.btnLogin.text = resources?.getString(R.string.login_sign_up_btn)
                root.btnLogin.setTextColor(Color.WHITE)
                root.btnLogin.background = ContextCompat.getDrawable(container.context, R.drawable.bg_button_green_round_corner)
                // Sign-up hides the Facebook button and swaps the login mascot for the
                // registration one.
                root.btnFb.visibility = View.GONE
                root.mascotLogin.visibility = View.GONE
                root.mascotReg.visibility = View.VISIBLE
            }
            LoginType.Auth -> {
                resources?.let {
                    root.topPanel.setCenterTitle(it.getString(R.string.login_sign_in))
                }
                root.btnLogin.text = resources?.getString(R.string.login_sign_in_btn)
                root.mascotLogin.visibility = View.VISIBLE
                root.mascotReg.visibility = View.GONE
            }
            else -> {}
        }
        // Both helpers subscribe to views of the root just inflated, so they must run after root
        // is assigned.
        checkPasswordAndEmailField()
        setClickListeners()
        return root
    }

    /**
     * Reg selects the sign-up look, Auth the sign-in look; Auth is the constructor default.
     */
    enum class LoginType { Reg, Auth }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.attachView(this)
    }

    override fun onDetach(view: View) {
        presenter.detachView()
        super.onDetach(view)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }


    fun goLogin() {

    }

    override fun loginEnable(loginEnabled: Boolean) {
        root.btnLogin.isEnabled = loginEnabled
    }

    /**
     * Each click stream uses throttleFirst over one second, so taps at 0 ms and 600 ms give one
     * event and a tap at 1100 ms gives a second.
     */
    private fun setClickListeners() {
        // LogIn
        RxView.clicks(root.btnLogin)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    // Fields are read at click time, not taken from the debounced text streams.
                    val email = root.emailInput.text.toString()
                    val password = root.passwordInput.text.toString()
                    presenter.onLoginClicked(email, password)
                }, {
                    Log.e(TAG, "Got an error", it)
                }).disposedBy(compositeDisposable)
        RxView.clicks(root.btnFb)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({

                }, {
                    Log.e(TAG, "Got an error", it)
                }).disposedBy(compositeDisposable)
        RxView.clicks(root.topPanel.getBackIcView())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    presenter.onBackClicked()
                }, {
                    Log.e(TAG, "Got an error", it)
                }).disposedBy(compositeDisposable)
    }

    /**
     * skip(1) drops the value textChanges emits on subscribe, and debounce waits 400 ms of quiet:
     * typing "a" then "ab" 100 ms apart sends only "ab". observeOn moves delivery back to the main
     * thread after debounce's timer.
     */
    private fun checkPasswordAndEmailField() {
        RxTextView.textChanges(root.passwordInput)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val password = it.toString()
                    presenter.onPasswordChanged(password)
                }, {
                    Log.e(TAG, "Got an error", it)
                }).disposedBy(compositeDisposable)

        RxTextView.textChanges(root.emailInput)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val email = it.toString()
                    presenter.onEmailChanged(email)
                }, {
                    Log.e(TAG, "Got an error", it)
                }).disposedBy(compositeDisposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the Facebook SDK see results of the activities it launched.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun showAuthError(text: String) {
        Snackbar.make(root, text, Snackbar.LENGTH_LONG).show()
        // The message is both shown to the user and logged under the tag "AuthError".
        Log.d("AuthError", text)
    }

    override fun goMain(isAuth: Boolean) {
        // After 200 ms: inside TreeActivity, clear presenter data when isAuth is true, pop this
        // controller and have the activity recreate; in any other activity, navigate to
        // TreeActivity.
        root.postDelayed({
            if (activity is TreeActivity) {
                if (isAuth) {
                    presenter.clearData()
                }
                router.popCurrentController()
                (activity as TreeActivity).openRecreate()
            } else {
                (activity as BaseActivityView)
                        .startNavigationFromController(true, TreeActivity::class)
            }
        }, 200)

    }

    override fun goBack() {
        // Removes this controller from the router's back stack.
        router.popCurrentController()
    }
}
