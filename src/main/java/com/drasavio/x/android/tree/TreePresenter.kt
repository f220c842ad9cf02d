/*
 * Drives the tree screen for its view. On attach it subscribes to the interactor's profile,
 * progress, local user info, offer and download-state streams and pushes each result to the view
 * on the main thread; topics and costumes load later, through retreiveTopics. Topic, costume,
 * energy, offer, settings and premium clicks each build an InitialData payload, serialize it with
 * Gson under the "string_props" key of a Bundle, and ask the view to open a training, a React
 * screen, the paywall or the offers screen. Two CountDownTimers count down energy refill and offer
 * expiry. A four-state download machine is kept in downloadState, and subscriptions added to the
 * shared bag end on detachView, so attachView must run again to re-subscribe.
 */
package com.drasavio.x.android.tree

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.drasavio.R
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.api.scheme.response.UserResponse
import com.drasavio.x.android.costume.CostumeEntity
import com.drasavio.x.android.costume.CostumeInteractor
import com.drasavio.x.android.costume.OfferInteractor
import com.drasavio.x.android.mvp.BasePresenterImpl
import com.drasavio.x.android.offer.OfferEntity
import com.drasavio.x.android.pojo.CostumesScreenProperties
import com.drasavio.x.android.pojo.EnergyProperty
import com.drasavio.x.android.pojo.EnergyScreenProperties
import com.drasavio.x.android.pojo.InitialData
import com.drasavio.x.android.pojo.OffersScreenProperties
import com.drasavio.x.android.pojo.OnlyScreenProperties
import com.drasavio.x.android.pojo.ProfileProperty
import com.drasavio.x.android.pojo.ScreenAndUaCongigProperties
import com.drasavio.x.android.pojo.UaConfigProperty
import com.drasavio.x.android.pojo.WinstickProperty
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.util.AppAnalyticsLog
import com.drasavio.x.android.util.INIT_OFFER_REMOTE_CONFIG_FIELD
import com.drasavio.x.android.util.checkDay
import com.drasavio.x.android.util.createInitDataTheory
import com.drasavio.x.android.util.createInitDataTraining
import com.drasavio.x.android.util.disposedBy
import com.drasavio.x.android.util.getLocalizedResources
import com.drasavio.x.android.util.millisToString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.koin.standalone.inject

/**
 * The CompositeDisposable comes from outside and is cleared in detachView, so the subscriptions in
 * it last for one view attachment, not for the presenter's whole life.
 */
class TreePresenter(private val bag: CompositeDisposable) : BasePresenterImpl<TreeContract.View>(),
    TreeContract.Presenter {

    /**
     * Koin resolves these dependencies lazily on first access. The init block reads
     * treeInteractor, so that one is resolved while the presenter is being constructed.
     */
    internal val prefProvider: PrefProvider by inject()
    private val costumeInteractor: CostumeInteractor by inject()
    internal val offerInteractor: OfferInteractor by inject()
    private val treeInteractor: TreeInteractor by inject()
    private val appContext: Context by inject()
    private val remoteConfig: FirebaseRemoteConfig by inject()

    /**
     * Local copy of the download state. It is replaced from the interactor in init, again in
     * attachView and on each provideDownloadState emission, and changed directly by
     * setDownloadProcessByState when a click toggles it.
     */
    private var downloadState = DownloadState.Start
    /**
     * Holds the inverse of the flag given to checkLoadingData. True lets attachView show the
     * init-test hint and fetch progress; false makes it show loading dots instead.
     */
    private var isDataLoadingChecked = true

    /**
     * Both timers exist only after launchTimer or launchTimerOffer has run with a non-zero time.
     * For that reason destroy guards timerOffer with its flag and guards timer with a catch.
     */
    private lateinit var timer: CountDownTimer
    private lateinit var timerOffer: CountDownTimer

    /**
     * The launch flags are set when a timer starts and cleared when it is cancelled or finishes.
     * The launch methods read them to cancel a running countdown before starting a new one.
     */
    internal var isTimerLaunched = false
    private var isTimerOfferLaunched = false
    /**
     * Milliseconds left on the energy timer at its last tick. onEnergyClicked adds the current
     * time to this value to send an absolute refill moment.
     */
    internal var realTimerTime: Long = 0
    private var starCount = 0
    private var costumeLoadSubscription: Disposable? = null
    private var topicLoadSubscription: Disposable? = null
    /**
     * Keeps only the most recent download-progress subscription, so the Downloaded branch can
     * dispose it.
     */
    private var downloadingSubscribe: Disposable? = null
    /**
     * Profile cached from the local database stream. Most payload builders read user fields from
     * it, and the training, practice and theory builders throw when it is still null.
     */
    internal var profile: ProfileResponse? = null

    /**
     * First topic from the last topic emission. The greeting-test check reads it to decide whether
     * the initial-test hint is shown.
     */
    private var lastReceivedFirstTopic: Topic? = null
    /**
     * Read from the interactor on every access, so the greeting-test check always sees the
     * interactor's current value.
     */
    private val lvlTestCompleted: Boolean get() = treeInteractor.isLvlTestCompleted

    init {

        downloadState = treeInteractor.getCurrentDownloadState()

        // A download found running while the presenter is built is paused here. attachView
        // re-reads the state from the interactor afterwards, so the local value at this point is
        // only provisional.
        if (downloadState == DownloadState.Downloading) {
            treeInteractor.pauseDownloading()
        }
    }

    override fun attachView(view: TreeContract.View) {
        super.attachView(view)

        // The hint uses the topic kept from an earlier emission. Before retreiveTopics has
        // delivered one, that topic is null, a null topic counts as not completed, and so the hint
        // is shown.
        if (isDataLoadingChecked)
            showOrHideInitTestInfo(lastReceivedFirstTopic)

        // The profile stream caches the profile, copies the native and foreign language codes into
        // preferences, then runs recreateCheck.
        treeInteractor.provideProfileFromDb()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profileEntity ->
                profile = profileEntity
                // A null language code leaves the stored preference as it is.
                profileEntity.user.native?.let { prefProvider.setLocale(it) }
                profileEntity.user.foreign?.let { prefProvider.setForeign(it) }
                // Opens the recreate flow only when the stored first-launch status equals 1.
                recreateCheck()
            }, { Log.e("TreePresenter", "provideProfileFromDb error", it) })
            .disposedBy(bag)

        treeInteractor.provideProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // checkProgress returns a pair. Its first and second parts go to reShowProgress
                // together with the emitted progress, and local user info is fetched again.
                val checkedProgress = treeInteractor.checkProgress()
                treeInteractor.fetchLocalUserInfo()
                mvpView?.reShowProgress(it, checkedProgress.first, checkedProgress.second)
            }, { Log.e("TreePresenter", "provideProgress error", it) })
            .disposedBy(bag)


        treeInteractor.provideLocalUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The emitted value itself is ignored. All six values are read from the
                // interactor's current local user info.
                mvpView?.showUserInfo(
                    treeInteractor.getCurrentLocalUserInfo().localUserInfoStars,
                    treeInteractor.getCurrentLocalUserInfo().localUserInfoLogin,
                    treeInteractor.getCurrentLocalUserInfo().localUserInfoEnergyAvailable,
                    treeInteractor.getCurrentLocalUserInfo().localUserInfoTimeToRefillStr,
                    treeInteractor.getCurrentLocalUserInfo().localUserInfoPremiumStatus,
                    treeInteractor.getCurrentLocalUserInfo().localUserInfoCostumeIcon
                )
                // Restarts the energy countdown from localUserInfoTimeToRefill, a value in
                // seconds. launchTimer multiplies it by 1000 and ignores 0.
                if (treeInteractor.isTimeToRefillNotNull)
                    launchTimer(treeInteractor.getCurrentLocalUserInfo().localUserInfoTimeToRefill)
            }, { Log.e("TreePresenter", "provideLocalUserInfo error", it) })
            .disposedBy(bag)

        offerInteractor.getOffers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the first offer is used. Example: a dateUntil one hour ahead gives a
                // timeLeft of 3,600,000 ms, which is shown as text and then counted down.
                if (it.isNotEmpty()) {
                    val timeLeft = DateTime(it[0].dateUntil).millis - DateTime.now().millis
                    mvpView?.showUserSpecialOfferInfo(timeLeft.millisToString(), it[0].picture)

                    // The offer countdown runs from now to dateUntil. It starts only when the offer
                    // has not expired yet.
                    if (timeLeft > 0)
                        launchTimerOffer(timeLeft)
                }
            }, { Log.e("TreePresenter", "getOffers error", it) })
            .disposedBy(bag)

        treeInteractor.provideDownloadState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each state change from the interactor replaces the local state and applies it
                // again without toggling, which resubscribes to progress in Start and Pause.
                downloadState = it
                setDownloadProcessByState()
            }, { Log.e("TreePresenter", "provideDownloadState error", it) })
            .disposedBy(bag)

        // Reads the state synchronously so the button is set before the stream emits.
        downloadState = treeInteractor.getCurrentDownloadState()

        // Downloaded only updates the button. Start and Pause go through
        // setDownloadProcessByState, which subscribes to progress, and Pause also gets the stored
        // percent. Downloading without a toggle changes nothing here.
        if (downloadState != DownloadState.Downloaded) {
            setDownloadProcessByState()
            if (downloadState == DownloadState.Pause)
                mvpView?.setDownloadButtonByState(downloadState,treeInteractor.getCurrentDownloadPercent())
        } else {
            mvpView?.setDownloadButtonByState(downloadState)
        }

        // These fetches start after all the subscriptions above are in place.
        treeInteractor.fetchCommonData()

        // While loading is being checked (the flag is false), dots are shown instead of fetching
        // progress; startLoadCostumes hides them once its costume load ends.
        if (!isDataLoadingChecked) mvpView?.showDots()
        else treeInteractor.fetchProgress()

        // A profile that is already cached is refreshed from the interactor's current profile. A
        // null profile waits for the database stream.
        if (profile != null) {
            profile = treeInteractor.getCurrentProfile()
        }

    }

    /**
     * Reloads costumes once for each purchase flag. The flag is cleared before the load starts, so
     * a failed load is not retried by the next call.
     */
    override fun updateCostumes() {
        if (prefProvider.isUpdateCostumeAfterBuy()) {
            prefProvider.setUpdateCostumeAfterBuy(false)
            costumeInteractor.loadCostumes()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { Log.e("TreePresenter", "loadCostumes error", it) })
                .disposedBy(bag)
        }
    }

    fun updateTopics() {
        treeInteractor.fetchTopic()
    }

    /**
     * Tags crash reports with the stored user id, converted with toString.
     */
    fun setUserIdentifier() {
        val userId = prefProvider.getUserId()
        Log.d("userID",userId.toString())
        Crashlytics.setUserIdentifier(userId.toString())
    }

    override fun retreiveTopics() {
        Log.d("showRetriveTopics2", "showRetriveTopics2")
        // firstElement takes only the first emission and then completes, so later topic updates
        // need another call to this method.
        treeInteractor.provideTopic()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe({
                // Topics are shown only when the result is not empty and the first-launch status
                // is above 1. A status of exactly 1 is the case recreateCheck reacts to.
                if (it.isNotEmpty()
                    && prefProvider.getFirstLaunchStatus() > 1
                ) {
                    Log.d("showRetriveTopics", "showRetriveTopics")
                    val checkedProgress = treeInteractor.checkProgress()
                    mvpView?.showTopicList(it, checkedProgress.first, checkedProgress.second)
                    // The greeting-check topic comes from index 1 and then get(1) of the emitted
                    // result. A null at either step gives a null topic, which counts as not
                    // completed.
                    lastReceivedFirstTopic = it[1]?.get(1)?.first()
                    // Costume loading gets the first topic of this emission.
                    startLoadCostumes(lastReceivedFirstTopic)
                }
            }, { Log.e("TreePresenter", "provideTopic error", it) })
            .disposedBy(bag)
    }

    /**
     * The costume load is used only as a completion signal. On success or error the dots are
     * hidden and the language/user change flag is cleared, but only success refreshes the
     * init-test hint.
     */
    private fun startLoadCostumes(lastReceivedFirstTopic: Topic?) {
        costumeInteractor.getAnyCostume()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showOrHideInitTestInfo(lastReceivedFirstTopic)
                mvpView?.hideDots()
                prefProvider.setIsChangeLanguageOrUser(false)
            }, {
                Log.e("TreePresenter", "loadCostumes error", it)
                mvpView?.hideDots()
                prefProvider.setIsChangeLanguageOrUser(false)
            }
            )
            .disposedBy(bag)
    }


    /**
     * Shows the initial-test prompt while the greeting test counts as not completed, and hides it
     * otherwise.
     */
    internal fun showOrHideInitTestInfo(topic: Topic?) {
        if (!checkIfGreetingTestCompleted(topic)) {
            val resultTitle = getInitialTestTitle()
            mvpView?.showInitTestInfo(title = resultTitle)
        } else {
            mvpView?.hideInitTestInfo()
        }
    }


    /**
     * clear disposes every subscription added with disposedBy and leaves the bag usable for the
     * next attach. The profile, progress and offer streams stop until attachView runs again.
     */
    override fun detachView() {
        bag.clear()
        super.detachView()
    }

    /**
     * The offer timer is cancelled only when its flag is set. The energy timer is cancelled inside
     * a catch, because it may never have been assigned.
     */
    override fun destroy() {
        if (isTimerOfferLaunched) timerOffer.cancel()
        try {
            timer.cancel()
        } catch (e: UninitializedPropertyAccessException) {
            Log.e("Exception", e.message)
        }
    }

    override fun onTopicClicked(
        resources: Resources,
        pair: Pair<Float, Float>,
        topic: Topic,
        enabled: Boolean,
        position: Int
    ) {
        // Counts the trainings one difficulty above the topic's current difficulty. A null
        // trainings list makes this count null.
        val nextDifficultyTrainingCount = topic.trainings?.count { training ->
            training.difficulty == topic.progress.difficulty + 1
        }

        // Remaining trainings are the count minus the completed share, rounded. Example: 4
        // trainings at progress 0.6 give 4 - round(2.4) = 4 - 2 = 2.
        val trainingCount =
            (nextDifficultyTrainingCount!! - (nextDifficultyTrainingCount * topic.progress.progress).roundToInt())
        val lessonsRemainingString =
            resources.getQuantityString(R.plurals.tree_popup_lesson_count, trainingCount, trainingCount)

        // A "test" topic logs its own event. Every other type logs the topic id, its position in
        // the list and the available energy.
        if (topic.type != "test") {

            AppAnalyticsLog.createAnalyticsLog(
                "Tree Topic Click",
                "Нажата иконка топика",
                mutableListOf(
                    Pair("topic_id", topic.id.toString()),
                    Pair("topic_order", position.toString()),
                    Pair<String, String>(
                        "available_energy",
                        prefProvider.getEnergyFromPref().available.toString()
                    )
                )
            )

        } else {

            AppAnalyticsLog.createAnalyticsLog(
                "Tree Test Click",
                "Нажата кнопка теста"
            )

        }

        // A non-zero count leads to the initial-test prompt or the lesson popup, and zero leads to
        // the practice popup. Example: 4 trainings at progress 0.9 give 4 - round(3.6) = 0, so
        // practice is offered.
        if (trainingCount != 0) {
            //Donot have practices
            if (!checkIfGreetingTestCompleted(topic) && prefProvider.isShowInitPopup()) {
                // The prompt shows only while the greeting test is pending and the user has not
                // dismissed it through hideInitPopup.
                val resultTitle = getInitialTestTitle()
                mvpView?.showInitTestInfo(pair, topic, resultTitle)
            } else {
                mvpView?.hideInitTestInfo()
                // Regular topics open the lesson popup and test topics start training at once. Any
                // other type does nothing on this path.
                if (topic.type == "regular")
                    mvpView?.showTopicInfo(
                        pair,
                        topic,
                        lessonsRemainingString, enabled, false
                    )
                else if (topic.type == "test")
                    startTrainOrPractice(topic, false)
            }
        } else {
            //Have practice

            mvpView?.hideInitTestInfo()

            // The practice popup passes true as its last flag, and the lesson popup above passes
            // false.
            val practiceRemainingString =
                resources.getString(R.string.tree_popup_practice_count)
            mvpView?.showTopicInfo(
                pair,
                topic,
                practiceRemainingString, enabled, true
            )
        }
    }

    /**
     * Builds the title with resources for the stored locale combined with the device country. It
     * inserts the Spanish language name when the foreign language is "es" and the English name
     * otherwise. It also hides the lesson popup, so callers that show the prompt need not do it.
     */
    private fun getInitialTestTitle(): String {
        val locale = prefProvider.getLocale()
        val currentLocale = Locale(locale, Locale.getDefault().country)
        val localizedResources = appContext.getLocalizedResources(currentLocale)
        val resultTitle = localizedResources.getString(
            R.string.tree_popup_initial_title,
            if (profile?.user?.foreign == "es")
                localizedResources.getString(R.string.tree_popup_initial_title_lang_es)
            else localizedResources.getString(R.string.tree_popup_initial_title_lang_en)
        )
        mvpView?.hideLessonInfo()
        return resultTitle
    }

    /**
     * A null topic counts as not completed. Otherwise the test counts as completed if the level
     * test is done, or if the topic is not module 1 level 1, or if it has any progress or
     * difficulty. Example: module 1, level 1, progress 0, difficulty 0 and no level test give
     * false.
     */
    private fun checkIfGreetingTestCompleted(topic: Topic?): Boolean = topic != null
            && (lvlTestCompleted
            || topic.module != 1 || topic.level != 1 || topic.progress.progress > 0 || topic.progress.difficulty > 0)


    override fun onStartClicked(topic: Topic) {
        startTrainOrPractice(topic, false)
    }

    /**
     * Practice and training share one path through startTrainOrPractice, and only the practice
     * flag differs.
     */
    override fun onStartPracticeClicked(topic: Topic) {
        startTrainOrPractice(topic, true)
    }

    override fun onTheoryClicked(topic: Topic) {
        openTheory(topic)
    }

    /**
     * Starts the test from the first topic at index 0 and then get(1) of the sorted list. Nothing
     * happens when the topic data is missing or the lookup gives null.
     */
    override fun onTestClicked() {
        if (treeInteractor.isTopicDataNotNull()) {

            val currentTopicList = treeInteractor.getCurrentSortedTopicList()
            val topic = currentTopicList[0]?.get(1)?.first()

            if (topic != null) {
                startTrainOrPractice(topic, false)
            }

        }
    }

    /**
     * Stores the dismissal, so onTopicClicked stops showing the initial-test prompt.
     */
    override fun hideInitPopup() {
        prefProvider.saveShowInitPopup(false)
        mvpView?.hideInitTestInfo()
    }

    private fun startTraining(
        topic: Topic,
        costume: CostumeEntity?
    ) {
        val bundle = Bundle()
        val gson = Gson()
        val energy = treeInteractor.getCurrentEnergy()
        // The payload targets the next difficulty: a current difficulty of 0 gives 1.
        val difficulty = topic.progress.difficulty + 1
        // A registration method of "void" marks a guest, who is sent as not registered and named
        // "Guest".
        val isLogin = profile?.user?.regMethod != "void"
        val isPremium = profile?.user?.premium ?: false
        val userName = if (profile?.user?.regMethod != "void") profile?.user?.login else "Guest"
        bundle.putString(
            "string_props",
            gson.toJson(
                topic.createInitDataTraining(
                    prefProvider = prefProvider,
                    difficulty = difficulty,
                    energy = energy,
                    starCount = starCount,
                    registered = isLogin,
                    isPremium = isPremium,
                    userName = userName,
                    profileResponse = profile ?: throw KotlinNullPointerException("Profile is Null"),
                    practice = false,
                    costume = costume,
                    flagCostumeIsNeed = true
                )
            )
        )
        mvpView?.hideLessonInfo()
        mvpView?.hideInitTestInfo()
        // The view opens the training 200 ms later, on a Handler bound to the current thread's
        // looper, after both popups have been hidden.
        Handler().postDelayed({
            mvpView?.openTraining(bundle)
        }, 200)
    }

    /**
     * Finds the costume whose id matches the profile's costumeId, or null when none matches, then
     * builds the training or practice payload with it.
     */
    fun startTrainOrPractice(topic: Topic, practice: Boolean) {
        costumeInteractor.getCostumes()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Dots are shown when the subscription starts. Only the error path hides them in
                // this method.
                mvpView?.showDots()
            }
            .subscribe({ listOfCostume ->
                val costume = listOfCostume.filter { costumeEntity ->
                    costumeEntity.id == profile?.user?.costumeId // id костюма, которые надет на юзера
                }.firstOrNull()

                if (practice) {
                    startPractice(topic, costume)
                } else {
                    startTraining(topic, costume)
                }
            }, {
                Log.e("TreePresenter", "getCostumes error", it)
                mvpView?.hideDots()
            })
    }

    /**
     * Builds the same payload as startTraining, except that practice is true.
     */
    fun startPractice(topic: Topic, costume: CostumeEntity?) {
        val bundle = Bundle()
        val gson = Gson()
        val energy = treeInteractor.getCurrentEnergy()
        val difficulty = topic.progress.difficulty + 1
        val isLogin = profile?.user?.regMethod != "void"
        val isPremium = profile?.user?.premium ?: false
        val userName = if (profile?.user?.regMethod != "void") profile?.user?.login else "Guest"

        bundle.putString(
            "string_props",
            gson.toJson(
                topic.createInitDataTraining(
                    prefProvider = prefProvider,
                    difficulty = difficulty,
                    energy = energy,
                    starCount = starCount,
                    registered = isLogin,
                    isPremium = isPremium,
                    userName = userName,
                    profileResponse = profile ?: throw KotlinNullPointerException("Profile is Null"),
                    practice = true,
                    costume = costume,
                    flagCostumeIsNeed = true
                )
            )
        )

        mvpView?.hideLessonInfo()
        mvpView?.hideInitTestInfo()

        Handler().postDelayed({
            mvpView?.openTraining(bundle)
        }, 200)
    }

    /**
     * The theory payload carries the profile and a ProfileProperty. A null profile throws in the
     * first argument, before the second one is built.
     */
    private fun openTheory(topic: Topic) {
        val bundle = Bundle()
        val gson = Gson()
        bundle.putString(
            "string_props",
            gson.toJson(
                topic.createInitDataTheory(
                    profileResponse = profile ?: throw KotlinNullPointerException("Profile is Null"),
                    profileProperty = getProfileProperty(profile!!.user)
                )
            )
        )
        mvpView?.hideLessonInfo()
        mvpView?.hideInitTestInfo()
        Handler().postDelayed({
            mvpView?.openTraining(bundle)
        }, 200)
    }

    /**
     * Chains two loads, costumes first and then offers. The costume screen opens with the full
     * costume list, the worn costume and all offers only after both loads succeed.
     */
    override fun onCostumeClicked() {

        AppAnalyticsLog.createAnalyticsLog(
            "Tree Costumes Click",
            "Нажата кнопка с йети (профайл)"
        )

        costumeInteractor.getCostumes()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                mvpView?.showDots()
            }
            .subscribe({ listOfCostume ->
                val costume = listOfCostume.filter { costumeEntity ->
                    costumeEntity.id == profile?.user?.costumeId
                }.firstOrNull()
                offerInteractor.getOffers()
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ offers ->
                        val bundle = Bundle()
                        bundle.putString(
                            "string_props",
                            getCostumeScreenJsonParams(profile?.user, listOfCostume, costume, offers)
                        )
                        mvpView?.hideDots()
                        mvpView?.openReact(bundle)
                    }, { Log.e("TreePresenter", "getOffers error", it) })
            }, { Log.e("TreePresenter", "getCostumes error", it) })
    }

    /**
     * Triggers an offer load. The result is ignored and only errors are logged.
     */
    override fun offerLoad() {
        offerInteractor.loadOffers()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe({ }, { Log.e("TreePresenter", "loadOffers error", it) })
    }

    override fun onFlagClicked() {
        mvpView?.openPairs()
    }

    /**
     * The paywall payload carries the screen name, the native locale ("ru" when unknown) and the
     * UA config block, rewards and tier from preferences.
     */
    override fun onPremiumButtonClicked() {
        val locale = profile?.user?.native ?: "ru"
        val block = prefProvider.getBlock()
        val rewards = prefProvider.getRewards()
        val tier = prefProvider.getTier()
        val initialData =
            InitialData(ScreenAndUaCongigProperties(
                screen = "paywall",
                locale = locale,
                uaConfig = UaConfigProperty(block,rewards,tier)))
        val bundle = Bundle()
        bundle.putString("string_props", Gson().toJson(initialData))
        mvpView?.openPaywall(bundle)
    }

    override fun onOfferButtonClicked() {

        AppAnalyticsLog.createAnalyticsLog("Tree Offers Click", "Нажата кнопка с оффера")

        offerInteractor.getOffers()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe({
                val bundle = Bundle()
                bundle.putString("string_props", getOffersScreenJsonParams(profile?.user, it))
                mvpView?.openSpecialOffers(bundle)
            }, { Log.e("TreePresenter", "getOffers error", it) })
    }

    /**
     * Needs a non-empty offer list, because only offers[0] is sent to the offers screen.
     */
    private fun getOffersScreenJsonParams(profile: UserResponse?, offers: List<OfferEntity>): String {
        val gson = Gson()

        val initialData = InitialData(
            data = OffersScreenProperties(
                locale = profile?.native ?: "ru",
                profile = getProfileProperty(profile),
                offer = offers[0]
            )
        )
        return gson.toJson(initialData)
    }

    internal fun getCostumeScreenJsonParams(
        profile: UserResponse?,
        costumes: List<CostumeEntity>,
        costume: CostumeEntity?,
        offers: List<OfferEntity>
    ): String {
        // All winstick, energy and UA config values come from the object that checkDay returns,
        // not from prefProvider directly.
        val checkedDayInfo = prefProvider.checkDay()

        val gson = Gson()
        val initialData =
            InitialData(
                data = CostumesScreenProperties(
                    locale = profile?.native ?: "ru",
                    profile = getProfileProperty(profile),
                    costumes = costumes,
                    winstick = WinstickProperty(
                        winstick_current = checkedDayInfo.getCurrentWinstick(),
                        winstick_goal = checkedDayInfo.getWinstickGoal(),
                        winstick_day_number = checkedDayInfo.getWinstickDayNumber(),
                        winstick_rewarded = checkedDayInfo.isWinstickRewarded()
                    ),
                    energy = checkedDayInfo.getEnergyFromPref(),
                    costume = costume,
                    offers = offers,
                    uaConfig = UaConfigProperty(
                        block = checkedDayInfo.getBlock(),
                        rewards = checkedDayInfo.getRewards(),
                        tier = checkedDayInfo.getTier()
                    )
                )
            )

        return gson.toJson(initialData)
    }

    /**
     * A null user gives id -1, registered true, premium false and a null name. A "void" user gives
     * registered false and the name "Guest".
     */
    private fun getProfileProperty(user: UserResponse?): ProfileProperty {
        return ProfileProperty(
                            id = user?.id ?: -1,
                            registered = (user?.regMethod != "void"),
                            isPremium = user?.premium ?: false,
                            name = if (user?.regMethod != "void") user?.login else "Guest",
                            audioTrainings =  prefProvider.isAudioEnabled())
    }

    /**
     * Guests (regMethod "void") get the ask_for_register React screen instead of settings. A null
     * profile opens settings.
     */
    override fun onSettingsClicked() {
        if (profile?.user?.regMethod == "void") {
            val screenName = "ask_for_register"
            val locale = profile?.user?.native ?: "ru"
            val block = prefProvider.getBlock()
            val rewards = prefProvider.getRewards()
            val tier = prefProvider.getTier()
            val initialData =
                InitialData(ScreenAndUaCongigProperties(
                    screen = screenName,
                    locale = locale,
                    uaConfig = UaConfigProperty(block, rewards, tier)))
            val bundle = Bundle()
            bundle.putString("string_props", Gson().toJson(initialData))
            mvpView?.openReact(bundle)
        } else mvpView?.openSettings()
    }

    /**
     * Gated by a remote config boolean. When it is on, the method records that the initial offer
     * was shown and then opens it.
     */
    override fun openInitialOffer() {
        if (remoteConfig.getBoolean(INIT_OFFER_REMOTE_CONFIG_FIELD)) {
            prefProvider.setIsInitialShow(true)
            val screenName = "initial_offer"
            val locale = profile?.user?.native ?: "ru"
            val block = prefProvider.getBlock()
            val rewards = prefProvider.getRewards()
            val tier = prefProvider.getTier()
            val initialData =
                InitialData(data = ScreenAndUaCongigProperties(
                    screen = screenName,
                    locale = locale,
                    uaConfig = UaConfigProperty(block,rewards,tier)))
            val bundle = Bundle()
            bundle.putString("string_props", Gson().toJson(initialData))
            mvpView?.openReact(bundle)
        }
    }

    /**
     * Uses the same payload shape as the paywall, with the screen name year_offer.
     */
    override fun openYearOffer() {
        val screenName = "year_offer"
        val locale = profile?.user?.native ?: "ru"
        val block = prefProvider.getBlock()
        val rewards = prefProvider.getRewards()
        val tier = prefProvider.getTier()
        val initialData =
            InitialData(data = ScreenAndUaCongigProperties(screen = screenName, locale = locale, uaConfig = UaConfigProperty(block,rewards,tier)))
        val bundle = Bundle()
        bundle.putString("string_props", Gson().toJson(initialData))
        mvpView?.openReact(bundle)
    }

    /**
     * The rate-app popup needs only the screen name and the locale, with no profile or UA config.
     */
    override fun openReviewDialog() {
        val screenName = "popup_rate_app"
        val locale = profile?.user?.native ?: "ru"
        val initialData =
            InitialData(data = OnlyScreenProperties(
                screen = screenName,
                locale = locale))
        val bundle = Bundle()
        bundle.putString("string_props", Gson().toJson(initialData))
        mvpView?.openReact(bundle)
    }

    override fun onEnergyClicked() {

        AppAnalyticsLog.createAnalyticsLog("Tree Energy Click", "Нажата кнопка энергии")

        costumeInteractor.getCostumes()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listOfCostume ->
                val costume = listOfCostume.filter { costumeEntity ->
                    costumeEntity.id == profile?.user?.costumeId
                }.firstOrNull()
                val screenName = "popup_energy"
                val bundle = Bundle()
                val gson = Gson()
                val user = getProfileProperty(profile?.user)
                val lang = profile?.user?.native ?: "ru"
                // Energy values are read through three separate getCurrentEnergy calls.
                val availableEnergy = treeInteractor.getCurrentEnergy().available
                val maxEnergy = treeInteractor.getCurrentEnergy().max
                // Turns the remaining timer into an absolute time in epoch milliseconds. Example:
                // 90,000 ms left at time T sends T + 90,000; if no timer has ever ticked,
                // realTimerTime is 0 and this is just the current time.
                val timeToRefill = realTimerTime + System.currentTimeMillis()
                val infinite = treeInteractor.getCurrentEnergy().isInfinite
                val initialData =
                    InitialData(data = EnergyScreenProperties(
                        profile = user,
                        screen = screenName,
                        locale = lang,
                        costume = costume,
                        uaConfig = UaConfigProperty(
                            block = prefProvider.getBlock(),
                            rewards = prefProvider.getRewards(),
                            tier = prefProvider.getTier()
                        ),
                        energy = EnergyProperty(availableEnergy, maxEnergy, timeToRefill, infinite))
                    )

                bundle.putString("string_props", gson.toJson(initialData))
                mvpView?.openReact(bundle)
            }, { Log.e("TreePresenter", "getCostumes error", it) })

    }

    override fun recreateCheck() {
        if (prefProvider.getFirstLaunchStatus() == 1) {
            mvpView?.openRecreate()
        }
    }

    override fun onDownloadClicked() {
        // Premium users get no paywall: the click starts, pauses or resumes the download.
        if (profile?.user?.premium == true) {
            setDownloadProcessByState(true)
            return
        }
        // Users who are not premium, including the case where the profile has not loaded yet, get
        // the paywall instead.
        val screenName = "paywall"
        val locale = profile?.user?.native ?: "ru"
        val block = prefProvider.getBlock()
        val rewards = prefProvider.getRewards()
        val tier = prefProvider.getTier()
        val initialData =
            InitialData(data = ScreenAndUaCongigProperties(
                screen = screenName,
                locale = locale,
                uaConfig = UaConfigProperty(block,rewards,tier)))
        val bundle = Bundle()
        bundle.putString("string_props", Gson().toJson(initialData))
        mvpView?.openPaywall(bundle)

    }

    /**
     * Applies downloadState to the interactor and the view. With the flag false it only
     * resubscribes to progress or refreshes the button. With the flag true it toggles: Start and
     * Pause move to Downloading, and Downloading moves to Pause. Example: a click in Pause calls
     * returnDownloading and subscribes again.
     */
    private fun setDownloadProcessByState(isWithChangeButtonState:Boolean=false) {
        when (downloadState) {
            DownloadState.Start -> {
                if (isWithChangeButtonState) {
                    downloadState = DownloadState.Downloading
                    treeInteractor.launchDownloading()
                }
                // Each pass through Start or Pause adds a new progress subscription to the bag,
                // and the field keeps only the latest one.
                downloadingSubscribe = subscribeDownload()
                downloadingSubscribe?.disposedBy(bag)
            }
            DownloadState.Pause -> {
                mvpView?.setDownloadButtonByState(DownloadState.Pause)
                if (isWithChangeButtonState) {
                    downloadState = DownloadState.Downloading
                    treeInteractor.returnDownloading()
                }
                downloadingSubscribe = subscribeDownload()
                downloadingSubscribe?.disposedBy(bag)
            }
            DownloadState.Downloading -> {
                if (isWithChangeButtonState) {
                    downloadState = DownloadState.Pause
                    treeInteractor.pauseDownloading()
                    mvpView?.setDownloadButtonByState(DownloadState.Pause)
                }
            }
            DownloadState.Downloaded -> {
                if (isWithChangeButtonState){
                    downloadState = DownloadState.Downloaded
                }
                // Ends the latest progress subscription once the download reports that it has
                // finished.
                downloadingSubscribe?.dispose()
                mvpView?.setDownloadButtonByState(DownloadState.Downloaded)
            }
        }
    }

    /**
     * Clears all preferences and the database so that a different user can log in.
     */
    fun clearDataForNewLogin() {
        prefProvider.clearAll()
        treeInteractor.clearDBForNewLogin()
    }

    /**
     * Values below 100 show a percentage on the Downloading button, and 100 or more switches the
     * button to Downloaded.
     */
    private fun subscribeDownload():Disposable{
       return treeInteractor.provideDownloadProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it < 100) {
                    mvpView?.setDownloadButtonByState(DownloadState.Downloading, it)
                }else {
                    mvpView?.setDownloadButtonByState(DownloadState.Downloaded, it)
                }
            }, { Log.e("TreePresenter", "provideDownloadProgress error", it) })
    }

    /**
     * Takes seconds, converts them to milliseconds and ticks once a second. A value of zero is
     * ignored. A running timer is cancelled first, so only one energy countdown runs at a time.
     */
    override fun launchTimer(secondsToRefill: Long) {
        if (secondsToRefill != 0L) {
            if (isTimerLaunched) {
                timer.cancel()
                isTimerLaunched = false
            }
            if (!isTimerLaunched) {
                isTimerLaunched = true
                timer = object : CountDownTimer(secondsToRefill * 1000, 1000) {
                    override fun onFinish() {
                        // The flag is cleared before the energy info is refreshed.
                        isTimerLaunched = false
                        updateTimerInfo()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        mvpView?.showTimeToRefill(millisUntilFinished.millisToString())
                        // Stored so that onEnergyClicked can report when the refill will complete.
                        realTimerTime = millisUntilFinished
                    }
                }.start()
            }
        }
    }

    /**
     * Takes milliseconds directly, unlike launchTimer, which takes seconds. Zero is ignored, and a
     * running offer countdown is cancelled before a new one starts.
     */
    override fun launchTimerOffer(currentTimeTimer: Long) {
        if (currentTimeTimer != 0L) {
            if (isTimerOfferLaunched) {
                timerOffer.cancel()
                isTimerOfferLaunched = false
            }
            if (!isTimerOfferLaunched) {
                isTimerOfferLaunched = true
                timerOffer = object : CountDownTimer(currentTimeTimer, 1000) {
                    override fun onFinish() {
                        isTimerOfferLaunched = false
                        updateTimerInfoOffer()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        mvpView?.showTimeToRefillOffer(
                            millisUntilFinished.millisToString()
                        )
                    }
                }.start()
            }
        }
    }

    /**
     * Runs only while a view is attached.
     */
    fun updateTimerInfoOffer() {
        if (mvpView != null) {
            launchTimerOffer(0)
        }
    }

    /**
     * Fetches local user info again while fewer than 5 energy are available. The timer call
     * further down needs a refill string, an attached view and a non-zero refill time.
     */
    fun updateTimerInfo() {
        if (treeInteractor.getCurrentEnergy().available < 5) if (treeInteractor.getCurrentEnergy().available < 5)
            treeInteractor.fetchLocalUserInfo()
        if (treeInteractor.getCurrentLocalUserInfo().localUserInfoTimeToRefillStr != null)
            if (mvpView != null) {
                if (treeInteractor.getCurrentEnergy().timeToRefill != 0L)
                    launchTimer(0)
            }
    }

    /**
     * Stores the inverse of its argument: passing true makes attachView show dots and skip both
     * the progress fetch and the init-test hint.
     */
    override fun checkLoadingData(check: Boolean) {
        isDataLoadingChecked = !check
    }
}
