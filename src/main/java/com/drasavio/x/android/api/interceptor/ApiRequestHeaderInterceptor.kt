/*
 * Adds headers to each outgoing OkHttp request. Before proceeding, intercept blocks on the socket
 * probe from hasInternetConnection and picks a Cache-Control value from its result. It then copies
 * the original URL and headers and appends client identification headers. The User-Agent text is
 * assembled from device fields by getUserAgentString and getProcessor, then sent Base64-encoded
 * without line wrapping.
 */
package com.drasavio.x.android.api.interceptor

import com.drasavio.x.android.BuildConfig
import android.os.Build
import android.util.Base64
import android.util.Log
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.Version

class ApiRequestHeaderInterceptor : Interceptor {

    companion object {
        private const val AGENT_NAME_PREFIX = "Parla-Android/"
    }

    /**
     * Emits true if a TCP connect to the configured host and port completes within 1500 ms, and
     * false on any IOException; the probe runs on the RxJava io scheduler.
     */
    fun hasInternetConnection(): Single<Boolean> {
        return Single.fromCallable {
            var isConnected = true
            try {
                val socket = Socket()
                val socketAddress = InetSocketAddress(BuildConfig.CONNECTIVITY_HOST, BuildConfig.CONNECTIVITY_PORT)
                socket.connect(socketAddress, 1500)
                socket.close()
            } catch (e: IOException) {
                isConnected = false
            }
            return@fromCallable isConnected
        }.subscribeOn(Schedulers.io())

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {
        val original = chain.request()
        val originalHttpUrl = original.url()

        // When online, max-age=0 forces cached copies to be revalidated; when offline, only the
        // cache may answer, accepting entries up to 604800 seconds (7 days) stale.
        var cacheControlHeader = ""
        //Проверяем есть ли соединение с интернетом или нет
        // The request waits for the check, so its header reflects the result.
        hasInternetConnection().blockingGet().let { isConnected ->
            if (isConnected) {
                //есть подключение к интернету
                cacheControlHeader = "public, max-age=0"
            } else {
                //нет интернет соединения
                cacheControlHeader = "public, only-if-cached, max-stale=${60 * 60 * 24 * 7}"
            }
        }
        val requestBuilder = original.newBuilder()
                .url(originalHttpUrl)
                .headers(original.headers())
                .addHeader("Cache-Control", cacheControlHeader)
                .addHeader("User-Agent", getUserAgentString().toByteArray(Charsets.UTF_8).let { Base64.encodeToString(it, Base64.NO_WRAP) })
                .addHeader("X-Version", "2.0.24188")
                .addHeader("X-Build", "prod")
                .addHeader("Connection", "close")

        val request = requestBuilder.build()
        val response = chain.proceed(request)
        Log.d("API_INTERCEPTOR", getUserAgentString())
        return response
    }

    /**
     * Builds the plain-text agent, for example Parla-Android/2.0.24188 (arm64-v8a; Android 13;
     * Brand Model), followed by OkHttp's own agent string.
     */
    private fun getUserAgentString(): String {
        val androidVersion = Build.VERSION.RELEASE
        val brand = Build.MANUFACTURER
        val model = Build.MODEL
        val processor = getProcessor()
        return "${AGENT_NAME_PREFIX}2.0.24188 (${processor}; Android $androidVersion; $brand $model) ${Version.userAgent()}"
    }

    /**
     * Takes the device's first listed ABI, or an empty string when none is reported.
     */
    private fun getProcessor(): String = if (Build.SUPPORTED_ABIS.isNotEmpty()) {
        Build.SUPPORTED_ABIS[0]
    } else ""


}
