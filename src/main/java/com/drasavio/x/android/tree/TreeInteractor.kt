/*
 * Keeps the learning-tree screen's state and publishes it through Rx subjects. It loads topics,
 * stored progress and the profile from repositories, and sets each topic's progress on it. It then
 * groups the topics into a map keyed by module and then by level. From that map it works out the
 * user's module, level and stars, and syncs them to the server. It also keeps energy in
 * preferences and downloads the media URLs found in exercise text, then rewrites that text to
 * point at local paths. It passes React Native calls for login, feedback and progress saving on to
 * the repositories. Most methods read and replace the shared fields sortedTopics, topics, profile,
 * energy and localUserInfo from io-thread callbacks. When the stored URL list is empty, the
 * download methods parse URLs from the topics field, which only fetchCommonData fills.
 */
package com.drasavio.x.android.tree

import android.app.Activity
import android.util.Log
import android.util.Patterns
import com.facebook.CallbackManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.api.scheme.response.UserExpResponse
import com.drasavio.x.android.costume.CostumeLocalRepository
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.download.FileManager
import com.drasavio.x.android.login.LoginPresenter
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.pojo.TreeLocalUserInfo
import com.drasavio.x.android.pojo.UrlPath
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.profile.EnergyItem
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.repo.TreeRepository
import com.drasavio.x.android.util.AppAnalyticsLog
import com.drasavio.x.android.util.disposedBy
import com.drasavio.x.android.util.millisTimeCutMilliseconds
import com.drasavio.x.android.util.millisToDate
import com.drasavio.x.android.util.millisToString
import com.drasavio.x.android.util.sortTopics
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.json.JSONArray
import org.koin.standalone.KoinComponent
import org.koin.standalone.StandAloneContext
import java.util.LinkedList
import java.util.regex.Pattern

class TreeInteractor(
    private val api: ParlaApi,
    private val fileManager: FileManager,
    private val dbProvider: DbProvider,
    internal val prefProvider: PrefProvider,
    private val profileRepository: ProfileRepository,
    private val treeRepository: TreeRepository,
    private val costumeLocalRepository: CostumeLocalRepository
) : TreeContract.Interactor, KoinComponent {

    private val EMPTY: Any = Object()
    /**
     * checkProgress treats the outer key as the module and the inner key as the level.
     * fetchCommonData, fetchTopic and replaceUrlToPath replace the whole map.
     */
    private var sortedTopics: Map<Int, Map<Int, List<Topic>>> = emptyMap()
    /**
     * setProfile decides whether the cached profile or an incoming one is kept here.
     */
    private var profile: ProfileResponse? = null
    /**
     * Resolved from Koin on first use, which happens only in facebookRequest.
     */
    private val loginPresenter: LoginPresenter by lazy { StandAloneContext.koinContext.get<LoginPresenter>() }

    private val fbCallbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Sum of difficulty over every stored progress record, set by mergeTopicProgress and passed to
     * updateProfileExp as the star count.
     */
    private var newStarCount = 0

    private val TAG: String = TreeInteractor::class.java.name
    private val urlPattern: Pattern = Patterns.WEB_URL
    /**
     * Flat topic list from the repository. replaceUrlToPath edits the exercises text of its
     * trainings in place.
     */
    internal var topics: List<Topic> = emptyList()
    /**
     * Holds both download chains, so pauseDownloading can stop them together.
     */
    private val downloadDisposable = CompositeDisposable()
    private var energy: Energy? = null

    /**
     * One mutable instance. Every change is followed by re-emitting this same object, so
     * subscribers all hold a reference to it and not a snapshot.
     */
    private var localUserInfo: TreeLocalUserInfo = TreeLocalUserInfo(null, 0, "", 5, null, 0L)

    /**
     * BehaviorSubject replays the latest map to new subscribers. The PublishSubjects below only
     * deliver values emitted after subscription.
     */
    private val topicSubject: BehaviorSubject<Map<Int, Map<Int, List<Topic>>>> =
        BehaviorSubject.create()
    internal val progressSubject: PublishSubject<List<Progress>> = PublishSubject.create()
    private val profileSubject: PublishSubject<ProfileResponse> = PublishSubject.create()
    private val localUserInfoSubject: BehaviorSubject<TreeLocalUserInfo> = BehaviorSubject.create()


    private val downloadProgressSubject: PublishSubject<Float> = PublishSubject.create()
    private val downloadStateSubject: PublishSubject<DownloadState> = PublishSubject.create()

    var isLvlTestCompleted = false
    var isTimeToRefillNotNull = false


    /**
     * Maybe.zip emits only if topics, progress and a profile are all present. If the profile Maybe
     * is empty, nothing is merged and the chain goes straight to re-emitting the current state,
     * then refreshing the profile from the server.
     */
    fun fetchCommonData() {
        Maybe.zip(
            treeRepository.getTopics().toMaybe(),
            treeRepository.getProgress().toMaybe(),
            profileRepository.anyProfile,
            Function3<List<Topic>, List<Progress>, Any, Map<Int, Map<Int, List<Topic>>>> { listTopics, listProgress, profileAny ->
                topics = listTopics
                // The profile is set before the merge because updateProfileExp compares against
                // its exp.
                setProfile(profileAny)
                mergeTopicProgress(listTopics, listProgress)
            }
        ).flatMapCompletable {
            sortedTopics = it
            // sortedTopics has to be assigned first, because checkProgress, which updateProfileExp
            // calls, reads it.
            updateProfileExp(newStarCount)
        }
            .andThen(Completable.fromCallable {
                profile?.let {
                    profileSubject.onNext(it)
                }
                // Emitted after the exp update so observers see the recalculated module and level.
                topicSubject.onNext(sortedTopics)
            })
            .andThen(profileRepository.updateProfile())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the server-side energy fields are overwritten. Other stored fields such as
                // timeFromRefill are kept from preferences.
                val energy = prefProvider.getEnergyFromPref()

                updateEnergy(
                    energy.copy(
                        available = it.user.energy!!,
                        max = it.user.maxEnergy!!,
                        timeToRefill = it.user.untilRefill!!,
                        refillInterval = it.user.refillInterval!!,
                        isInfinite = it.user.premium
                    )
                )
                // The server profile goes through the same precedence rules as the local one.
                setProfile(it)
                refreshUserInfo(it.user.costumeId)
                // Device tracking is fire-and-forget, and its errors are ignored.
                profileRepository.trackDevice(prefProvider.getUUID())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })

            }, ({
                Log.e(TAG, "Got an error", it)
            }))
    }

    /**
     * For each module with any progress, level becomes one past the highest level whose topics all
     * have difficulty above zero, and module becomes that module. The last such module in map
     * order wins.
     */
    private fun checkProfileProgress() {
        var module = 1
        var level = 1
        sortedTopics.forEach { (m, mlt) ->
            if (isAnyLevelsCompleted(mlt)) {
                mlt.toSortedMap().forEach() {
                    val positionLevel = it.key
                    if (it.value.all { it.progress.difficulty > 0 }) {
                        level = positionLevel
                    }
                }
                level++
                module = m
            }
        }
        profile = profile?.apply {
            copy(user = user.copy(
                exp = user.exp?.copy(module = module, level = level)))
        }
    }

    /**
     * True when at least one level of the module has a topic with difficulty above zero.
     */
    private fun isAnyLevelsCompleted(mlt: Map<Int, List<Topic>>): Boolean {
        val filteredMap =
            mlt.filter { it -> it.value.any { it.progress.difficulty > 0 } }.toMutableMap()
        return filteredMap.isNotEmpty()
    }

    /**
     * Gives every topic its stored progress by topic id, or a zero Progress if none exists, then
     * groups them with sortTopics. Example: stored difficulties 2 and 3 give newStarCount 5.
     */
    private fun mergeTopicProgress(
        listTopics: List<Topic>,
        listProgress: List<Progress>
    ): Map<Int, Map<Int, List<Topic>>> {
        newStarCount = 0
        for (progress in listProgress) {
            newStarCount += progress.difficulty
        }
        listTopics.forEach { item ->
            item.progress = listProgress.firstOrNull { item.id == it.topicId }
                ?: Progress(item.id, 0.0, 0)
        }
        return listTopics.sortTopics()
    }

    /**
     * Values that are not a ProfileResponse are ignored. The cached profile is kept only when all
     * of these hold: same email, same costumeId, not (cached is "void" while incoming is not),
     * cached module no higher than incoming, and not (same module with a higher cached level).
     * Example: cached module 2 level 3 and incoming module 2 level 1 means the incoming profile
     * replaces it.
     */
    private fun setProfile(it: Any?) {
        if (it is ProfileResponse) {
            profile = if (profile?.user?.email == it.user.email) {
                if (profile?.user?.regMethod != "void" || it.user.regMethod == "void") {
                    if (profile != null) {
                        if ((profile!!.user?.exp?.module ?: 1) <= (it.user.exp?.module ?: 1)) {
                            if (profile?.user?.exp?.module == it.user.exp?.module && (profile?.user?.exp?.level
                                        ?: 0) > (it.user.exp?.level ?: 0)
                            ) {
                                it
                            } else {
                                if (profile?.user?.costumeId != it.user.costumeId) it else profile
                            }
                        } else {
                            it
                        }
                    } else {
                        it
                    }
                } else {
                    it
                }
            } else it
            // Premium status always comes from the incoming profile, even when the cached one is
            // kept.
            profile = profile?.let { current ->
                val copy  = current.user.copy(premium = it.user.premium)
                current.copy(user = copy)
            }
            // profile is non-null here, because the cached value is kept only on a branch that has
            // already checked it for null.
            profileSubject.onNext(profile!!)
            localUserInfo.localUserInfoPremiumStatus = it.user.premium
            localUserInfoSubject.onNext(localUserInfo)
        }
    }

    /**
     * Regroups the raw topics without attaching stored progress and leaves the topics field
     * unchanged.
     */
    fun fetchTopic() {
        treeRepository.getTopics()
            .subscribeOn(Schedulers.io())
            .subscribe({
                sortedTopics =
                    it.sortTopics()
                topicSubject.onNext(sortedTopics)
            }, {
                Log.e(TAG, "fetchTopic")
            })
    }

    fun getTopics(): Single<List<Topic>> {
        return treeRepository.getTopics()
    }

    /**
     * Walks modules in map order, and later modules overwrite the result. module becomes m when at
     * least one all-"regular" level of m is fully done. When every all-"regular" level is done,
     * the result moves to m + 1, level 1. Levels are looked up by the keys mlt.size down to 1.
     */
    fun checkProgress(): Pair<Int, Int> {
        var module = 1
        var level = 1
        sortedTopics.forEach { (m, mlt) ->

            val listRegularModules = mutableMapOf<Int, List<Topic>>()

            mlt.forEach {
                if (it.value.all { it.type == "regular" }) {
                    listRegularModules[it.key] = it.value
                }
            }

            val listCompletedRegularExp = mutableMapOf<Int, List<Topic>>()

            listRegularModules.filter { elementItem ->
                elementItem.value.all {
                    it.progress.difficulty > 0 && it.type == "regular"
                }
            }.forEach { item ->
                listCompletedRegularExp[item.key] = item.value
            }

            // highest level with any progress, one more if that level is fully done
            var expLvlDone = 0
            var number = mlt.size
            while (number > 0) {
                // A level whose topics all have difficulty above zero gives its number plus one.
                // Example: three levels with level 3 untouched and level 2 partly done gives 2; if
                // level 2 is fully done it gives 3.
                mlt[number]?.let {
                    var levelDone = true
                    it.forEach { topic ->
                        if (topic.progress.difficulty > 0) {
                            expLvlDone = number
                        } else {
                            levelDone = false
                        }
                    }
                    if (levelDone) {
                        expLvlDone++
                    }
                }

                // The scan stops at the first level, from the top, that yields a non-zero value.
                // If no level yields one, level keeps its previous value.
                if (expLvlDone != 0) {
                    level = expLvlDone
                    number = 0
                } else {
                    number--
                }
            }

            // exp complete by current module topic
            if (listCompletedRegularExp.isNotEmpty()) {
                module = m
            }

            //exp complete max level
            if (listCompletedRegularExp.size == listRegularModules.size && listRegularModules.isNotEmpty()) {
                module++
                level = 1
            }
        }

        Log.d("TreeInteractor", "Exp module $module level $level")
        Log.d("TreeInteractor", "Profile Exp ${profile?.user?.exp.toString()}")

        return Pair(module, level)
    }


    /**
     * Copies each stored progress into the matching topics inside sortedTopics by topic id and
     * adds up the difficulties as the star total.
     */
    fun fetchProgress() {
        Maybe.zip(
                profileRepository.anyProfile,
                treeRepository.getProgress().toMaybe(),
                BiFunction<Any, List<Progress>, Pair<Int, List<Progress>>>() { t1, t2 ->
                    setProfile(t1)
                    var diff = 0
                    t2.forEach { progress ->
                        diff+=progress.difficulty
                        sortedTopics.forEach {
                            it.value.forEach {
                                it.value.forEach { topic ->
                                    if (topic.id == progress.topicId) {
                                        topic.progress = progress
                                    }
                                }
                            }
                        }
                    }
                    // isLvlTestCompleted is set only when module key 0 has a level 1 with a first
                    // topic. It is then true if that topic has a stored progress record.
                    sortedTopics[0]?.get(1)?.get(0)?.id?.let { firstLevelFirtTopic ->
                        t2.firstOrNull { it.topicId == firstLevelFirtTopic }?.let {
                            isLvlTestCompleted = true
                        } ?: run { isLvlTestCompleted = false }
                    }
                    return@BiFunction Pair(diff, t2)
                })
            .flatMapCompletable {
                (if (it.first != 0) {
                    // The exp update runs only when the star total is non-zero and differs from
                    // the profile's stars. Either way, the profile and the progress list are
                    // emitted afterwards.
                    if (it.first != profile?.user?.exp?.stars){
                        updateProfileExp(it.first)
                    } else {
                        Completable.complete()
                    }
                } else Completable.complete())
                    .subscribeOn(Schedulers.io())
                        .andThen(Completable.fromCallable {
                            profile?.let {
                                profileSubject.onNext(it)
                    }
                    progressSubject.onNext(it.second)
                })
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, {
                Log.e(TAG, "Got an error", it)
            })
    }

    /**
     * A null stars value keeps the current stars. If the profile has no exp, old and new both
     * default to module 1, level 1, 0 stars, so nothing is sent. The returned Completable does
     * nothing until it is subscribed to.
     */
    internal fun updateProfileExp(stars: Int?): Completable{
        val (module, level) = checkProgress()
        val exp = profile?.user?.exp
        var newExp =
            exp?.copy(module = module, level = level, stars = stars ?: exp.stars) ?: UserExpResponse(1, 1, 0)

        val oldExp = profile?.user?.exp ?: UserExpResponse(1, 1, 0)

        var resultCompletable = Completable.complete()

        if (profile?.user?.exp != null && oldExp != newExp) {
            // After the server update, the profile is re-read from the repository and replaces the
            // cached one. setProfile's precedence rules are not applied here.
            resultCompletable = profileRepository.updateExp(newExp)
                .andThen(profileRepository.profile
                    .flatMapCompletable {
                        profile = it
                        profileSubject.onNext(profile!!)
                        localUserInfoSubject.onNext(localUserInfo)
                        Completable.complete()
                    })
        }
        return resultCompletable
    }


    /**
     * A null costumeId clears the icon. Otherwise the icon is loaded from the local costume store.
     */
    private fun refreshUserInfo(costumeId: Int?) {
        if (costumeId != null) {
            costumeLocalRepository.getById(costumeId)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    localUserInfo.localUserInfoCostumeIcon = it.iconWithHand
                    localUserInfoSubject.onNext(localUserInfo)
                }, { Log.e(TAG, "get costumeById error") })
        } else {
            localUserInfo.localUserInfoCostumeIcon = null
            localUserInfoSubject.onNext(localUserInfo)
        }
    }

    // =============== Energy ==================


    fun provideProfileFromDb(): Maybe<ProfileResponse> {
        return profileRepository.profile
    }

    /**
     * Refreshes energy through checkRefill, which also writes it back to preferences. It then
     * fills localUserInfo: infinite energy is shown as 10, and the login is "Guest" for a "void"
     * registration or a missing login. It emits the shared object and returns it.
     */
    fun fetchLocalUserInfo(): TreeLocalUserInfo {
        var newEnergy = prefProvider.getEnergyFromPref()
        Log.d("EnergyStateLocal", "fetchLocalUserInfo1 $energy")
        energy = checkRefill(newEnergy)
        Log.d("EnergyStateLocal", "fetchLocalUserInfo2 $energy")
        return energy?.let {
            val timeToRefill = timeToRefill(it)
            isTimeToRefillNotNull = timeToRefill != null
            val res = if (it.isInfinite) 10 else it.available

            localUserInfo.localUserInfoStars = profile?.user?.exp?.stars ?: 0
            var login = if (profile?.user?.regMethod == "void") "Guest" else profile?.user?.login ?: "Guest"
            localUserInfo.localUserInfoLogin = login
            localUserInfo.localUserInfoEnergyAvailable = res
            localUserInfo.localUserInfoTimeToRefillStr = timeToRefill
            localUserInfoSubject.onNext(localUserInfo)
            localUserInfo
        } ?: run { localUserInfo }
    }

    /**
     * Returns the value re-read from preferences after saving. Below max, timeFromRefill is
     * truncated with millisTimeCutMilliseconds. At or above max, both refill timers are zeroed.
     */
    private fun checkRefill(energy: Energy): Energy {


        return if (energy.available < energy.max) {
            val timeFromRefill = energy.timeFromRefill.millisTimeCutMilliseconds()
            val energyTemp = energy.copy(available = energy.available, timeFromRefill = timeFromRefill)
            prefProvider.saveEnergyToPref(energyTemp)
            prefProvider.getEnergyFromPref()
        } else {
            val tempEnergy = energy.copy(timeToRefill = 0, timeFromRefill = 0)
            prefProvider.saveEnergyToPref(tempEnergy)
            prefProvider.getEnergyFromPref()
        }
    }

    /**
     * Returns null when energy is full or timeToRefill is negative. Otherwise timeToRefill is
     * treated as seconds and multiplied by 1000 for formatting; for example, 5400 becomes
     * 5,400,000 ms. getCurrentEnergy returns the energy field that fetchLocalUserInfo has just
     * set.
     */
    private fun timeToRefill(energy: Energy): String? {
        if (energy.available < energy.max) {
            localUserInfo.localUserInfoTimeToRefill = energy.timeToRefill

            if (localUserInfo.localUserInfoTimeToRefill < 0L ){
                Log.d("EnergyState", "timeToRefill fill"+energy.toString()+" timeToRefill "+ energy.timeToRefill.millisToDate()+" timeFromRefill "+ energy.timeFromRefill.millisToDate())
                return null
            }


            Log.d("EnergyState", "timeToRefill fill"+energy.toString()+" timeToRefill "+ (energy.timeToRefill*1000).millisToDate())

            getCurrentEnergy().timeToRefill = energy.timeToRefill
            localUserInfo.localUserInfoTimeToRefill = energy.timeToRefill

            return ((localUserInfo.localUserInfoTimeToRefill * 1000).millisToString())
        }
        return null
    }

    /**
     * Saves first because fetchLocalUserInfo reads energy back from preferences.
     */
    override fun updateEnergy(energy: Energy) {
        prefProvider.saveEnergyToPref(energy)
        fetchLocalUserInfo()
    }

    /**
     * Uses the stored URL list, or parses and stores one from topics when the list is empty. Each
     * download emits a path and URL pair that proceedDownloadProcess counts. Any error stops the
     * chain and resets the saved state to Start.
     */
    override fun launchDownloading() {

        if (prefProvider.getDownloadState() != DownloadState.Downloading)
            prefProvider.saveDownloadState(DownloadState.Downloading)
        downloadProgressSubject.onNext(prefProvider.getDownloadPercent())
        val urlList = mutableSetOf<UrlPath>()
        val pathList = LinkedList<String>()
        dbProvider.getUrlList()
            .flatMap {
                if (it.isNotEmpty()) Single.just(it).doOnSuccess { urlList.addAll(it) }
                else Single.just(topics).map { fillByParseUrlFromTopic(urlList); urlList.toList() }
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMap { fileManager.downloadFileFromUrlToStorage(it.url) }
            .map { proceedDownloadProcess(it.first, pathList, it.second, urlList) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, {
                prefProvider.saveDownloadState(DownloadState.Start)
                Log.e("launchDownloadingFixed", "Could not download everything locally", it)
            })
            .disposedBy(downloadDisposable)
    }

    /**
     * Collects every Patterns.WEB_URL match in each training's exercises text. The Set drops
     * duplicates, and a null path marks a URL as not yet downloaded. The list is persisted so that
     * resuming reuses it.
     */
    internal fun fillByParseUrlFromTopic(urlList: MutableSet<UrlPath>) {
        topics.forEach {
            it.trainings.forEach {
                val matcher = urlPattern.matcher(it.exercises)
                while (matcher.find()) {
                    val url = matcher.group()
                    urlList.add(UrlPath(url, null))
                }
            }
        }
        dbProvider.saveUrlList(urlList.toList())
    }

    fun clearDBForNewLogin() {
        dbProvider.dropBaseForNewLogin()
    }

    /**
     * Resumes a paused download. pathList is preloaded with paths already stored, and only entries
     * whose path is null are fetched, so completion still means pathList matches the full URL
     * count. Example: 10 URLs with 4 done means 6 are downloaded, and the count reaches 10.
     */
    override fun returnDownloading() {
        prefProvider.saveDownloadState(DownloadState.Downloading)
        downloadProgressSubject.onNext(prefProvider.getDownloadPercent())
        val urlList = mutableSetOf<UrlPath>()
        val pathList = LinkedList<String>()
        dbProvider.getUrlList()
            .flatMap {
                if (it.isNotEmpty()) {
                    Single.just(it).doOnSuccess {
                        urlList.addAll(it)
                        it.forEach {
                            if (it.path != null) pathList.add(it.path!!)
                        }
                    }
                } else Single.just(topics).map { fillByParseUrlFromTopic(urlList); urlList.toList() }
            }
            // Files downloaded before the pause are not downloaded again.
            .flatMapObservable { Observable.fromIterable(it.filter { url -> url.path == null }) }
            .flatMap { fileManager.downloadFileFromUrlToStorage(it.url) }
            .map { proceedDownloadProcess(it.first, pathList, it.second, urlList) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, {
                prefProvider.saveDownloadState(DownloadState.Start)
                Log.e("launchDownloadingFixed", "Could not download everything locally", it)
            })
            .disposedBy(downloadDisposable)
    }

    /**
     * pathList and urlList are shared across one download chain. Completion is detected when their
     * sizes match. Progress example: 3 of 12 gives 25f.
     */
    private fun proceedDownloadProcess(
        path: String,
        pathList: LinkedList<String>,
        url: String,
        urlList: Set<UrlPath>
    ) {
        Log.d("launchDownloadingFixed", "Downloaded next: $path")
        pathList.add(path)
        dbProvider.saveUrl(UrlPath(url, path))

        // On completion, exercise text is rewritten to local paths, and the state is saved and
        // emitted as Downloaded.
        if (pathList.size == urlList.size) {
            prefProvider.saveDownloadState(DownloadState.Downloaded)
            downloadStateSubject.onNext(prefProvider.getDownloadState())
            replaceUrlToPath()
        } else {
            Log.d("launchDownloadingFixed", "Downloaded pathList: ${pathList.size}")
            Log.d("launchDownloadingFixed", "Downloaded urlList: ${urlList.size}")
            val percentCalculate: Float = ( pathList.size.toFloat() / urlList.size.toFloat()) * 100f
            Log.d("launchDownloadingFixed", "Downloaded percent: ${percentCalculate}")
            prefProvider.saveDownloadPercent(percentCalculate)

            prefProvider.saveDownloadState(DownloadState.Downloading)
            downloadProgressSubject.onNext(percentCalculate)
            downloadStateSubject.onNext(DownloadState.Downloading)
        }
    }

    /**
     * Inside run, url and path are the matched UrlPath's own fields, so each matched URL is
     * replaced by its local path, or left as is when path is null. The topics are then regrouped
     * and saved.
     */
    internal fun replaceUrlToPath() {
        dbProvider.getUrlList()
            .map { urlList ->
                topics.forEach {
                    it.trainings.forEach { training ->
                        val matcher = urlPattern.matcher(training.exercises)
                        while (matcher.find()) {
                            val urlPath = matcher.group()
                            urlList.firstOrNull { it.url == urlPath }?.run {
                                training.exercises = training.exercises.replace(url, path ?: url)
                            }
                        }
                    }
                }
            }
            .flatMapCompletable {
                sortedTopics = topics.sortTopics()
                dbProvider.saveTopic(topics)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.e(TAG, "replaceUrlToPath", it) })
    }

    /**
     * clear disposes the running chains but leaves the container usable, so a later launch or
     * resume can add to it.
     */
    override fun pauseDownloading() {
        downloadDisposable.clear()
        downloadProgressSubject.onNext(prefProvider.getDownloadPercent())
        downloadStateSubject.onNext(DownloadState.Pause)
        prefProvider.saveDownloadState(DownloadState.Pause)
    }


    /**
     * Writes progress for every topic in modules below the given one, keeping existing records and
     * adding difficulty 1 for the rest. Example: module 3 covers modules 1 and 2.
     */
    fun saveProgressByPlacementTest(module: Int) {

        Single.zip(
            treeRepository.getProgress(),
            treeRepository.getTopics(),
            BiFunction<List<Progress>, List<Topic>, List<Progress>> { progressList, topicList ->
                topicList.filter { it.module < module }
                    .map { topic ->
                        progressList.firstOrNull { it.topicId == topic.id }
                            ?: Progress(topic.id, 0.0, 1)
                    }
            }
        )
            .map { treeRepository.setProgress(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Log.e(TAG, "saveProgressByPlacementTest", it) })

    }

    /**
     * CurrentTopicMapper picks the topic from the full list. The result goes to the React callback
     * as a JSON string, and errors are dropped.
     */
    fun getCurrentTopic(callback: Callback) {
        getTopics().flatMapMaybe(CurrentTopicMapper(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(getStringEx(it!!))
            }, { })
    }

    /**
     * Builds a JSON array of 10 exercises. Each pick takes a random difficulty from 0 to 3, a
     * random training of that difficulty, and a random element of that training's exercises array.
     * Attempts that find no training are retried without counting, and picks may repeat.
     */
    fun getStringEx(topic: Topic): String {

        val data = JSONArray()

        var count = 0

        while (count < 10) {

            val difficulty: Int = (Math.random() * 4).toInt()

            val trainingsTemp = topic.trainings.filter { it.difficulty == difficulty }


            var str = ""

            if (trainingsTemp.isNotEmpty()) {

                val item: Int = (Math.random() * trainingsTemp.size).toInt()

                val train = trainingsTemp[item]

                str = train.exercises
            }

            if (str.equals("")) continue

            var arr = JSONArray(str)

            val index: Int = (Math.random() * arr.length()).toInt()

            val jsonObject = arr.get(index)
            data.put(jsonObject)
            count++
        }

        return data.toString()

    }

    /**
     * Only topics in modules up to the test's module count. Their stored records are kept, and
     * negative difficulties are reset to difficulty 1 with progress 0.0. The list passed to
     * setProgress holds only these records plus the additions below.
     */
    fun saveProgressByTest(topics: List<Topic>, topicTest: Topic) {
        val topicsUpToTestModule = topics.filter { it -> it.module <= topicTest.module }
        treeRepository.getProgress()
            .map { storedProgress ->
                val list = ArrayList<Progress>()
                storedProgress.forEach { elemProgress ->

                    val topic = topicsUpToTestModule.find { elemProgress.topicId == it.id }

                    if (topic != null) {
                        val progress = if (elemProgress.difficulty < 0) elemProgress.copy(progress = 0.0, difficulty = 1) else elemProgress
                        list.add(progress)

                        topic.progress = progress
                    }

                }

                //Добавление протроченных тем
                topicsUpToTestModule.forEach() {

                    // Difficulty here reflects the topic's in-memory progress, which was just
                    // overwritten for topics that have a stored record.
                    if (it.progress.difficulty == 0 && it.type == "regular") {
                        list.add(Progress(it.id, 0.0, 1))
                    }
                }

                treeRepository.setProgress(list.toList())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe({ }, { Log.e(TAG, "saveProgressByTest", it) })
    }


    /**
     * Finishing the last training of a level stores that difficulty with progress 0.0. Otherwise
     * it stores difficulty minus one with the fraction done. Example: difficulty 2, 4 trainings of
     * that difficulty, trainingNumber 1 gives progress 0.5 and difficulty 1. A null topic uses
     * trainCount 1 and a new record for topicId.
     */
    fun saveProgress(isLastTrainingOnLvl: Boolean, difficulty: Int, topic: Topic?, trainingNumber: Int, topicId: Int) {
        val diff = if (isLastTrainingOnLvl) difficulty else difficulty - 1
        val trainCount = topic?.trainings?.filter { it.difficulty == difficulty }?.size ?: 1
        val list = listOf(topic?.progress?.copy(topicId = topic.id, progress = if (isLastTrainingOnLvl) 0.0 else (trainingNumber + 1).toDouble() / trainCount, difficulty = diff)
                ?: Progress(
                        topicId,
                        if (isLastTrainingOnLvl) 0.0 else (trainingNumber + 1).toDouble() / trainCount,
                        diff
                )).toList()
        treeRepository.setProgress(list)
    }

    fun sendFeedback(type: String, message: String, onSend: Callback) {
        treeRepository.sendFeedback(type, message, { onSend.invoke() })
    }


    //Realization Authentications
    fun loginRequest(email: String, password: String, callback: Callback, context: ReactApplicationContext) {
        // The result reaches React only through the callback passed to the repository. Errors from
        // the Completable are swallowed.
        profileRepository.authProfileReact(email, password, callback)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    fun regRequest(name: String, email: String, password: String, callback: Callback, context: ReactApplicationContext) {
        profileRepository.registrationProfileReact(email, password, callback)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    fun recoverPassword(email: String, callback: Callback) {
        profileRepository.recoveryEmailReact(email, callback)
    }

    fun sendAnalytics(name: String, params: String) {
        AppAnalyticsLog.createAnalyticsLogFromJson(name, params)
    }

    fun authCheckEmail(email: String, callback: Callback) {
        profileRepository.authCheckEmail(email, callback)
    }

    /**
     * The activity must be non-null and a ReactNativeActivity, or the non-null assertion or the
     * cast throws.
     */
    fun facebookRequest(callback: Callback, activity: Activity?) {
        loginPresenter.startFacebookLogin(activity!!,
            (activity as ReactNativeActivity).getFbCallManager(),
            callback)
    }

    fun sendTrainingCompleted() {
        treeRepository.sendTrainingCompleted()
    }

    fun updateEnergyServer(energy: EnergyItem) {
        treeRepository.sendEnergySync(energy)
    }

    override fun getCurrentDownloadState(): DownloadState = prefProvider.getDownloadState()

    override fun getCurrentDownloadPercent(): Float = prefProvider.getDownloadPercent()


    /**
     * Falls back to a new object with 5 of 5 available and a refillInterval of 3 * 60 * 60 = 10800
     * when fetchLocalUserInfo has not yet set energy.
     */
    override fun getCurrentEnergy(): Energy = energy
            ?: Energy(
                5,
                5,
                0,
                0,
                refillInterval = 3 * 60 * 60,
                isInfinite = false
            )

    override fun getCurrentLocalUserInfo(): TreeLocalUserInfo = localUserInfo

    override fun getCurrentSortedTopicList(): Map<Int, Map<Int, List<Topic>>> {
        return sortedTopics
    }

    override fun getCurrentProfile(): ProfileResponse? {
        return profile
    }

    override fun provideProfile(): PublishSubject<ProfileResponse> = profileSubject
    override fun provideTopic(): Subject<Map<Int, Map<Int, List<Topic>>>> {
        return topicSubject
    }

    override fun provideProgress(): PublishSubject<List<Progress>> {
        return progressSubject
    }

    override fun provideLocalUserInfo(): Subject<TreeLocalUserInfo> {
        return localUserInfoSubject
    }

    override fun provideDownloadProgress(): PublishSubject<Float> = downloadProgressSubject
    override fun provideDownloadState(): PublishSubject<DownloadState> = downloadStateSubject
    /**
     * True once any assignment has left a non-empty grouped map.
     */
    override fun isTopicDataNotNull(): Boolean = sortedTopics.isNotEmpty()

}
