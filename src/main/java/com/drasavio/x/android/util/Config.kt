/*
 * Supplies remote config defaults by flag name; the init offer defaults off.
 */
package com.drasavio.x.android.util

val remoteConfigDefaults: Map<String, Boolean> get() = mapOf(
    Pair(
        INIT_OFFER_REMOTE_CONFIG_FIELD,
        false
    )
)
const val INIT_OFFER_REMOTE_CONFIG_FIELD = "init_offer_enabled"
