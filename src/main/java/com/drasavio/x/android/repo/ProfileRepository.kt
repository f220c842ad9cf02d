/*
 * Keeps the user's profile in step between the local database and the server. The login and
 * registration flows read the pending temp user info from dbProvider and call the api with it. On
 * success they remove the temp info and save the profile the server returned. The native variants
 * return a Single of LoginResponseCode, with errors folded into codes by
 * mapErrorToLoginResponseCode; the React variants report through a React Callback and return a
 * Completable for the save. The update methods read the stored profile first, because each api
 * call after login needs its token. Several methods subscribe internally and hand the caller no Rx
 * type to wait on.
 */
package com.drasavio.x.android.repo

import android.os.Build
import com.facebook.react.bridge.Callback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.drasavio.x.android.App
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.exception.ServerException
import com.drasavio.x.android.api.scheme.request.AuthRequest
import com.drasavio.x.android.api.scheme.request.ExpSync
import com.drasavio.x.android.api.scheme.request.MePatchRequest
import com.drasavio.x.android.api.scheme.request.OAuthRequest
import com.drasavio.x.android.api.scheme.request.RegRequest
import com.drasavio.x.android.api.scheme.request.SyncRequest
import com.drasavio.x.android.api.scheme.request.TrackDeviceRequest
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.UserExpResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.login.LoginResponseCode
import com.drasavio.x.android.pojo.ProfileLoginProperty
import com.drasavio.x.android.pojo.TempUserInfo
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.profile.EnergyItem
import com.drasavio.x.android.profile.EnergySyncRequest
import com.drasavio.x.android.util.AppAnalyticsLog
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.util.TimeZone

/**
 * Uses the api for server calls, dbProvider for the stored profile and temp user info, and
 * prefProvider for the user id and IDFA. The login flows pass the repository itself as the success
 * listener of the instance-id task.
 */
class ProfileRepository(
        internal val api: ParlaApi,
        internal val dbProvider: DbProvider,
        private val prefProvider: PrefProvider
) : OnSuccessListener<InstanceIdResult>
{
    /**
     * Fetched once when the repository is built and shared by authProfile, oAuthProfile and
     * oAuthProfileFacebook, while registrationProfile asks FirebaseInstanceId for a task of its
     * own on each call.
     */
    private val instanceIdTask =  FirebaseInstanceId.getInstance().instanceId

    /**
     * Try create new account
     * */
    fun registrationProfile(
            email: String,
            password: String
    ): Single<LoginResponseCode>
    {
        val task = FirebaseInstanceId.getInstance().instanceId
        // fromCallable defers attaching the listener until subscription, and its value only starts
        // the chain that reads the temp user info. If none is stored, the Maybe is empty and
        // flatMapSingle fails with NoSuchElementException, which this method does not turn into a
        // code itself.
        return Single.fromCallable {
            task.addOnSuccessListener(this)
        }
                .flatMapMaybe { dbProvider.provideTempUserInfo() }
                .flatMapSingle(RegistrationProfileMapper(
                        repository = this,
                        email = email,
                        password = password
                ))
    }

    /**
     * Sends the registration with the values RegistrationProfileMapper collected, then removes the
     * temp info and saves the returned profile. A null timezone is sent as an empty string. Errors
     * from the request or the save are turned into a LoginResponseCode by onErrorReturn, so
     * subscribers get a code instead of an error.
     */
    internal fun proceedReg(
            tokenParla: String,
            email: String,
            password: String,
            pushToken: String,
            timezone: String?,
            nativeLanguages: String,
            foreignLanguages: String,
            utmSource: String?,
            utmMedium: String?,
            utmCampaign: String?
    ): Observable<LoginResponseCode>
    {
        return api
                .registration(
                        tokenParla,
                        RegRequest(
                                email,
                                password,
                                timezone ?: "",
                                nativeLanguages,
                                foreignLanguages,
                                pushToken,
                                utmSource,
                                utmMedium,
                                utmCampaign
                        )
                )
                .flatMapSingle {
                    dbProvider.removeTempUserInfo()

                    // Emits the ProceedRegSuccessCallable value only after the profile save
                    // completes.
                    dbProvider.saveProfile(it).toSingle(ProceedRegSuccessCallable)
                }
                .onErrorReturn {
                    mapErrorToLoginResponseCode(it)
                }
    }

    /**
     * Auth with login and password
     * */
    fun authProfile(
            email: String,
            password: String
    ): Single<LoginResponseCode>
    {
        // Same start as registrationProfile but with the shared task. AuthProfilePushTokenFunction
        // maps the temp info before the request. A null pushToken makes the !! throw, and that, an
        // empty temp info or a failed request all reach onErrorReturn and become a
        // LoginResponseCode.
        return Single.fromCallable { instanceIdTask.addOnSuccessListener(this) }
                .flatMapMaybe { dbProvider.provideTempUserInfo() }
                .map(AuthProfilePushTokenFunction)
                .flatMapSingle { item: TempUserInfo -> Single.fromObservable(
                        api.auth(AuthRequest(
                                login = email,
                                password = password,
                                pushToken = item.pushToken!!
                        ))
                )
                }
                .flatMap {
                    // Reached only after a successful auth response; the removal is invoked before
                    // the save, and the success code is emitted once the save Completable
                    // completes.
                    dbProvider.removeTempUserInfo()
                    dbProvider.saveProfile(it).toSingle(AuthProfileSuccessCallable)
                }
                .onErrorReturn { mapErrorToLoginResponseCode(it) }

    }

    /**
     * ServerException codes map as follows: 401 to AuthError, 404 to NotFound, 417 to
     * ExpectationFailed and 0 to a ServerMessage. Any other code, for example 500, becomes a plain
     * LoginResponseCode with NETWORK_NOT_AVAILABLE_CODE. Any other Throwable becomes a
     * ServerMessage with its message, or the fixed text when the message is null.
     */
    private fun mapErrorToLoginResponseCode(error: Throwable): LoginResponseCode
    {
        return if (error is ServerException) {
            when (error.errorCode) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    LoginResponseCode.AuthError()
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    LoginResponseCode.NotFound()
                }
                417 -> {
                    LoginResponseCode.ExpectationFailed()
                }
                0 -> {
                    LoginResponseCode.ServerMessage(error.message ?: "Server is not available")
                }
                else -> {
                    LoginResponseCode(LoginResponseCode.NETWORK_NOT_AVAILABLE_CODE)
                }
            }
        } else {
            LoginResponseCode.ServerMessage(error.message ?: "Server is not available")
        }
    }

    /**
     * concat subscribes to the temp info only if the stored-profile Maybe completes empty, and
     * firstElement keeps the first value. A stored profile therefore wins over temp info, and with
     * neither the result is empty.
     */
    val anyProfile: Maybe<Any>
        get() {
            return Observable.concat(
                    dbProvider.provideProfile().toObservable(),
                    dbProvider.provideTempUserInfo().toObservable()
            )
                    .firstElement()
        }

    /**
     * Builds a new Maybe on every access; it is empty when no profile is stored.
     */
    val profile: Maybe<ProfileResponse>
        get() = dbProvider.provideProfile()

    /**
     * Compares case-insensitively so the maker is not named twice: manufacturer "acme" with model
     * "Acme 7" gives "Acme 7", while model "X2" gives "Acme X2". Only the first letter is ever
     * changed.
     */
    val deviceName: String
        get()
        {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.toLowerCase()
                            .startsWith(manufacturer.toLowerCase())
            ) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    /**
     * Returns "" for null or empty input and leaves a string that already starts upper-case as it
     * is; otherwise only the first character is upper-cased, so "acme" becomes "Acme".
     */
    private fun capitalize(str: String?): String
    {
        if (str == null || str.isEmpty()) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else {
            Character.toUpperCase(first)
                    .toString() + str.substring(1)
        }
    }

    /**
     * Update Track Info
     */
    fun trackDevice(uuid: String): Completable
    {
        // With no stored profile the Maybe is empty and flatMapCompletable completes without
        // calling the api; otherwise the device data is gathered at subscription time and sent
        // with the profile token.
        return profile
                .flatMapCompletable { profileResponse ->
                    val heightPixels = App.appContext.resources.displayMetrics.heightPixels
                    val widthPixels = App.appContext.resources.displayMetrics.widthPixels
                    // Height comes first, so a portrait screen 1080 wide and 1920 high is reported
                    // as 1920x1080.
                    val resolution = "${heightPixels}x$widthPixels"
                    val parlaToken = profileResponse.token
                    // The same string is sent as both fcmToken and pushToken in the request below.
                    val fcmToken = "${FirebaseInstanceId.getInstance().token}"
                    val osVersion = Build.VERSION.RELEASE
                    val idfa = prefProvider.getIDFA()
                    api.trackdevice(
                            parlaToken,
                            TrackDeviceRequest(
                                    uuid = uuid,
                                    fcmToken = fcmToken,
                                    pushToken = fcmToken,
                                    platform = "Android",
                                    model = deviceName,
                                    os = osVersion,
                                    app = "2.0.24",
                                    resolution = resolution,
                                    idfa = idfa
                            )
                    )
                }
    }

    /**
     * Update Profile Info
     */
    fun updateProfile(): Single<ProfileResponse>
    {
        // Fetches the server copy with the stored token and pairs it with the stored one as (old,
        // new). The user id from the server copy is written to prefs on every run, whether or not
        // anything else differs.
        return profile
                .flatMap { profileResponse: ProfileResponse ->
                    api.me(profileResponse.token)
                            .map(ProfilePairMapper(profileResponse))
                }
                .flatMapSingle { pair ->
                    prefProvider.setUserId(pair.second.user.id)
                    val profileOld = pair.first
                    val profileNew = pair.second
                    // Only these ten user fields are compared. If all match, the stored profile is
                    // emitted and nothing is written, so a change in any other field, such as exp,
                    // is neither detected nor copied here.
                    if (profileNew.user.premium == profileOld.user.premium &&
                                    profileNew.user.regMethod == profileOld.user.regMethod &&
                                    profileNew.user.email == profileOld.user.email &&
                                    profileNew.user.foreign == profileOld.user.foreign &&
                                    profileNew.user.native == profileOld.user.native &&
                                    profileNew.user.costumeId == profileOld.user.costumeId &&
                                    profileNew.user.energy == profileOld.user.energy &&
                                    profileNew.user.maxEnergy == profileOld.user.maxEnergy &&
                                    profileNew.user.refillInterval == profileOld.user.refillInterval &&
                                    profileNew.user.untilRefill == profileOld.user.untilRefill
                    ) {
                        Single.just(profileOld)
                    } else {
                        // Starts from the stored profile so its token and every uncompared field
                        // survive, and overwrites just the ten compared fields with the server
                        // values; the merged profile is emitted once the save completes.
                        val newProfileResponse = pair.first.copy(
                                user = pair.first.user.copy(
                                        premium = pair.second.user.premium,
                                        regMethod = pair.second.user.regMethod,
                                        email = pair.second.user.email,
                                        foreign = pair.second.user.foreign,
                                        native = pair.second.user.native,
                                        costumeId = pair.second.user.costumeId,
                                        energy = pair.second.user.energy,
                                        maxEnergy = pair.second.user.maxEnergy,
                                        refillInterval = pair.second.user.refillInterval,
                                        untilRefill = pair.second.user.untilRefill
                                )
                        )
                        dbProvider.saveProfile(newProfileResponse)
                                .toSingle(ProfileCallable(newProfileResponse))
                    }
                }
    }

    /**
     * Update user EXP
     * @param userExp - new user exp
     */
    fun updateExp(userExp: UserExpResponse): Completable
    {
        // userExp is written to the local profile only after the sync completes. If there is no
        // stored profile, the chain ends in NoSuchElementException.
        return profile.flatMapSingle { profile ->
            api.sync(
                    profile.token,
                    SyncRequest(
                            null, emptyList(), emptyList(),
                            ExpSync(
                                    module = userExp.module,
                                    level = userExp.level,
                                    stars = userExp.stars
                            )
                    )
            ).toSingleDefault(profile)
        }.flatMapCompletable { oldProfile ->

            dbProvider.saveProfile(oldProfile.copy(
                    user = oldProfile.user.copy(
                            exp = userExp
                    )
            ))
        }
    }

    /**
     * Update user Energy async in background
     * @param energy - energy update
     */
    fun updateEnergyServer(energy: EnergyItem) = profile
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Runs inside the outer success handler on an io thread. The sync gets its own
                // subscription, whose result and errors go to the energy log handlers. A missing
                // profile completes the outer Maybe silently, and errors reading it go to
                // ProfileErrorLogger. The method returns only the outer Disposable, so disposing
                // it does not cancel a sync already started.
                api.sync(it.token, EnergySyncRequest(energy))
                        .subscribe(EnergyLogAction, EnergyErrorLogConsumer)
            }, ProfileErrorLogger)


    /**
     * Update User
     */
    fun patchProfile(
            mePatchRequest: MePatchRequest,
            callback: () -> Unit
    )
    {
        // Builds a partial JSON body from the non-null fields only, so absent fields are left out
        // rather than sent as null; the password goes under the key new_password.
        val jsonObject = JsonObject()
        mePatchRequest.email?.let { jsonObject.addProperty("email", it) }
        mePatchRequest.password?.let { jsonObject.addProperty("new_password", it) }
        mePatchRequest.regMethod?.let { jsonObject.addProperty("reg_method", it) }
        mePatchRequest.timezone?.let { jsonObject.addProperty("timezone", it) }
        mePatchRequest.native?.let { jsonObject.addProperty("native", it) }
        mePatchRequest.foreign?.let { jsonObject.addProperty("foreign", it) }
        mePatchRequest.pushToken?.let { jsonObject.addProperty("push_token", it) }
        mePatchRequest.utmSource?.let { jsonObject.addProperty("utm_source", it) }
        mePatchRequest.utmMedium?.let { jsonObject.addProperty("utm_medium", it) }
        mePatchRequest.utmCampaign?.let { jsonObject.addProperty("utm_campaign", it) }
        // PatchProfileFunction receives the body and the callback and yields the profile that is
        // then saved. Completion goes to PatchProfileCompleteAction with the same callback, and
        // errors go to PatchProfileIgnoreErrorConsumer. With no stored profile, flatMapSingle
        // fails with NoSuchElementException, so only the error consumer runs.
        profile.flatMapSingle(PatchProfileFunction(
                repository = this,
                jsonObject = jsonObject,
                callback = callback
        ))
                .flatMapCompletable {
                    dbProvider.removeTempUserInfo()
                    dbProvider.saveProfile(it)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(PatchProfileCompleteAction(callback), PatchProfileIgnoreErrorConsumer)
    }

    /**
     * Auth with email and password
     * @param email - login for account
     * @param password - password for account
     * @param callback - React callback for the result
     */
    fun authProfileReact(
            email: String,
            password: String,
            callback: Callback
    ): Completable
    {
        // AuthProfileReactFunction performs the login with the mapped temp info and the callback;
        // with no temp info stored, flatMapSingle fails with NoSuchElementException and this chain
        // does not call the callback.
        return dbProvider.provideTempUserInfo()
                .map(AuthProfileReactPushTokenFunction)
                .flatMapSingle(AuthProfileReactFunction(
                        repository = this,
                        email = email,
                        password = password,
                        callback = callback
                ))
                .flatMapCompletable {
                    // On success the event is logged with is_registered false and the temp info
                    // removal is invoked. The callback then gets true plus JSON with id, login,
                    // premium and registered = true. All of this happens before the returned save
                    // Completable runs, so the React side hears of success before the profile is
                    // stored.
                    AppAnalyticsLog.createAnalyticsLog(
                            "Auth Success",
                            "Успешная авторизация",
                            mutableListOf(
                                    Pair("is_registered", "false")
                            )
                    )
                    dbProvider.removeTempUserInfo()
                    callback(true, Gson().toJson(ProfileLoginProperty(
                            id = it.user.id,
                            name = it.user.login,
                            registered = true,
                            is_premium = it.user.premium
                    )))
                    dbProvider.saveProfile(it)
                }
    }

    /**
     * Check if Internet is avalable
     */
    fun hasInternetConnection(): Single<Boolean>
    {
        // The callable runs on an io thread and its result is delivered on the Android main
        // thread, so consumers of this Single run there.
        return Single
                .fromCallable(HasInternetConnectionCallable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Request password recovery for email
     */
    fun recoveryEmailReact(
            email: String,
            callback: Callback
    )
    {
        // RecoveryEmailReactConsumer receives the connection result on the main thread together
        // with the email and the callback.
        hasInternetConnection()
                .subscribe(RecoveryEmailReactConsumer(
                        repository = this,
                        email = email,
                        callback = callback
                ))
    }

    /**
     * Register new User
     * @param email - login for account
     * @param password - password for account
     * @param callback - React callback for the result
     */
    fun registrationProfileReact(
            email: String,
            password: String,
            callback: Callback
    ): Completable
    {
        // An empty object is handed to ReactRegistrationMapper, which fills it.
        val patchRequest = JsonObject()
        // ReactRegistrationMapper fills patchRequest and performs the registration from the temp
        // info; with no temp info stored, flatMapSingle fails with NoSuchElementException.
        return dbProvider.provideTempUserInfo()
                .flatMapSingle(ReactRegistrationMapper(
                        repository = this,
                        jsonObject = patchRequest,
                        email = email,
                        password = password,
                        callback = callback
                ))
                .flatMapCompletable {
                    // Logged with is_registered true, unlike the login flows. The removal, the
                    // callback and then the save follow in the same order as in authProfileReact.
                    AppAnalyticsLog.createAnalyticsLog(
                            "Auth Success",
                            "Успешная авторизация",
                            mutableListOf(
                                    Pair("is_registered", "true")
                            )
                    )
                    dbProvider.removeTempUserInfo()
                    callback(true, Gson().toJson(ProfileLoginProperty(
                            id = it.user.id,
                            name = it.user.login,
                            registered = true,
                            is_premium = it.user.premium
                    )))
                    dbProvider.saveProfile(it)
                }
    }

    /**
     * Login with Facebook
     */
    fun oAuthProfileReactFacebook(network: String,
                                  accessToken: String?,
                                  callback: Callback
    ): Completable
    {
        // Unlike the other React flows this uses Maybe.flatMap, so with no temp info the chain
        // completes empty, sends no request and calls no callback.
        return dbProvider.provideTempUserInfo()
                .map(OAuthProfileReactFacebookPushTokenFunction)
                .flatMap(OAuthProfileReactFacebookFunction(
                        repository = this,
                        network = network,
                        accessToken = accessToken,
                        callback = callback
                ))
                .flatMapCompletable {
                    // Here the removal comes before the analytics event, and the callback again
                    // runs before the save Completable.
                    dbProvider.removeTempUserInfo()
                    AppAnalyticsLog.createAnalyticsLog(
                            "Auth Success",
                            "Успешная авторизация",
                            mutableListOf(
                                    Pair("is_registered", "false")
                            )
                    )
                    callback(true, Gson().toJson(ProfileLoginProperty(
                            id = it.user.id,
                            name = it.user.login,
                            registered = true,
                            is_premium = it.user.premium
                    )))
                    dbProvider.saveProfile(it)
                }
    }

    /**
     * Check if entered email is exists
     */
    fun authCheckEmail(
            email: String,
            callback: Callback
    )
    {
        // Subscribed on io with no observeOn, so both consumers run on whatever thread delivers
        // the result; success and failure each get their own consumer built around the same
        // callback.
        api.checkEmail(email)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        AuthCheckEmailConsumer(callback),
                        AuthCheckEmailErrorConsumer(callback)
                )
    }

    /**
     * Both language fields are always sent, unlike the patch above. doOnError only logs through
     * PatchProfileLogErrorConsumer, and the error still reaches the caller. With no stored
     * profile, flatMapSingle fails with NoSuchElementException.
     */
    fun patchProfile(native: String, foreign: String): Completable
    {
        val jsonObject = JsonObject()
        jsonObject.addProperty("native", native)
        jsonObject.addProperty("foreign", foreign)
        return profile
                .flatMapSingle {
                    api.patchMe(
                            it.token,
                            jsonObject
                    ).doOnError(PatchProfileLogErrorConsumer)
                }
                .flatMapCompletable {
                    dbProvider.removeTempUserInfo()
                    dbProvider.saveProfile(it)
                }
    }

    fun deleteFb(): Completable
    {
        // Takes the token from the stored profile; with none stored, the chain completes without a
        // request.
        return dbProvider.provideProfile()
                .flatMapCompletable { api.deleteFacebook(it.token) }
    }

    /**
     * Auth with social network token
     * */
    fun oAuthProfile(network: String,
                     accessToken: String?
    ): Single<LoginResponseCode>
    {
        // Same start as authProfile. The temp info supplies the languages, push token and UTM
        // fields, and a missing timezone falls back to the device default id, for example
        // Europe/Berlin.
        return Single.fromCallable { instanceIdTask.addOnSuccessListener(this) }
                .flatMapMaybe { dbProvider.provideTempUserInfo() }
                .map(OAuthProfilePushTokenFunction)
                .flatMap { item: TempUserInfo ->
                    val timezone = item.timezone ?: TimeZone.getDefault().id
                    api.oAuth(
                            OAuthRequest(
                                    network = network,
                                    foreign = item.foreignLang,
                                    native = item.nativeLang,
                                    accessToken = accessToken,
                                    pushToken = item.pushToken,
                                    timezone = timezone,
                                    utmSource = item.utmSource,
                                    utmMedium = item.utmMedium,
                                    utmCampaign = item.utmCampaign
                            )
                    )
                }
                .flatMapCompletable {
                    // After the save completes, toSingle emits the value from
                    // OAuthProfileSuccessCallable; any failure on the way becomes a
                    // LoginResponseCode through onErrorReturn.
                    dbProvider.removeTempUserInfo()
                    dbProvider.saveProfile(it)
                }
                .toSingle(OAuthProfileSuccessCallable)
                .onErrorReturn { mapErrorToLoginResponseCode(it) }
    }

    /**
     * Auth with Facebook using the token of the stored profile
     * */
    fun oAuthProfileFacebook(network: String,
                             accessToken: String?
    ): Single<LoginResponseCode>
    {
        // Uses the stored profile's token instead of temp info, and sends only network and
        // accessToken; every other request field is null.
        return Single.fromCallable { instanceIdTask.addOnSuccessListener(this) }
                .flatMapMaybe { dbProvider.provideProfile() }
                .flatMap { profile ->
                    api.oAuthFacebook(
                            profile.token,
                            OAuthRequest(
                                    network = network,
                                    foreign = null,
                                    native = null,
                                    accessToken = accessToken,
                                    pushToken = null,
                                    timezone = null,
                                    utmSource = null,
                                    utmMedium = null,
                                    utmCampaign = null
                            )
                    )
                }
                .flatMapCompletable {
                    dbProvider.removeTempUserInfo()
                    dbProvider.saveProfile(it)
                }
                .toSingle(OAuthFacebookSuccessCallable)
                .onErrorReturn { mapErrorToLoginResponseCode(it) }
    }

    /**
     * Forwards to dbProvider.removeTempUserInfo and returns nothing to the caller.
     */
    fun removeTempInfo() {
        dbProvider.removeTempUserInfo()
    }

    /**
     * Updates only the server; the stored profile is left as it is. Level is reset to 1 and stars
     * are kept from the stored exp, or 0 without exp. For exp module 3, level 4, stars 12,
     * updateModule(5) sends module 5, level 1, stars 12. With no stored profile nothing is sent,
     * and errors are logged.
     */
    fun updateModule(module : Int) {
        dbProvider.provideProfile().flatMapCompletable { profileResponse ->
            api.sync(profileResponse.token, SyncRequest(null, emptyList(), emptyList(), ExpSync(
                module = module,
                level = 1,
                stars = profileResponse.user.exp?.stars ?: 0
            )))
        }.subscribeOn(Schedulers.io())
                .subscribe({}, ProfileErrorLogger)
    }

    /**
     * Replaces only the level, keeping module from the stored exp (default 1) and stars (default
     * 0); as with updateModule, the local profile is not changed.
     */
    fun updateLvl(moduleLvl : Int) {
        dbProvider.provideProfile().flatMapCompletable { profileResponse ->
            api.sync(profileResponse.token, SyncRequest(null, emptyList(), emptyList(), ExpSync(
                module = profileResponse.user.exp?.module ?: 1,
                level = moduleLvl,
                stars = profileResponse.user.exp?.stars ?: 0
            )))
        }.subscribeOn(Schedulers.io())
                .subscribe(LvlNoOpAction, LvlErrorLogger)
    }

    /**
     * Replaces only the stars, keeping module and level from the stored exp, each defaulting to 1
     * when exp is null.
     */
    fun updateStars(stars : Int) {
        dbProvider.provideProfile().flatMapCompletable { profileResponse ->
            api.sync(profileResponse.token, SyncRequest(null, emptyList(), emptyList(), ExpSync(
                module = profileResponse.user.exp?.module ?: 1,
                level = profileResponse.user.exp?.level ?: 1,
                stars = stars
            )))
        }.subscribeOn(Schedulers.io())
                .subscribe(StarsNoOpAction, StarsErrorLogger)
    }

    /**
     * Implements OnSuccessListener so the login flows can pass this repository to
     * addOnSuccessListener.
     */
    override fun onSuccess(instanceIdResult: InstanceIdResult?) {

    }
}
