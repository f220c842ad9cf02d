/*
 * Bridges JavaScript calls from React Native to native Android code. It is registered under the
 * name returned by getName. Most methods hand their arguments to Koin-injected interactors and
 * providers, or start an activity with FLAG_ACTIVITY_NEW_TASK. The main flow is finish: it waits
 * for the profile, the finished topic and the topic list, then on an io thread updates the
 * winstick streak, sends the next training's data through the JS callback, and saves progress and
 * experience. The winstick and energy methods each read values from PrefProvider, change them and
 * write them back, so calls that overlap can overwrite each other's results.
 */
package com.drasavio.x.android.react.module

import android.content.Intent
import android.text.format.DateUtils
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.drasavio.x.android.App
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.api.scheme.response.UserExpResponse
import com.drasavio.x.android.costume.CostumeInteractor
import com.drasavio.x.android.costumeorder.CostumeOrderInteractor
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pojo.EmptyTrainingInitialProperties
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.pojo.InitialData
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.profile.EnergyItem
import com.drasavio.x.android.profile.ProfileInteractor
import com.drasavio.x.android.settings.SettingsActivity
import com.drasavio.x.android.tree.TreeActivity
import com.drasavio.x.android.tree.TreeInteractor
import com.drasavio.x.android.util.TinyDB
import com.drasavio.x.android.util.createInitDataTraining
import com.drasavio.x.android.util.forPlayStore
import com.drasavio.x.android.util.sortTopics
import com.drasavio.x.android.billing.BillingInteractor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * Has no state of its own besides the injected dependencies, the disposable bag and the stored
 * purchase callback.
 */
class ReactNativeCoordinator(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), KoinComponent {

    private val TAG = javaClass.name
    /**
     * Koin's inject delegates are lazy, so each dependency is resolved the first time it is used,
     * not when React Native builds the module.
     */
    private val prefProvider: PrefProvider by inject()
    private var reactPurchaseCallback: Callback? = null
    private val bag = CompositeDisposable()
    private val costumeOrderInteractor: CostumeOrderInteractor by inject()
    private val costumeInteractor: CostumeInteractor by inject()
    private val treeInteractor: TreeInteractor by inject()
    private val billingInteractor: BillingInteractor by inject()
    private val profileInteractor: ProfileInteractor by inject()
    private val dbProvider: DbProvider by inject()


    /**
     * Clears the bag before calling super, so any subscriptions held in it are disposed when the
     * React instance is torn down.
     */
    override fun onCatalystInstanceDestroy() {
        bag.clear()
        super.onCatalystInstanceDestroy()
    }

    /**
     * Saves progress up to the module reached by the placement test, then sets experience to level
     * 1 with 0 stars in that module; the callback goes to updateExp.
     */
    @ReactMethod
    fun finishPlacementTest(module: Int, callback: Callback) {
        treeInteractor.saveProgressByPlacementTest(module)
        profileInteractor.updateExp(UserExpResponse(module = module,level = 1,stars = 0),callback)
    }

    /**
     * The first run block's value is the result of forPlayStore, and the second block adds the
     * flag to that and starts it. NEW_TASK is required because the activity is started from the
     * application context.
     */
    @ReactMethod
    fun openStore(callback: Callback) {
        Intent().run {
            val appPackageName = App.appContext.packageName
            forPlayStore(appPackageName)
        }.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.appContext.startActivity(this)
        }
    }

    @ReactMethod
    fun finish(data: ReadableMap, callback: Callback) {
        val id = data.getInt("id")
        val difficulty = data.getInt("difficulty")
        val trainingNumber = data.getInt("training_number")
        // Clears the empty-progress flag before any async work, so it is set even if the later
        // lookup finds nothing.
        prefProvider.setProgressEmpty(false)
        val profileMaybe = profileInteractor.getProfile()
        // Looks for the topic with the given id across the sorted, flattened topic tree. If there
        // is no match, firstOrNull gives null, the Maybe completes empty, and the zip below then
        // does no work.
        val topic = treeInteractor.getTopics().flatMapMaybe { topics ->
            Maybe.fromCallable {
                topics
                    .sortTopics()
                    .values
                    .flatMap { it.values }
                    .flatten()
                    .firstOrNull { topic -> topic.id == id }
            }
        }
        // Fetches the topic list a second time with its own subscription; the whole list is used
        // for level and module checks.
        val noEmptyTopics = treeInteractor.getTopics().toMaybe()
        // Zip emits only when all three sources emit, so an empty profile or an unknown topic id
        // skips every step below, including sendTrainingCompleted.
        Maybe.zip<ProfileResponse, Topic, List<Topic>, Triple<ProfileResponse, Topic, List<Topic>>>(
            profileMaybe,
            topic,
            noEmptyTopics,
            Function3 { profile: ProfileResponse, topic: Topic, topics: List<Topic> ->
                Triple(
                    profile,
                    topic,
                    topics
                )
            })
            .flatMapCompletable {
                // Runs on the io scheduler, so the preference writes and the callback calls below
                // happen off the main thread. Any exception only reaches Log.e.
                Completable.fromCallable {
                    val profile = it.first
                    val topic = it.second
                    val noEmptyTopics = it.third
                    // Topic types other than "regular" and "test" match no branch and still reach
                    // sendTrainingCompleted.
                    when (topic.type) {
                        "regular" -> {
                            // A regular topic must have trainings; if it is null, the !! throws
                            // and the error is only logged. trainingNumber counts from zero: with
                            // 5 trainings at difficulty 2, trainingNumber 4 gives 5 <= 5, so this
                            // is the last training, while 3 gives false. A level counts as
                            // completed only on the last training of difficulty 3.
                            topic.trainings!!.let { trainings ->
                                val isLastTrainingOnDifficulty: Boolean =
                                    (trainings.count { difficulty == it.difficulty } <= trainingNumber + 1).also { isLastTraining ->
                                        val isLvlCompleted =
                                            difficulty == 3 && isLastTraining
                                        // Topics in the same module and level as the finished one.
                                        val currentLevelTopics =
                                            noEmptyTopics.filter { it.module == topic.module }.filter { it.level == topic.level }
                                        // A topic counts as started once its progress difficulty
                                        // is at least 1.
                                        val enabledTopics = currentLevelTopics.filter {
                                            it.progress.difficulty >= 1
                                        }
                                        val disabledTopics = currentLevelTopics.filter {
                                            it.progress.difficulty < 1
                                        }
                                        // True only when exactly one topic in the level has not
                                        // been started and that topic is the finished one.
                                        // Example: 4 topics, 3 started, and the fourth was just
                                        // finished.
                                        val isLastTrainingOnTopic =
                                            disabledTopics.size == 1 && disabledTopics[0].id == topic.id

                                        val currentModuleTopics =
                                            noEmptyTopics.filter { it.module == topic.module }
                                        val enabledLvls =
                                            currentModuleTopics.filter { it.progress.difficulty > 0 }
                                        val isLvlCompletedModule =
                                            enabledLvls.size == currentModuleTopics.size - 1 && isLastTraining
                                        if (isLvlCompletedModule) {
                                            val newLvlModule = currentModuleTopics.filter {
                                                it.progress.difficulty == 0
                                            }[0].id
                                            val currentTopic = topic.id
                                        }
                                        // Each finished regular training advances the winstick
                                        // counter before the experience data is built.
                                        incrementWinsticks()
                                        // This call already sends the next training's data to the
                                        // JS callback, before progress is saved.
                                        val userExpInitProps = createUserExpInitProps(
                                            isLastTrainingOnTopic,
                                            isLastTraining,
                                            isLvlCompleted,
                                            topic,
                                            trainingNumber,
                                            difficulty,
                                            callback,
                                            profile
                                        )
                                        // Progress is saved after the callback has been answered,
                                        // using the last-training flag worked out above.
                                        treeInteractor.saveProgress(
                                            isLastTraining,
                                            difficulty,
                                            topic,
                                            trainingNumber,
                                            id
                                        )
                                        profileInteractor.updateExp(userExpInitProps, callback)
                                    }
                            }
                        }
                        "test" -> {
                            // A finished test keeps the profile's star count (1 if there is no
                            // exp) and takes module and level from the topic.
                            val userExpResponse = UserExpResponse(
                                module = topic.module,
                                level = topic.level,
                                stars = profile.user.exp?.stars ?: 1
                            )
                            profileInteractor.updateExp(userExpResponse, callback)
                            // Test progress is saved from the full topic list so that other topics
                            // can be updated as well.
                            treeInteractor.saveProgressByTest(noEmptyTopics, topic)
                        }
                    }
                    treeInteractor.sendTrainingCompleted()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { Log.e(TAG, "finish", it) })
    }

    // Advances the daily winstick counter; the streak resets when the last reward was on another day.
    private fun incrementWinsticks() = with(prefProvider) {
        // The streak day count is read before any writes below.
        val oldDayNumber = getWinstickDayNumber()
        var winstickGoalNumber = getWinstickGoal()

        // Only the day of the year is compared, so the year of the last reward is not taken into
        // account.
        val lastWinstickTimeDate =
            DateTime(getLastWinstickRewardedTimestamp())
        val lastWinstickTimeDayNumber = lastWinstickTimeDate.dayOfYear().get()

        val winstickIncremented = getCurrentWinstick() + 1

        val nowDateTime = DateTime()

        val todayDayNumber = nowDateTime.dayOfYear().get()

        // The goal check runs only when the stored next day is today, or the streak day count is
        // 1. Equality is needed: with goal 3 and current 2, the incremented 3 matches and
        // tomorrow's day is saved, but 4 would not match.
        if (getTomorrowDayNumber() == todayDayNumber || prefProvider.getWinstickDayNumber() == 1) {
            if (winstickIncremented == winstickGoalNumber) {
                // The next day number is taken from the time 24 hours from now.
                val tomorrowDatetime = DateTime.now().plus(DateUtils.DAY_IN_MILLIS)
                prefProvider.saveTomorrowDayNumber(tomorrowDatetime.dayOfYear().get())
                prefProvider.saveWinstickDayNumberTomorrow(oldDayNumber + 1)
            }
        }
        // A reward on the same day as the last one adds to the count. Otherwise the count restarts
        // at 1, so this training is the first of the new day. Example: current 5 and the last
        // reward was yesterday gives 1.
        when (todayDayNumber) {
            lastWinstickTimeDayNumber -> {
                prefProvider.saveCurrentWinstick(winstickIncremented)
            }
            else -> {
                prefProvider.saveCurrentWinstick(1)
            }
        }
        // The timestamp is written last, so the comparisons above use the previous reward time.
        prefProvider.saveLastWinstickRewardedTimestamp(DateTime.now().millis)
    }


    private fun createUserExpInitProps(
        isLastTrainingOnTopic: Boolean,
        isLastTrainingOnDifficulty: Boolean,
        isLvlCompleted: Boolean,
        topic: Topic?,
        trainingNumber: Int,
        difficulty: Int,
        callback: Callback,
        profile: ProfileResponse
    ): UserExpResponse {
        // The callback receives exactly one payload in either branch, and the returned value is
        // passed to updateExp.
        when (isLastTrainingOnTopic) {
            true -> {
                // Tells JS that no training is left in this topic. The returned stars go up by
                // one, and the level comes from the topic rather than from the profile.
                callback.invoke(
                    Gson().toJson(
                        InitialData(
                            data = EmptyTrainingInitialProperties(hasTraining = false)
                        )
                    )
                )
                return UserExpResponse(
                    module = topic?.module ?: 0,
                    level = topic?.level ?: 1,
                    stars = profile.user.exp?.let { it.stars+1 } ?: 1)
            }
            else -> {
                // Level and stars each go up by one only when their flag is set; a missing exp
                // gives 1. Example: level 2, stars 4, with the level completed on the last
                // difficulty, gives level 3 and stars 5.
                val userExpResponse = UserExpResponse(
                    module = topic?.module ?: 0,
                    level = when (isLvlCompleted) {
                        true -> profile.user.exp?.level?.plus(1)
                        else -> profile.user.exp?.level
                    } ?: 1,
                    stars = when (isLastTrainingOnDifficulty) {
                        true -> profile.user.exp?.stars?.plus(1)
                        else -> profile.user.exp?.stars
                    } ?: 1
                )
                // Without a topic the callback still receives the serialized null.
                val initData = when (isLastTrainingOnDifficulty) {
                    true -> {
                        // The next difficulty starts again at training 0. Example: difficulty 2
                        // becomes 3 with trainingNumber 0.
                        topic?.createInitDataTraining(
                            trainingNumber = 0,
                            difficulty = difficulty + 1,
                            registered = profile.user.regMethod != "void",
                            isPremium = profile.user.premium,
                            userName = if (profile.user.regMethod != "void") profile.user.login else "Guest",
                            prefProvider = prefProvider,
                            profileResponse = profile,
                            practice = false,
                            costume = null,
                            flagCostumeIsNeed = false
                        )
                    }
                    false -> {
                        // Stays on the same difficulty with the next training, so trainingNumber 2
                        // becomes 3. In both branches a regMethod of "void" counts as unregistered
                        // and the name is set to "Guest".
                        topic?.createInitDataTraining(
                            trainingNumber = trainingNumber + 1,
                            difficulty = difficulty,
                            registered = profile.user.regMethod != "void",
                            isPremium = profile.user.premium,
                            userName = if (profile.user.regMethod != "void") profile.user.login else "Guest",
                            prefProvider = prefProvider,
                            profileResponse = profile,
                            practice = false,
                            costume = null,
                            flagCostumeIsNeed = false
                        )
                    }
                }
                // The JSON is sent before the return, so JS gets the next training before progress
                // and experience are saved.
                callback.invoke(Gson().toJson(initData))
                return userExpResponse
            }
        }
    }

    /**
     * Answers JS with false right away, then opens TreeActivity with controller "reg"; login below
     * does the same with "auth".
     */
    @ReactMethod
    fun register(callback: Callback) {
        callback.invoke(false)
        val intent = Intent(this.reactApplicationContext, TreeActivity::class.java)
        intent.putExtra("controller", "reg")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.appContext.startActivity(intent)
    }

    @ReactMethod
    fun login(callback: Callback) {
        callback.invoke(false)
        val intent = Intent(this.reactApplicationContext, TreeActivity::class.java)
        intent.putExtra("controller", "auth")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.appContext.startActivity(intent)
    }

    @ReactMethod
    fun getReward(itemId: String, type: String, excluded: ReadableArray?, callback: Callback) {
        // Only the "winstick" type sets the rewarded flag; the other steps run for every type.
        if (type == "winstick"){
            prefProvider.saveWinstickRewarded(true)
        }
        val excludedIds: MutableList<String> = mutableListOf()
        // Each excluded id is turned into a string with interpolation; a null array leaves the
        // list empty.
        excluded?.toArrayList()?.forEach { excludedId -> excludedIds.add("$excludedId") }
        // Stores the current time in milliseconds.
        prefProvider.saveRewardedDayNumber(DateTime.now().millis)
        // Runs on the io scheduler; a failure logs only a message, without the throwable.
        costumeOrderInteractor.handleGetReward(type, excludedIds, callback).subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.e(TAG, "handleGetReward error") })
    }

    @ReactMethod
    fun getRewardCostume(itemId: Int, callback: Callback) {
        costumeOrderInteractor.getRewardCostume(itemId,"costume", callback).subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.e(TAG, "getRewardCostume error") })
    }

    @ReactMethod
    fun equipCostume(costumeId: Int) {
        // The server update runs on its own, while the local costume id is saved right away,
        // whatever the server returns.
        costumeInteractor.equipCostume(costumeId).subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.e(TAG, "equipCostume error") })
        dbProvider.saveUserCostumeId(costumeId)
    }

    @ReactMethod
    fun showSettings() {
        // Started from the application context, so NEW_TASK is needed here as well.
        val intent = Intent(this.reactApplicationContext, SettingsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("controller", "settings")
        this.reactApplicationContext.startActivity(intent)
    }

    @ReactMethod
    fun decrementEnergy(value: Int) {
        val energy = prefProvider.getEnergyFromPref()
        // A timeFromRefill of 0 means no refill is running, so spending energy starts the timer at
        // the current time.
        val refillTime = if (energy.timeFromRefill == 0L) currentTimeInMillis() else energy.timeFromRefill
        // The count is not clamped: available 1 and value 3 gives -2, both here and on the server.
        prefProvider.saveEnergyToPref(energy.copy(available = energy.available - value, timeFromRefill = refillTime))
        treeInteractor.updateEnergyServer(EnergyItem(
                current = energy.available - value,
                until_refill = energy.refillInterval
        ))
    }

    @ReactMethod
    fun incrementEnergy(value: Int) {
        val energy = prefProvider.getEnergyFromPref()
        // Reaching or going past max sets timeFromRefill to 0, which stops the refill timer.
        // available is not capped: max 5, available 4 and value 3 store 7.
        if (energy.available + value >= energy.max){
            prefProvider.saveEnergyToPref(energy.copy(available = energy.available + value, timeFromRefill = 0))
        }else{
            prefProvider.saveEnergyToPref(energy.copy(available = energy.available + value))
        }
        // The server gets timeToRefill here, while decrementEnergy sends refillInterval.
        treeInteractor.updateEnergyServer(EnergyItem(
                current = energy.available + value,
                until_refill = energy.timeToRefill
        ))
    }

    @ReactMethod
    fun dismiss() {
      // Does nothing when no activity is in the foreground.
      currentActivity?.finish()
    }

    @ReactMethod
    fun requestPurchase(productId : String, callback: Callback) {
        // Keeps the callback in a field and also passes it to the billing interactor.
        this.reactPurchaseCallback = callback
        // The product is always requested as a subscription SKU.
        val purchaseParams = BillingFlowParams.newBuilder()
                .setSku(productId)
                .setType(BillingClient.SkuType.SUBS)
                .build()
        billingInteractor.requestPurchase(
                prefProvider = prefProvider,
                callbackEnabledValue = true,
                reactPurchaseCallback = callback,
                params = purchaseParams,
                currentActivity = currentActivity)
    }

    @ReactMethod
    fun isPurchaseAvailable(idsInApp: ReadableArray, handlePurchasesPrices: Callback) {
        val idsInAppList: MutableList<String> = mutableListOf()
        // The ids are copied only when the array is not empty and its first element is not null;
        // [null, "a"] gives an empty list.
        if (idsInApp.size() != 0) {
            if (!idsInApp.isNull(0)) {
                idsInApp.toArrayList().forEach { idInApp -> idsInAppList.add("$idInApp") }
            }
        }
        // The list is saved under "idsInApp" even when it is empty, replacing the one saved
        // before.
        TinyDB(App.appContext).putListString("idsInApp", arrayListOf<String>().apply { addAll(idsInAppList) })
        billingInteractor.isPurchaseAvailable(idsInAppList,handlePurchasesPrices)
    }

    /**
     * The profile methods below pass the JS callback to ProfileInteractor, which is then
     * responsible for answering it.
     */
    @ReactMethod
    fun updatePassword(password: String, callback: Callback) {
        profileInteractor.updatePassword(password, callback)
    }

    @ReactMethod
    fun setAudioTrainings(isAudioTrainings: Boolean) {
        prefProvider.setAudioMode(isAudioTrainings)
    }

    @ReactMethod
    fun updateEmail(email: String, callback: Callback) {
        profileInteractor.updateEmail(email, callback)
    }

    @ReactMethod
    fun sendFeedback(
        emailGroup: String,
        message: String, callback: Callback
    ) {
        treeInteractor.sendFeedback(emailGroup, message, callback)
    }

    /**
     * Login and registration get the React application context along with the callback.
     */
    @ReactMethod
    fun loginRequest(email: String, password: String, callback: Callback) {
        treeInteractor.loginRequest(email,password,callback,this.reactApplicationContext)
    }

    @ReactMethod
    fun authCheckEmail(email: String, callback: Callback) {
        treeInteractor.authCheckEmail(email, callback)
    }

    @ReactMethod
    fun registerRequest(name: String, email: String, password: String, callback: Callback) {
        treeInteractor.regRequest(name,email,password,callback,this.reactApplicationContext)
    }

    @ReactMethod
    fun loginFacebookRequest(callback: Callback) {
        // currentActivity is null when no activity is in the foreground, and the interactor
        // receives that null as it is.
        treeInteractor.facebookRequest(callback,this.currentActivity)
    }

    @ReactMethod
    fun getCurrentPractice(callback: Callback) {
        treeInteractor.getCurrentTopic(callback)
    }

    @ReactMethod
    fun recoverPassword(email: String, callback: Callback){
        treeInteractor.recoverPassword(email, callback)
    }

    @ReactMethod
    fun sendAnalytics(name: String, params: String) {
        // Fire-and-forget: there is no callback, so JS gets no result.
        treeInteractor.sendAnalytics(name, params)
    }

    /**
     * Wall-clock time, which can move if the device clock is changed.
     */
    private fun currentTimeInMillis() = System.currentTimeMillis()

    /**
     * JS looks up this module in NativeModules by this exact string.
     */
    override fun getName(): String = "ReactNativeCoordinator"

}
