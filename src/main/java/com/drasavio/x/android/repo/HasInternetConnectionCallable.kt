/*
 * Probes connectivity by opening and closing one socket; call() blocks the calling thread for up
 * to 1500 ms, so it suits a background scheduler.
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.BuildConfig
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable

/**
 * Checks connectivity with a TCP connection to the check address (BuildConfig).
 */
internal object HasInternetConnectionCallable : Callable<Boolean> {

    override fun call(): Boolean {
        return try {
            val sock = Socket()
            val socketAddress = InetSocketAddress(BuildConfig.CONNECTIVITY_HOST, BuildConfig.CONNECTIVITY_PORT)
            // The timeout is in milliseconds. A timeout raises SocketTimeoutException, which is an
            // IOException, so it returns false, as a refused connection does.
            sock.connect(socketAddress, 1500)
            sock.close()
            true
        } catch (e: IOException) {
            false
        }
    }

}
