/*
 * Energy limits: max 5, base refill 3 hours, or 10,800,000 ms.
 */
package com.drasavio.x.android.util

object EnergyConfig {
    const val maxEnergy = 5
    const val baseTimeToRefillInHours = 3L
    const val baseTimeToRefillInMillis = baseTimeToRefillInHours * 60 * 60 * 1000L
}
