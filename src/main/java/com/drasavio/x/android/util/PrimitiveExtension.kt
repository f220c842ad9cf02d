/*
 * Formats millisecond values as time and date strings, parses UTC strings back, and rewrites one
 * URL host.
 */
package com.drasavio.x.android.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Hours are not wrapped at 24: 90,000,000 ms gives "25:00:00".
 */
fun Long.millisToString(): String {
    return String.format(
        "%02d:%02d:%02d",
        TimeUnit.MILLISECONDS.toHours(this),
        TimeUnit.MILLISECONDS.toMinutes(this) % TimeUnit.HOURS.toMinutes(1),
        TimeUnit.MILLISECONDS.toSeconds(this) % TimeUnit.MINUTES.toSeconds(1)
    )
}

fun Long.millisToStringDate(): String = SimpleDateFormat("dd.MM.yyyy").format(this)

/**
 * Year-first order lets these strings compare chronologically as plain text.
 */
fun Long.millisToOtherStringDate(): String = SimpleDateFormat("yyyy.MM.dd").format(this)

fun Long.millisToDay(): String = SimpleDateFormat("dd").format(this)

/**
 * Hours and minutes of a span under a day, 24-hour: 10,800,000 ms gives "03:00".
 */
fun Long.millisToHHMM(): String = SimpleDateFormat("HH:mm").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)

/**
 * hh is 12-hour with no AM/PM marker, so 01:00 and 13:00 print alike.
 */
fun Long.millisToDate(): String = SimpleDateFormat(
    "dd/MM/yyyy hh:mm:ss.SSS",
    Locale.getDefault()
).format(with(Calendar.getInstance()) {
    this.timeInMillis = this@millisToDate
    this.time
})

/**
 * Drops the sub-second part: 1,234,567 gives 1,234,000.
 */
fun Long.millisTimeCutMilliseconds(): Long = with(Calendar.getInstance()) {
    this.time = Date(this@millisTimeCutMilliseconds)
    this[Calendar.MILLISECOND] = 0
    this.timeInMillis
}

/**
 * Formats in UTC without a zone suffix; utcToMilliseconds reads such strings back as UTC.
 */
fun Long.millisToUtc(): String = SimpleDateFormat(
    "yyyy-MM-dd'T'HH:mm:ss",
    Locale.getDefault()
).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(with(Calendar.getInstance()) {
    this.timeInMillis = this@millisToUtc
    this.time
})

fun String.utcToMilliseconds(): Long = DateTime(this, DateTimeZone.UTC).millis

/**
 * Rewrites each occurrence of one storage host name to another; all other text is kept.
 */
fun String.toCorrectAmazon(): String = this.replace( "s3.eu-central-1.amazonaws.com", "ams3.digitaloceanspaces.com")
