/*
 * Declares the tree screen's MVP roles. The interactor exposes topic, progress, profile, user and
 * download data both as RxJava subjects and as synchronous current-value getters, and starts,
 * resumes or pauses downloading. The presenter, bound to the View type, takes the screen's
 * actions, and the view offers the display and navigation calls. The Map<Int, Map<Int,
 * List<Topic>>> type is the module, level and topics shape that TreeAdapter takes.
 */
package com.drasavio.x.android.tree

import android.content.res.Resources
import android.os.Bundle

import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.login.LoginController
import com.drasavio.x.android.mvp.BaseInteractor
import com.drasavio.x.android.mvp.BasePresenter
import com.drasavio.x.android.mvp.MvpView
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.pojo.TreeLocalUserInfo

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

interface TreeContract {
    interface Interactor : BaseInteractor {
        fun provideTopic(): Subject<Map<Int, Map<Int, List<Topic>>>>
        /**
         * A PublishSubject gives a subscriber only values emitted after it subscribes; the
         * getCurrent methods below return values without subscribing.
         */
        fun provideProgress(): PublishSubject<List<Progress>>
        fun provideProfile(): PublishSubject<ProfileResponse>
        fun provideLocalUserInfo(): Subject<TreeLocalUserInfo>
        fun provideDownloadState(): PublishSubject<DownloadState>
        fun provideDownloadProgress(): PublishSubject<Float>
        fun launchDownloading()
        fun returnDownloading()
        fun pauseDownloading()

        fun getCurrentSortedTopicList(): Map<Int, Map<Int, List<Topic>>>
        fun isTopicDataNotNull(): Boolean
        fun getCurrentLocalUserInfo(): TreeLocalUserInfo
        /**
         * The only current-value getter here whose result may be null.
         */
        fun getCurrentProfile(): ProfileResponse?
        fun getCurrentDownloadState(): DownloadState
        fun getCurrentDownloadPercent(): Float

        fun updateEnergy(energy: Energy)
        fun getCurrentEnergy(): Energy
    }

    interface View : MvpView {
        fun setProfileEnabled(isEnabled: Boolean)
        fun showDots()
        fun hideDots()

        fun openRecreate()
        fun showTree()
        fun openTraining(initialBundle: Bundle)
        fun openTheory(initialBundle: Bundle)
        /**
         * Takes the map and the user's module and level, the same values TreeAdapter's constructor
         * needs.
         */
        fun showTopicList(sortedTopics: Map<Int, Map<Int, List<Topic>>>, module: Int, level: Int)
        /**
         * Same arguments as TreeAdapter.updateProgress.
         */
        fun reShowProgress(progressList: List<Progress>, userExpModule: Int, userExpLevel: Int)

        fun showUserInfo(stars: Int, login: String, energyAvailable: Int, timeToRefill: String?, premium: Boolean, userIconUrl: String?)

        /**
         * The percent defaults to null, so callers may pass the state alone.
         */
        fun setDownloadButtonByState(state: DownloadState, percent: Float? = null)
        fun showTopicInfo(pair: Pair<Float, Float>, topic: Topic, lessonTitle: String, isEnabled: Boolean, practice: Boolean)
        fun hideLessonInfo()
        /**
         * Defaults a missing point to (0, 0), the same fallback TreeAdapter uses for clicks
         * without a point, and the topic to null.
         */
        fun showInitTestInfo(pair: Pair<Float, Float> = Pair(0f, 0f), topic: Topic? = null, title: String)
        fun hideInitTestInfo()
        fun showTimeToRefill(s: String)

        fun openPairs()
        fun hideInitTestInfoPopup()

        fun openPaywall(initialBundle: Bundle)
        fun openSpecialOffers(initialBundle: Bundle)

        fun showTimeToRefillOffer(s: String)

        fun showUserSpecialOfferInfo(timeToRefillOffer: String?, pictureUrl: String?)

        fun openCostumes(initialBundle: Bundle)
        fun openReact(initialBundle: Bundle)

        fun showToast(s: String)

        fun openLogin(type: LoginController.LoginType)
        fun openSettings()
    }

    interface Presenter : BasePresenter<View> {
        fun recreateCheck()
        fun destroy()
        fun retreiveTopics()

        fun checkLoadingData(check: Boolean)
        /**
         * Carries the four values of TreeAdapter's click callback (topic, point, enabled flag, row
         * position) together with Resources.
         */
        fun onTopicClicked(resources: Resources, pair: Pair<Float, Float>, topic: Topic, enabled: Boolean, position: Int)

        fun onSettingsClicked()

        fun onStartClicked(topic: Topic)

        fun onStartPracticeClicked(topic: Topic)

        fun onTheoryClicked(topic: Topic)
        fun offerLoad()
        fun openYearOffer()
        fun launchTimerOffer(currentTimeTimer: Long)
        fun launchTimer(secondsToRefill: Long)
        fun openInitialOffer()

        fun onOfferButtonClicked()
        fun onPremiumButtonClicked()
        fun onCostumeClicked()
        fun onEnergyClicked()
        fun hideInitPopup()
        fun onDownloadClicked()

        fun onTestClicked()

        fun onFlagClicked()

        fun updateCostumes()

        fun openReviewDialog()
    }
}
