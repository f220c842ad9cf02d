/*
 * Connects the remote API, the local database and the preferences for topics, progress, energy,
 * feedback and event logs. Read methods return Rx streams that pick local or remote data case by
 * case and fall back to the database on error. Write methods send requests in the background on
 * the IO scheduler and only log failures. Every server call first loads the stored profile for its
 * token, so with no profile nothing is sent.
 */
package com.drasavio.x.android.repo

import android.util.Log
import com.google.gson.JsonObject
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.scheme.request.SyncRequest
import com.drasavio.x.android.api.scheme.request.TopicsSync
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.api.scheme.response.TopicsUpdateResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.pojo.UserLog
import com.drasavio.x.android.pojo.UserLogList
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.profile.EnergyItem
import com.drasavio.x.android.profile.EnergySyncRequest
import com.drasavio.x.android.util.TopicConfig
import com.drasavio.x.android.util.millisToHHMM
import com.drasavio.x.android.util.millisToUtc
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

class TreeRepository(
    private val api: ParlaApi,
    private val dbProvider: DbProvider,
    private val prefProvider: PrefProvider) {
    /**
     * Log tag used by the error handlers of the background sync and feedback calls.
     */
    private val TAG: String = TreeRepository::class.java.name

    /**
     * Only topics with one of these statuses are kept and cached by saveTopics.
     */
    companion object {
        private const val STATUS_NEW = "new"
        private const val STATUS_APPROVED = "approved"
    }

    /**
     * Picks the source by case: cached topics with no date are returned as they are; a date
     * fetches only the updates since then; otherwise the full list is fetched. Any error,
     * including a missing profile that leaves the zip empty, falls back to the stored topics.
     */
    fun getTopics(lastModifiedDate: String? = null): Single<List<Topic>> = Maybe.zip(
            dbProvider.provideProfile(),
            dbProvider.provideTopic().toMaybe(),
            BiFunction { profile, topicResponseList -> Pair(profile, topicResponseList) })
            //receive data from db or server
            .flatMapSingle { (profile, topicResponseList) ->
                if (topicResponseList.isNotEmpty() && lastModifiedDate == null)
                    Single.just(topicResponseList)
                else if (lastModifiedDate != null)
                    api.topicUpdate(profile.token, lastModifiedDate, TopicConfig.allow_statuses)
                            .flatMap { saveTopics(flattenTopicsUpdate(it)) }
                else api.topic(profile.token, TopicConfig.allow_statuses)
                            .flatMap { saveTopics(it) }
            }
            .onErrorResumeNext(dbProvider.provideTopic())

    /**
     * Joins the topics of each update response in order and skips responses whose topics are null,
     * so two responses with 3 and 2 topics give 5.
     */
    private fun flattenTopicsUpdate(topics: List<TopicsUpdateResponse>): List<Topic> =
            mutableListOf<Topic>().apply {
                topics.forEach {
                    if (it.topics != null) addAll(size, it.topics)
                }
            }

    private fun saveTopics(topics: List<Topic>): Single<List<Topic>> = Single.fromCallable {
        // The timestamp is keyed by locale and foreign language, e.g. "en-de", and is written
        // before filtering and even when no topics are saved.
        prefProvider.saveTopicLangLastModified(
                System.currentTimeMillis().millisToUtc(),
                "${prefProvider.getLocale()}-${prefProvider.getForeign()}")
        topics.filter { it.status == STATUS_APPROVED || it.status == STATUS_NEW }
    }.flatMap { approvedTopics -> if (approvedTopics.isNotEmpty()) {
        dbProvider.saveTopic(approvedTopics)
                .toSingleDefault(approvedTopics)
    } else {
        Single.just(approvedTopics)
    } }

    /**
     * Zips a fetch from the server, which is also written to the database, with the stored list.
     * The server list wins unless it is empty. Server errors fall back to the stored list, and a
     * missing profile gives an empty list.
     */
    fun getProgress(): Single<List<Progress>> =
            dbProvider.provideProfile()
                    .flatMap { profile ->
                        Single.zip(api.progress(profile.token)
                                .map {
                                    if (it.isNotEmpty()) {
                                        // The flag is only ever cleared here and never set, so an
                                        // empty reply leaves it unchanged.
                                        prefProvider.setProgressEmpty(false)
                                    }
                                    dbProvider.saveProgress(it)
                                    it
                                },
                                dbProvider.provideProgress(),
                                BiFunction { remote: List<Progress>, local: List<Progress> ->
                                    if (remote.isEmpty()) local else remote
                                }
                        ).onErrorResumeNext(dbProvider.provideProgress())
                                .toMaybe()
                    }.toSingle(listOf())

    /**
     * The server sync runs in the background, so the local save does not wait for it or depend on
     * its result.
     */
    fun setProgress(progressList: List<Progress>) {
        updateProgress(progressList)
        dbProvider.saveProgress(progressList)
    }

    fun updateProgress(progressList: List<Progress>) {
        // Sends only topic id, difficulty and progress for each entry and leaves the other sync
        // fields null or empty.
        dbProvider.provideProfile()
                .flatMapCompletable { profile ->
                    api.sync(profile.token,
                            SyncRequest(null, progressList.map { TopicsSync(it.topicId, it.difficulty, it.progress) }, emptyList(), null))
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { error -> Log.e(TAG, "updateProgress", error) })
    }

    fun getEnergy(): Maybe<Energy> {
        return dbProvider.provideEnergy()
    }

    fun setEnergy(energy: Energy) {
        dbProvider.saveEnergy(energy)
    }

    fun getEnergyWithSubscribe(): Flowable<Energy> {
        return dbProvider.provideEnergyWithSubscribe()
    }

    /**
     * The callback runs on an IO thread and only after the server accepts the feedback; on failure
     * it is never called.
     */
    fun sendFeedback(type: String, message: String, callback : () -> (Unit)) {
        dbProvider.provideProfile()
                .flatMapCompletable { profile ->
                    val json = JsonObject()
                    json.addProperty("text", message)
                    json.addProperty("type", type)
                    api.sendFeedback(profile.token, json)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ callback() }, { error -> Log.e(TAG, "sendFeedback", error) })
    }

    fun sendTrainingCompleted() {
        dbProvider.provideProfile()
                .flatMapCompletable { profile ->
                    // The offset is in milliseconds, e.g. UTC+3 gives 10800000, formatted as 0300.
                    val timeZoneMillis = TimeZone.getDefault().getOffset(Date().time).toLong()
                    // The local time: the UTC time moved by the offset.
                    val dateTime = (System.currentTimeMillis() + timeZoneMillis).millisToUtc()
                    // A zero offset counts as not plus, so UTC gives a suffix of "-0000". UTC-5
                    // gives "-0500".
                    val plus = timeZoneMillis > 0
                    val dateTimeWithTimeZone =
                            dateTime + (if (plus) "+" else "-") + abs(timeZoneMillis).millisToHHMM().replace(":", "")
                    val userLogs = listOf(UserLog(dateTimeWithTimeZone, "training_completed"))
                    api.sync(profile.token, UserLogList(userLogs))
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { error -> Log.e(TAG, "sendTrainingCompleted", error) })
    }

    /**
     * Sends the item without writing it to the local database; errors are only logged.
     */
    fun sendEnergySync(energy: EnergyItem) {
        dbProvider.provideProfile()
                .flatMapCompletable { profile ->
                    api.sync(profile.token, EnergySyncRequest(energy))
                }
                .subscribeOn(Schedulers.io())
                .subscribe({},
                        { error -> Log.e(TAG, "sendEnergySync error", error) })
    }
}
