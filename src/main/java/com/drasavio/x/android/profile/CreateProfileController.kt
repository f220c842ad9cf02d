/*
 * Shows a profile-creation screen whose two buttons become Rx click streams: one pops this
 * controller off the router, the other replaces the whole back stack with a login controller in
 * registration mode. All subscriptions go into one disposable bag, which is cleared when the
 * controller is destroyed.
 */
package com.drasavio.x.android.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jakewharton.rxbinding2.view.RxView
import com.drasavio.R
import com.drasavio.x.android.login.LoginController
import com.drasavio.x.android.util.disposedBy
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CreateProfileController : Controller() {

    private lateinit var root: View

    private val bag: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The view must be inflated and stored in root before initClickListeners runs, because the
        // button lookups there read root.
        root = inflater.inflate(R.layout.controller_profile_create, container, false)
        initClickListeners()
        return root
    }

    override fun onDestroy() {
        bag.clear()
        super.onDestroy()
    }

    private fun initClickListeners() {
        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // double tap navigates only once.
        RxView.clicks(root.findViewById<Button>(R.id.btnLater))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { goBack() }
                .disposedBy(bag)

        RxView.clicks(root.findViewById<Button>(R.id.btnSaveProgress))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { goReg() }
                .disposedBy(bag)
    }

    private fun goReg() {
        router.setRoot(RouterTransaction.with(LoginController(LoginController.LoginType.Reg))
                .popChangeHandler(FadeChangeHandler())
                .pushChangeHandler(FadeChangeHandler()))
    }

    private fun goBack() {
        router.popCurrentController()
    }

}
