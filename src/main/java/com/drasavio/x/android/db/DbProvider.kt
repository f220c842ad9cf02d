/*
 * Converts between the API response types or app objects and the database entities, reading and
 * writing through the DAOs reached from database. Read methods return Rx sources that do nothing
 * until the caller subscribes. Most write methods subscribe on the io scheduler themselves and
 * only log failures, so the caller gets no completion signal. saveProfile, saveTopic and
 * saveTempUserInfoPairLang instead return a Completable or Maybe that runs only when subscribed.
 * Many profile and temp-user-info setters read the stored rows, change one field of the first row
 * and insert that row again, so fields set earlier are kept.
 */
package com.drasavio.x.android.db

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.api.scheme.response.Training
import com.drasavio.x.android.api.scheme.response.UserExpResponse
import com.drasavio.x.android.api.scheme.response.UserResponse
import com.drasavio.x.android.db.table.EnergyEntity
import com.drasavio.x.android.db.table.ProgressEntity
import com.drasavio.x.android.db.table.TempUserInfoEntity
import com.drasavio.x.android.db.table.TopicEntity
import com.drasavio.x.android.db.table.TopicRelation
import com.drasavio.x.android.db.table.TrainingEntity
import com.drasavio.x.android.db.table.UrlEntity
import com.drasavio.x.android.db.table.UserEntity
import com.drasavio.x.android.db.table.UserExpEntity
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.pojo.TempUserInfo
import com.drasavio.x.android.pojo.UrlPath
import com.drasavio.x.android.pref.PrefProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import timber.log.Timber

/**
 * prefProvider is read only by provideTopic, for the locale and foreign-language filters of the
 * topic query. database is public, so code outside this class can reach the same DAOs.
 */
class DbProvider(val database: DataBase, private val prefProvider: PrefProvider) {

    /**
     * Log tag for the error handlers of saveTempUserInfoLevel, removeTempUserInfo and
     * saveProgress; the other handlers use literal tags or Timber.
     */
    private val TAG = DbProvider::class.java.name

    /**
     * Clears energy, profile, temp user info, progress, URL list, owned costume parts and offers,
     * but not topics or trainings. The deletes run on a newly started thread and the method
     * returns at once, so a read made right after may still see old rows. Each delete is a
     * separate call rather than one transaction.
     */
    fun dropBase() {
        thread {
            database.profileDao().deleteEnergy()
            database.profileDao().deleteProfile()
            database.profileDao().deleteTempUserInfo()
            database.topicDao().deleteProgress()
            database.topicDao().deleteUrlList()
            database.costumeDao().erasePartsOwned()
            database.offerDao().deleteAll()
        }
    }

    /**
     * Like dropBase, but the profile and temp user info rows stay; only energy, progress, URL
     * list, owned costume parts and offers are cleared, on a new thread.
     */
    fun dropBaseForNewLogin() {
        thread {
            database.profileDao().deleteEnergy()
            database.topicDao().deleteProgress()
            database.topicDao().deleteUrlList()
            database.costumeDao().erasePartsOwned()
            database.offerDao().deleteAll()
        }
    }

    /**
     * Clears only the URL list, on its own thread and with no completion signal; profile, progress
     * and the other tables are kept.
     */
    fun dropBaseForSwitchPairs() {
        thread {
            database.topicDao().deleteUrlList()
        }
    }

    /**
     * The map throws on an empty list, and onErrorComplete turns that error, and any error from
     * the read itself, into an empty Maybe. Callers therefore see no value rather than an error
     * when no profile is stored. When several rows exist, only the first is converted.
     */
    fun provideProfile(): Maybe<ProfileResponse> {

        return database.profileDao().getProfile().map { list ->
            if (list.isEmpty()) throw IllegalStateException("Empty Profile")
            convertProfileTableEntityToResponse(list[0])
        }.onErrorComplete()
    }

    /**
     * Deletes first, so that only the new profile row remains after the insert; both run in one
     * transaction, so a read in between never finds no profile.
     */
    fun saveProfile(profileResponse: ProfileResponse): Completable {
        return Completable.fromCallable {
            database.runInTransaction {
                database.profileDao().deleteProfile()
                database.profileDao().insertProfile(convertProfileResponseToTableEntity(profileResponse))
            }
        }
    }

    /**
     * Converts each entity the DAO's Flowable emits. The refill interval of the result comes from
     * convertEnergyEntityToEnergy, not from the stored row.
     */
    fun provideEnergyWithSubscribe(): Flowable<Energy> {
        return database.profileDao().getEnergyWithSubscribe().map {
            convertEnergyEntityToEnergy(it)
        }
    }

    /**
     * One-shot read: if the DAO's Maybe completes without a row, map is never called and the
     * result is empty too.
     */
    fun provideEnergy(): Maybe<Energy> {
        return database.profileDao().getEnergy().map {
            convertEnergyEntityToEnergy(it)
        }
    }

    /**
     * The insert runs once getEnergy ends, whether it emits a row or finds the table empty.
     */
    fun saveEnergy(energy: Energy) {
        // Runs on the io scheduler and returns before any write happens. If the read fails, only
        // the error handler runs, so nothing is inserted.
        database.profileDao().getEnergy().ignoreElement().subscribeOn(Schedulers.io()).subscribe({
            database.profileDao().insertEnergy(convertEnergyToEnergyEntity(energy))
        }, {
            Log.e("saveEnergy", "Could not save energy", it)
        })
    }

    /**
     * Read-modify-write of the stored profile: only timezone changes on the first row, and the
     * whole entity goes to insertProfile, so the other columns keep their stored values. A profile
     * row must already exist, because first() on an empty list throws. The method returns before
     * the write.
     */
    fun saveTimezone(timezone: String?) {
        database.profileDao()
            .getProfile()
            .subscribeOn(Schedulers.io())
            .subscribe({
                it.first().apply { this.timezone = timezone }.also { entity ->
                    database.profileDao().insertProfile(entity)
                }

            }, {
                Timber.e(it)
            })
    }

    /**
     * Same read-modify-write as saveTimezone, but both language columns of the first profile row
     * change and are written in a single insert.
     */
    fun saveUserInfoPairLang(native: String, foreign: String) {
        database.profileDao()
            .getProfile()
            .subscribeOn(Schedulers.io())
            .subscribe({
                it.first().apply {
                    this.foreignLang = foreign
                    this.nativeLang = native
                }.also { entity ->
                    database.profileDao().insertProfile(entity)
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Same read-modify-write pattern, changing only costumeId on the first profile row.
     */
    fun saveUserCostumeId(costumeId: Int) {
        database.profileDao()
            .getProfile()
            .subscribeOn(Schedulers.io())
            .subscribe({
                it.first().apply { this.costumeId = costumeId }.also { entity ->
                    database.profileDao().insertProfile(entity)
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * When the DAO emits an empty list, an entity with all ten fields null is added in memory
     * only, and nothing is written. The Maybe then still emits a TempUserInfo whose fields are all
     * null.
     */
    fun provideTempUserInfo(): Maybe<TempUserInfo> {
        return database.profileDao().getTempUserInfo().map { list ->
            val tempUserInfosTable = list as ArrayList<TempUserInfoEntity>
            if (list.isEmpty())
                tempUserInfosTable.add(
                    TempUserInfoEntity(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
            convertTempUserInfoTableToPojo(tempUserInfosTable[0])
        }
    }

    /**
     * Unlike the other temp-user-info setters, this does no work until the caller subscribes, and
     * it runs on whatever scheduler the caller picks. It takes the first stored row, or a new
     * all-null row when none exists, sets both languages and inserts that row. The Maybe emits the
     * list exactly as getTempUserInfo returned it.
     */
    fun saveTempUserInfoPairLang(native: String, foreign: String): Maybe<List<TempUserInfoEntity>> =
        database.profileDao().getTempUserInfo().flatMap { list ->
            Maybe.fromCallable {
                // toMutableList copies the list so that a placeholder can be added, but the rows
                // inside are the same objects. Editing this[0] therefore also edits the first
                // element of a non-empty input list.
                list.toMutableList().apply {
                    if (isEmpty()) {
                        add(
                            TempUserInfoEntity(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                            )
                        )
                    }
                    this[0].apply {
                        nativeLang = native
                        foreignLang = foreign
                    }
                }.also {
                    // Only the first row is inserted; any further stored rows are left as they
                    // are.
                    database.profileDao().insertTempUserInfo(it[0])
                }

                return@fromCallable list
            }
        }

    /**
     * Sets only nativeLang on the first temp row, after creating an all-null row if none is
     * stored. Runs on the io scheduler and logs failures, so the caller gets no result.
     */
    private fun saveTempUserInfoNativeLang(nativeLang: String) {
        database.profileDao()
            .getTempUserInfo()
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                list.toMutableList().apply {
                    if (isEmpty()) {
                        add(
                            TempUserInfoEntity(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                            )
                        )
                    }
                    this[0].apply { this.nativeLang = nativeLang }
                }.also { database.profileDao().insertTempUserInfo(it[0]) }

            }, {
                Log.e("saveTempUserInfoNL", "Could not save temp user info", it)
            })
    }

    /**
     * Mirror of saveTempUserInfoNativeLang for foreignLang; the other stored fields of the row are
     * kept.
     */
    private fun saveTempUserInfoForeignLang(foreignLang: String) {
        database.profileDao()
            .getTempUserInfo()
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                list.toMutableList().apply {
                    if (isEmpty()) {
                        add(
                            TempUserInfoEntity(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                            )
                        )
                    }
                    this[0].apply { this.foreignLang = foreignLang }
                }.also { database.profileDao().insertTempUserInfo(it[0]) }

            }, {
                Log.e("saveTempUserInfoFL", "Could not save temp user info", it)
            })
    }

    /**
     * Same pattern for timezone. Fields set earlier by the other temp setters are kept because the
     * stored row is read and edited, not rebuilt.
     */
    fun saveTempUserInfoTimezone(timezone: String) {
        database.profileDao()
            .getTempUserInfo()
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                list.toMutableList().apply {
                    if (isEmpty()) {
                        add(
                            TempUserInfoEntity(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                            )
                        )
                    }
                    this[0].apply { this.timezone = timezone }
                }.also { database.profileDao().insertTempUserInfo(it[0]) }

            }, {
                Log.e("saveTempUserInfoTZ", "Could not save temp user info", it)
            })
    }

    /**
     * Same pattern for level; failures are logged under TAG.
     */
    fun saveTempUserInfoLevel(level: Int) {
        database.profileDao()
            .getTempUserInfo()
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                list.toMutableList().apply {
                    if (isEmpty()) {
                        add(
                            TempUserInfoEntity(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                            )
                        )
                    }
                    this[0].apply { this.level = level }
                }.also {  database.profileDao().insertTempUserInfo(it[0]) }
            }, {
                Log.e(TAG, "Got an error", it)
            })
    }

    /**
     * The locale and foreign language are read from prefProvider when this method is called, not
     * when the Single is subscribed, so a later preference change needs a new call. Each topic
     * comes back with its trainings and a zeroed Progress.
     */
    fun provideTopic(): Single<List<Topic>> {
        return database.topicDao()
            .getTopicsWithParams(prefProvider.getLocale(), prefProvider.getForeign())
            .map { topicRelations -> convertTopicTableToResponse(topicRelations) }
    }

    /**
     * Runs only on subscription. Each topic is written together with its trainings, and a null
     * trainings list counts as empty. The topics are not written in one transaction, so a failure
     * partway leaves the earlier topics stored. An empty input writes nothing and completes.
     */
    fun saveTopic(topicResponse: List<Topic>): Completable {
        return Single.fromCallable {
            if (topicResponse.isNotEmpty()) {
                topicResponse.forEach { topic ->
                    try {
                        val trainings = topic.trainings ?: emptyList()
                        // The trainings are converted before insertTopic, so an exception here
                        // stores nothing for this topic.
                        val trainingsTable = convertTrainingToTableEntities(trainings, topic.id)

                        database.topicDao().insertTopic(convertTopicResponseToTableEntity(topic))
                        database.topicDao().insertTrainings(trainingsTable)
                    } catch (e: IllegalArgumentException) {
                        Crashlytics.log("Exception $e with topic id ${topic.id}")
                        Crashlytics.logException(e)
                        // After the topic id is logged, the exception is rethrown. The Completable
                        // then fails and the remaining topics in the list are not written.
                        throw e
                    }
                }
            }
        }.toCompletable()
    }

    /**
     * Deletes all temp user info on the io scheduler. The caller gets no completion signal, and
     * errors are only logged.
     */
    fun removeTempUserInfo() {
        Completable.fromCallable {
            database.profileDao().deleteTempUserInfo()
        }
            .subscribeOn(Schedulers.io()).subscribe({
                //on complete
            }, {
                Log.e(TAG, "Got an error", it)
            })
    }

    /**
     * Maps each stored progress row to a Progress with topicId, progress and difficulty; an empty
     * table gives an empty list.
     */
    fun provideProgress(): Single<List<Progress>> {
        return database.topicDao()
            .getProgress().map { progressTable -> convertProgressTableToResponse(progressTable) }
    }

    /**
     * Converts and inserts the whole list in one DAO call on the io scheduler; the caller is not
     * told when it finishes.
     */
    fun saveProgress(progressList: List<Progress>) {
        Completable.fromCallable {
            val progressTable = convertProgressResponseToTable(progressList)
            database.topicDao().insertProgress(progressTable)
        }
            .subscribeOn(Schedulers.io()).subscribe({
                //on complete
            }, {
                Log.e(TAG, "Got an error", it)
            })
    }

    fun getUrlList(): Single<List<UrlPath>> {
        // Maps each stored entry to a UrlPath; an empty table gives an empty list.
        return database.topicDao().getUrlList().map { urlList -> convertUrlTableToResponse(urlList) }
    }

    /**
     * Writes all entries in one insertUrlList call on the io scheduler; errors go only to Timber.
     */
    fun saveUrlList(urlList: List<UrlPath>) {
        Completable.fromCallable {
            val urlListTable = convertUrlPathToTable(urlList)
            database.topicDao().insertUrlList(urlListTable)
        }.subscribeOn(Schedulers.io()).subscribe({
            //on complete
        }, {
            Timber.e(it)
        })
    }

    /**
     * Writes a single entry through insertUrl, where saveUrlList writes many entries in one call.
     */
    fun saveUrl(urlPath: UrlPath) {
        Completable.fromCallable {
            database.topicDao()
                .insertUrl(UrlEntity(urlPath.url, urlPath.path))
        }
            .subscribeOn(Schedulers.io()).subscribe({
                //on complete
            }, {
                Timber.e(it)
            })
    }

    private fun convertUrlPathToTable(urlList: List<UrlPath>): List<UrlEntity> =
        urlList.map { urlPath ->
            UrlEntity(urlPath.url, urlPath.path)
        }

    /**
     * The token sits on the profile itself; the rest of the row becomes the nested UserResponse.
     */
    private fun convertProfileTableEntityToResponse(userTable: UserEntity): ProfileResponse {
        return ProfileResponse(userTable.token, convertUserTableEntityToResponse(userTable))
    }

    /**
     * Copies the flat row columns in constructor order and rebuilds the experience block from the
     * embedded userExpEntity.
     */
    private fun convertUserTableEntityToResponse(userTable: UserEntity): UserResponse {
        return UserResponse(
            userTable.id,
            userTable.login,
            userTable.email,
            userTable.status,
            userTable.regMethod,
            userTable.role,
            userTable.nativeLang,
            userTable.foreignLang,
            userTable.costumeId,
            userTable.money,
            userTable.premium,
            userTable.tariffExpire,
            userTable.timezone,
            userTable.utmSource,
            userTable.utmMedium,
            userTable.utmCampaign,
            userTable.energy,
            userTable.untilRefill,
            userTable.maxEnergy,
            userTable.refillInterval,
            UserExpResponse(
                userTable.userExpEntity.module,
                userTable.userExpEntity.level,
                userTable.userExpEntity.stars
            )
        )
    }


    /**
     * Reverse of convertUserTableEntityToResponse, with defaults for missing data. A null native
     * or foreign language becomes an empty string, and a null exp gives module, level and stars of
     * 0. For example, a user with id 7 and no exp gets UserExpEntity(7, 0, 0, 0), since the user
     * id is also the first field of the experience entity.
     */
    private fun convertProfileResponseToTableEntity(profileResponse: ProfileResponse): UserEntity {
        return UserEntity(
            id = profileResponse.user.id,
            token = profileResponse.token,
            login = profileResponse.user.login,
            email = profileResponse.user.email,
            status = profileResponse.user.status,
            regMethod = profileResponse.user.regMethod,
            role = profileResponse.user.role,
            nativeLang = profileResponse.user.native ?: "",
            foreignLang = profileResponse.user.foreign ?: "",
            costumeId = profileResponse.user.costumeId,
            money = profileResponse.user.money,
            premium = profileResponse.user.premium,
            tariffExpire = profileResponse.user.tariffExpire,
            timezone = profileResponse.user.timezone,
            utmSource = profileResponse.user.utmSource,
            utmMedium = profileResponse.user.utmMedium,
            utmCampaign = profileResponse.user.utmCampaign,
            energy = profileResponse.user.energy,
            untilRefill = profileResponse.user.untilRefill,
            maxEnergy = profileResponse.user.maxEnergy,
            refillInterval = profileResponse.user.refillInterval,
            userExpEntity = UserExpEntity(
                profileResponse.user.id,
                profileResponse.user.exp?.module ?: 0,
                profileResponse.user.exp?.level ?: 0,
                profileResponse.user.exp?.stars ?: 0
            )
        )
    }

    /**
     * The first constructor argument is always null; every other field is copied from the pojo in
     * order.
     */
    private fun convertTempUserInfoPojoToTableEntity(userInfo: TempUserInfo): TempUserInfoEntity {
        return TempUserInfoEntity(
            null,
            userInfo.nativeLang,
            userInfo.foreignLang,
            userInfo.timezone,
            userInfo.utmSource,
            userInfo.utmMedium,
            userInfo.utmCampaign,
            userInfo.level,
            userInfo.costumeId,
            userInfo.pushToken
        )
    }

    /**
     * Copies the entity's last nine fields in order; its first field is not passed on.
     */
    private fun convertTempUserInfoTableToPojo(tempUserInfoTable: TempUserInfoEntity): TempUserInfo {
        return TempUserInfo(
            tempUserInfoTable.nativeLang,
            tempUserInfoTable.foreignLang,
            tempUserInfoTable.timezone,
            tempUserInfoTable.utmSource,
            tempUserInfoTable.utmMedium,
            tempUserInfoTable.utmCampaign,
            tempUserInfoTable.level,
            tempUserInfoTable.costumeId,
            tempUserInfoTable.pushToken
        )
    }

    /**
     * Arguments are positional, so their order must match TopicEntity's constructor.
     * topicResponse.native is passed in both the fourth and the last position, and the ninth
     * position gets a fixed string. When reading back, convertTopicTableToResponse takes the
     * native text from native_new.
     */
    private fun convertTopicResponseToTableEntity(topicResponse: Topic): TopicEntity {
        return TopicEntity(
            topicResponse.id,
            topicResponse.name,
            topicResponse.foreign,
            topicResponse.native,
            topicResponse.module,
            topicResponse.level,
            topicResponse.type,
            topicResponse.status,
            "picture_not_null",
            topicResponse.picture,
            topicResponse.pictureRound,
            topicResponse.order,
            topicResponse.theory,
            topicResponse.native
        )
    }

    /**
     * Builds one TrainingEntity per Training in the same order, tagging each with topicId; an
     * empty list gives an empty result.
     */
    private fun convertTrainingToTableEntities(
        trainings: List<Training>,
        topicId: Int
    ): ArrayList<TrainingEntity> {
        val trainingsTable = arrayListOf<TrainingEntity>()
        trainings.forEach { training ->
            trainingsTable.add(
                TrainingEntity(
                    training.id,
                    topicId,
                    training.order,
                    training.difficulty,
                    training.exercises
                )
            )
        }
        return trainingsTable
    }

    /**
     * Rebuilds each Topic from its entity and its related training rows, keeping the query's
     * order. A null native_new becomes an empty string. Every topic gets Progress(0, 0.00, 0)
     * rather than a value from the progress table; stored progress is read separately through
     * provideProgress.
     */
    private fun convertTopicTableToResponse(topicRelations: List<TopicRelation>): List<Topic> {
        val topicsResponse = arrayListOf<Topic>()
        topicRelations.forEach { topicRelation ->
            val trainingsResponse = arrayListOf<Training>()
            topicRelation.trainingRelations.forEach { training ->
                trainingsResponse.add(
                    Training(
                        training.id,
                        training.order,
                        training.difficulty,
                        training.exercises
                    )
                )
            }
            topicsResponse.add(
                Topic(
                    topicRelation.topicEntity.id,
                    topicRelation.topicEntity.name,
                    topicRelation.topicEntity.foreign,
                    topicRelation.topicEntity.native_new ?: "",
                    topicRelation.topicEntity.module,
                    topicRelation.topicEntity.level,
                    topicRelation.topicEntity.type,
                    topicRelation.topicEntity.status,
                    topicRelation.topicEntity.picture,
                    topicRelation.topicEntity.pictureOld,
                    topicRelation.topicEntity.pictureRound,
                    trainingsResponse,
                    topicRelation.topicEntity.order,
                    topicRelation.topicEntity.theory,
                    Progress(0, 0.00, 0)
                )
            )
        }
        return topicsResponse
    }

    /**
     * One Progress per row in the same order, copying topicId, progress and difficulty.
     */
    private fun convertProgressTableToResponse(progressEntities: List<ProgressEntity>): List<Progress> {
        val progressResponses = arrayListOf<Progress>()
        progressEntities.forEach { progressTable ->
            progressResponses.add(
                Progress(
                    progressTable.topicId,
                    progressTable.progress,
                    progressTable.difficulty
                )
            )
        }
        return progressResponses
    }

    /**
     * topicId is passed as both the first and the second argument of each ProgressEntity.
     */
    private fun convertProgressResponseToTable(progressList: List<Progress>): List<ProgressEntity> {
        val progressTable = arrayListOf<ProgressEntity>()
        progressList.forEach { progress ->
            progressTable.add(
                ProgressEntity(
                    progress.topicId,
                    progress.topicId,
                    progress.progress,
                    progress.difficulty
                )
            )
        }
        return progressTable
    }

    /**
     * refillInterval is not read from the entity. Every Energy built here gets the same constant,
     * and convertEnergyToEnergyEntity below does not store it.
     */
    private fun convertEnergyEntityToEnergy(
        energyEntity: EnergyEntity
    ) = Energy(
        available = energyEntity.available,
        max = energyEntity.max,
        timeFromRefill = energyEntity.timeFromRefill,
        timeToRefill = energyEntity.timeToRefill,
        refillInterval = 10800,
        isInfinite = energyEntity.isInfinite
    )

    /**
     * The id is always 1, so every saved Energy uses the same row key.
     */
    private fun convertEnergyToEnergyEntity(energy: Energy) = EnergyEntity(
        id = 1,
        available = energy.available,
        max = energy.max,
        timeFromRefill = energy.timeFromRefill,
        timeToRefill = energy.timeToRefill,
        isInfinite = energy.isInfinite
    )

    /**
     * Maps each entity back to a UrlPath, keeping order and copying url and path unchanged.
     */
    private fun convertUrlTableToResponse(urlList: List<UrlEntity>): List<UrlPath> {
        return urlList.map { urlPathEntity -> UrlPath(urlPathEntity.url, urlPathEntity.path) }
    }
}
