/*
 * Checks reachability by opening an HTTP connection, traced by Firebase Performance, to a fixed
 * public host with a three-second connect timeout.
 */
package com.drasavio.x.android.util

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.jvm.JvmStatic

class NetworkUtils {

    companion object {
        @JvmStatic
        private fun pingNetWork(): Boolean {
            var urlc: HttpURLConnection? = null
            var isSuccess = false
            try {
                urlc = FirebasePerfUrlConnection.instrument(URL("https://www.google.com").openConnection()) as HttpURLConnection
                urlc.connectTimeout = 3000
                urlc.connect()
                // Set only after connect() returns; no response code is read, so any reply counts
                // as success.
                isSuccess = true
            } catch (e: IOException) {
                // connection failed, report as unreachable
            } finally {
                urlc?.disconnect()
            }
            return isSuccess
        }
    }
}
