package com.drasavio.x.android

import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.react.module.ReactNativeCoordinator
import com.drasavio.x.android.repo.ProfileRepository
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Callback
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.koin.standalone.StandAloneContext
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

// Test helpers for playing the JS side and reaching the app's parts and the backend stand-in.

val AppTest.app: App get() = RuntimeEnvironment.getApplication() as App

inline fun <reified T : Any> koin(): T = StandAloneContext.koinContext.get()

/** The coordinator the JS side calls, from the React host stand-in. */
val AppTest.js: ReactNativeCoordinator
    get() = (app as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
        .getNativeModule(ReactNativeCoordinator::class.java)

/** Runs a JS call and waits for its callback; answers the callback's arguments. */
fun AppTest.answer(call: (Callback) -> Unit): List<Any?> {
    val args = AtomicReference<List<Any?>>()
    call(Callback { args.set(it.toList()) })
    waitFor("callback") { args.get() != null }
    return args.get()
}

/** A ru-en guest, made as the pair choice makes it (temp pair, then POST /v2/oauth network "void"). */
fun AppTest.guest(): ProfileResponse {
    koin<PrefProvider>().run { setLocale("ru"); setForeign("en") }
    koin<DbProvider>().saveTempUserInfoPairLang("ru", "en")
        .flatMapSingle { koin<ProfileRepository>().oAuthProfile("void", null) }
        .subscribeOn(Schedulers.io()).blockingGet()
    return profile()!!
}

/** An email account made on the backend, then signed in with the app's email login (ProfileRepository.authProfile). */
fun AppTest.account(email: String): ProfileResponse {
    api("POST", "v2/me", "{\"email\":\"$email\",\"password\":\"secret1\"}")
    koin<ProfileRepository>().authProfile(email, "secret1").subscribeOn(Schedulers.io()).blockingGet()
    return profile()!!
}

/** The stored profile (Room refuses the main thread, where tests run), or null. */
fun profile(): ProfileResponse? = koin<DbProvider>().provideProfile().subscribeOn(Schedulers.io()).blockingGet()

/** A call to the backend stand-in's own API; answers the body. */
fun AppTest.api(method: String, path: String, json: String? = null, token: String? = null): String {
    val body = json?.let { RequestBody.create(MediaType.parse("application/json"), it) }
    val request = Request.Builder().url(BuildConfig.API_URL + path).method(method, body)
    token?.let { request.header("X-Token", it) }
    return OkHttpClient().newCall(request.build()).execute().body()!!.string()
}
