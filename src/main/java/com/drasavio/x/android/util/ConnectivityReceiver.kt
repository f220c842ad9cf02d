/*
 * Forwards connectivity broadcasts to one listener held in a static field, reporting whether the
 * active network is connected or connecting.
 */
package com.drasavio.x.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        connectivityReceiverListener?.onNetworkConnectionChanged(isConnectedOrConnecting(context))
    }

    private fun isConnectedOrConnecting(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network, as when no network is up, counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    companion object {
        /**
         * Holds one listener at a time: assigning replaces the previous one, and while null,
         * broadcasts are dropped.
         */
        var connectivityReceiverListener: ConnectivityReceiverListener? = null

    }
}
