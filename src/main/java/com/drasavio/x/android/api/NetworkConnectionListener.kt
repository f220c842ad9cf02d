package com.drasavio.x.android.api

import com.drasavio.x.android.BuildConfig
import android.content.Context
import android.net.ConnectivityManager

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Checks reachability by opening a TCP connection to the check address (BuildConfig), not by asking ConnectivityManager.
 * The check starts as soon as the object is built. networkStateSubject is a PublishSubject, so
 * late subscribers miss earlier values and should read hasNetworkConnection for the current state.
 */
class NetworkConnectionListener(private val context: Context) {
    var hasNetworkConnection: Boolean = false
    private var networkStateDisposable: Disposable? = null
    val networkStateSubject: Subject<Boolean> = PublishSubject.create()

    init {
        listenToNetworkConnectionState()
    }

    /**
     * Self-restarting loop: doAfterTerminate calls this again. After a success it waits 10 s
     * first. After a failure the next try starts at once, spaced only by how long the failed
     * connect took (at most 3 s).
     */
    private fun listenToNetworkConnectionState() {
        networkStateDisposable?.dispose()
        networkStateDisposable = Single
            .fromCallable {
                val socket = Socket()
                socket.connect(InetSocketAddress(BuildConfig.CONNECTIVITY_HOST, BuildConfig.CONNECTIVITY_PORT), 3000)
                socket.close()
                hasNetworkConnection = true
                // Emitted on an io thread; subscribers receive it there unless they switch
                // schedulers.
                networkStateSubject.onNext(true)
            }
            .flatMapCompletable { Completable.timer(10, TimeUnit.SECONDS) }
            .onErrorResumeNext { throwable ->
                hasNetworkConnection = false
                networkStateSubject.onNext(false)
                Completable.complete()
            }
            .doAfterTerminate { listenToNetworkConnectionState() }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, Timber::e)
    }

    private fun isInternetConnected(): Boolean {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).allNetworkInfo.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    if (it.isConnected) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
