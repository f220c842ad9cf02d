/*
 * Rolls stored daily state forward to today, clearing reward flags and counts whose dates have
 * passed, and returns the provider for chaining.
 */
package com.drasavio.x.android.util

import com.drasavio.x.android.pref.PrefProvider

import org.joda.time.DateTime

fun PrefProvider.checkDay(): PrefProvider {
    val dayOfYear = DateTime.now().dayOfYear
    val tomorrowDayNumber = this.getTomorrowDayNumber()

    if (tomorrowDayNumber == dayOfYear) {
        this.saveWinstickDayNumber(this.getWinstickDayNumberTomorrow())
    }

    // yyyy.MM.dd strings sort chronologically, so > 0 means the stored date precedes today.
    if ((DateTime.now().millis.millisToOtherStringDate()).compareTo(this.getRewardedDayNumber().millisToOtherStringDate()) > 0) {
        this.saveWinstickRewarded(false)
    }

    if ((DateTime.now().millis.millisToOtherStringDate()).compareTo(this.getLastWinstickRewardedTimestamp().millisToOtherStringDate()) > 0) {
        this.saveCurrentWinstick(0)
    }

    // Resets both day numbers once today passes the stored day, unless the gap exceeds 350 and the
    // stored day isn't 1.
    if (dayOfYear > tomorrowDayNumber && !(tomorrowDayNumber != 1 && (dayOfYear - tomorrowDayNumber) > 350)) {
        this.saveWinstickDayNumber(1)
        this.saveWinstickDayNumberTomorrow(1)
    }

    return this
}
