/*
 * Runs the settings screen as a Conductor controller. User taps go to a SettingsPresenter, and the
 * presenter sends data, loading state and navigation back through the SettingsContract.View
 * overrides. onCreateView inflates the layout, creates the click-sound player and wires the
 * listeners. onAttach and onDetach bind and unbind the presenter. onDestroy releases the player
 * and disposes the subscriptions. Every handler plays the optional click sound before calling the
 * presenter, and results from the Facebook login come back through onActivityResult.
 */
package com.drasavio.x.android.settings

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bluelinelabs.conductor.Controller
import com.facebook.CallbackManager
import com.github.silvestrpredko.dotprogressbar.DotProgressBar
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.drasavio.R
import com.drasavio.x.android.greeting.GreetingActivity
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.ui.TopPanel
import com.drasavio.x.android.util.BounceScrollView
import com.drasavio.x.android.util.disposedBy
import com.drasavio.x.android.util.millisToStringDate
import com.drasavio.x.android.util.utcToMilliseconds

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.concurrent.TimeUnit

class SettingsController : Controller(), SettingsContract.View {

    /**
     * Assigned in onCreateView. Every setter and listener finds its views through it, so any view
     * call before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var root: View
    /**
     * Created in onCreateView and released in onDestroy, so clickSound works only between those
     * two calls.
     */
    private lateinit var mp: MediaPlayer
    private val TAG = SettingsController::class.java.name
    /**
     * Collects every click subscription. It is cleared in onDestroy rather than onDetach, so the
     * subscriptions last as long as the controller.
     */
    private val bag = CompositeDisposable()
    /**
     * Built on first access, which is usually onAttach but can be the first tap.
     */
    private val presenter: SettingsPresenter by lazy {SettingsPresenter()}
    /**
     * The same instance goes to the presenter on a Facebook tap and gets the activity result in
     * onActivityResult. This lets the login flow started there receive its outcome.
     */
    private val fbCallbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        root = inflater.inflate(R.layout.controller_settings, container, false)
        mp = MediaPlayer.create(activity, R.raw.click)
        // Must run after root is assigned, because each listener looks up its view by id through
        // root.
        setListeners()
        return root
    }

    override fun onAttach(view: View) {
        Log.d(TAG, "onAttach")
        super.onAttach(view)
        // Paired with detachView in onDetach, so the presenter holds this view only while it is
        // attached.
        presenter.attachView(this)
    }

    override fun onDetach(view: View) {
        Log.d(TAG, "onDetach")
        presenter.detachView()
        super.onDetach(view)
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        mp.release()
        // clear disposes every click subscription added by setListeners.
        bag.clear()
        super.onDestroy()
    }

    /**
     * Each tappable area is wrapped in an RxView click stream. throttleFirst passes only the first
     * click in each 1-second window, so a double tap 300 ms apart reaches the presenter once. The
     * two switches use plain listeners and are not throttled.
     */
    private fun setListeners() {

        //region email clicked
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.emailArea))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    clickSound()
                    presenter.onEmailClicked()
                }.disposedBy(bag)
        //endregion

        //region premium clicked
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.premuimArea))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    clickSound()
                    presenter.onPremiumClicked()
                }.disposedBy(bag)
        //endregion

        //region password clicked
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.passwordArea))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    clickSound()
                    presenter.onPasswordClicked()
                }.disposedBy(bag)
        //endregion

        //region facebook clicked
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.fbArea))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    clickSound()
                    // The host activity is cast to AppCompatActivity, so a host of another type
                    // throws here. That error goes to the error callback below and is logged.
                    presenter.onFacebookClicked(activity as AppCompatActivity, fbCallbackManager)
                }, {
                    e -> Log.e(TAG, "Got an error", e)
                }).disposedBy(bag)
        //endregion

        //region back clicked
        RxView.clicks(root.findViewById<TopPanel>(R.id.topPanelSettings).getBackIcView())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    clickSound()
                    presenter.onBackClicked()
                }, {
                    e -> Log.e(TAG, "Got an error", e)
                }).disposedBy(bag)
        //endRegion

        //region notification switch selected
        root.findViewById<Switch>(R.id.switchNotification).setOnCheckedChangeListener { _, isChecked ->
            clickSound()

            // Fires on every state change, including changes made in code through setNotification.
            presenter.onNotificationClicked(isChecked)
        }
        //endregion

        //region audio switch selected
        root.findViewById<Switch>(R.id.switchAudio).setOnCheckedChangeListener { _, isChecked ->
            clickSound()
            // Like the notification switch, this also fires when setAudio changes the state in
            // code.
            presenter.onAudioClicked(isChecked)
        }
        //endregion

        //region feedback clicked
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.feedbackArea))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    clickSound()
                    presenter.onFeedbackClicked()
                }.disposedBy(bag)
        //endregion

        //region logout clicked
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.logoutArea))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    clickSound()
                    presenter.onLogoutClicked()
                }.disposedBy(bag)
        //endRegion
    }

    override fun setEmail(email: String, status: String) {
        root.findViewById<TextView>(R.id.txtEmail).text = email
        // Only the exact status "approved" hides the not-approved icon. Any other value shows it.
        if(status == "approved") {
            root.findViewById<ImageView>(R.id.icEmailNotApproved).visibility = View.INVISIBLE
        }else{
            root.findViewById<ImageView>(R.id.icEmailNotApproved).visibility = View.VISIBLE
        }
    }

    override fun setPremium(tariffExpire: String) {
        // An empty expiry means no premium. Then the date text is hidden and the arrow is shown,
        // as in the else branch.
        if(tariffExpire != ""){
            root.findViewById<TextView>(R.id.txtPremium).visibility = View.VISIBLE
            root.findViewById<FrameLayout>(R.id.arrowPremium).visibility = View.GONE

            val timeMillis = tariffExpire.utcToMilliseconds()
            val calendar = Calendar.getInstance()
            val curTimeMillis = calendar.timeInMillis
            // Milliseconds left until expiry. The value is negative when the expiry has already
            // passed.
            val diff : Long = timeMillis-curTimeMillis

            // 157680000000 ms is 5 × 365 × 86,400,000. An expiry one year ahead gives a diff of
            // about 31,536,000,000, which is below the limit, so the exact date is shown. An
            // expiry more than five years ahead is shown as lifetime. A past expiry also takes the
            // dated branch.
            if(diff < 157680000000 /*5 years*/) {
                root.findViewById<TextView>(R.id.txtPremium).text = resources?.getString(R.string.settings_until) +" "+timeMillis.millisToStringDate()
            }else{
                root.findViewById<TextView>(R.id.txtPremium).text = resources?.getString(R.string.settings_premium_lifetime)
            }
        }else {
            root.findViewById<TextView>(R.id.txtPremium).visibility = View.GONE
            root.findViewById<FrameLayout>(R.id.arrowPremium).visibility = View.VISIBLE
        }
    }

    override fun setFacebook(regMethod: String) {
        // Only the registration method "facebook" shows the unlink label. Any other method leaves
        // the text blank.
        if(regMethod == "facebook"){
            root.findViewById<TextView>(R.id.txtStateFb).text = resources?.getString(R.string.settings_unlink)
        }else{
            root.findViewById<TextView>(R.id.txtStateFb).text = ""
        }
    }

    override fun setAudio(checked: Boolean) {
        // Setting isChecked triggers the listener from setListeners when the value changes. That
        // plays the click sound and calls presenter.onAudioClicked.
        root.findViewById<Switch>(R.id.switchAudio).isChecked = checked
    }

    override fun setNotification(checked: Boolean) {
        // Works the same as setAudio: a change here runs presenter.onNotificationClicked and the
        // click sound.
        root.findViewById<Switch>(R.id.switchNotification).isChecked = checked
    }

    override fun setAbout(version: String) {
        root.findViewById<TextView>(R.id.idVersion).text = version
    }

    //region UI
    override fun showSettingsScroll() {
        // The logout row is toggled together with the scroll view in both show and hide.
        root.findViewById<BounceScrollView>(R.id.scrollView).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.logoutArea).visibility = View.VISIBLE
    }

    override fun hideSettingsScroll() {
        root.findViewById<BounceScrollView>(R.id.scrollView).visibility = View.GONE
        root.findViewById<RelativeLayout>(R.id.logoutArea).visibility = View.GONE
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showDots() {
        // While loading, the scroll view, logout row and top panel are all hidden. hideDots then
        // makes all of them visible, whatever state they were in before.
        root.findViewById<DotProgressBar>(R.id.dotLoader).visibility = View.VISIBLE
        root.findViewById<BounceScrollView>(R.id.scrollView).visibility = View.GONE
        root.findViewById<RelativeLayout>(R.id.logoutArea).visibility = View.GONE
        root.findViewById<TopPanel>(R.id.topPanelSettings).visibility = View.GONE
    }
    override fun hideDots() {
        root.findViewById<DotProgressBar>(R.id.dotLoader).visibility = View.GONE
        root.findViewById<BounceScrollView>(R.id.scrollView).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.logoutArea).visibility = View.VISIBLE
        root.findViewById<TopPanel>(R.id.topPanelSettings).visibility = View.VISIBLE
    }
    //endregion

    //region NAVIGATION
    override fun goBack() {
        (activity as SettingsActivity).onBackPressed()
    }

    /**
     * Not part of the view contract. Unlike the other routes, it calls startNavigation with the
     * SettingsActivity and root.
     */
    fun goCostumes(initialBundle: Bundle) {
        (activity as BaseActivityView).startNavigation(false, activity as SettingsActivity, ReactNativeActivity::class, root, initialBundle)
    }

    /**
     * Passes true as the first flag. Every other startNavigationFromController call here passes
     * false.
     */
    override fun goGreeting() {
        (activity as BaseActivityView).startNavigationFromController(true, GreetingActivity::class)
    }

    /**
     * The email, password, feedback and paywall routes all open ReactNativeActivity. Only the
     * bundle supplied by the presenter tells them apart.
     */
    override fun goEmailPopup(initialBundle: Bundle) {
        (activity as BaseActivityView).startNavigationFromController(false, ReactNativeActivity::class, initialBundle)
    }

    override fun goPasswordPopup(initialBundle: Bundle) {
        (activity as BaseActivityView).startNavigationFromController(false, ReactNativeActivity::class, initialBundle)
    }

    override fun goFeedback(initialBundle: Bundle) {
        (activity as BaseActivityView).startNavigationFromController(false, ReactNativeActivity::class, initialBundle)
    }

    override fun goPaywall(initialBundle: Bundle) {
        (activity as BaseActivityView).startNavigationFromController(false, ReactNativeActivity::class, initialBundle)
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the shared CallbackManager so the pending Facebook login can finish.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun clickSound(){
        // The preference is read on every tap, so a change takes effect immediately.
        if(presenter.getPrefsSoundClick())
            mp.start()
    }
}
