/*
 * Sends analytics to Facebook, Firebase and AppsFlyer from JSON strings or from explicit key/value
 * pairs. The JSON entry point flattens every top-level JSON field into string pairs and hands them
 * to the general createAnalyticsLog, which also adds a description. The deep-link entry point is
 * separate: it keeps only utm_ fields, adds language and premium flags, and stores them as user
 * properties. It then logs only an AppsFlyer event and sets the user id on all three services.
 * Firebase and the Facebook logger are reached through nullable App fields, so their calls are
 * skipped when those are null.
 */
package com.drasavio.x.android.util

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.drasavio.x.android.App
import org.json.JSONException
import org.json.JSONObject

class AppAnalyticsLog {
    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun createAnalyticsLogFromJson(event: String, params: String) {
            // Throws JSONException on malformed input, and getString coerces non-string values
            // such as numbers or nested objects into their string form.
            val jsonObject = JSONObject(params)
            val names = jsonObject.names()
            val pairs: MutableList<Pair<String, String>> = mutableListOf()

            if (names != null) {
                for (i in 0 until (names.length())) {
                    val key = names.getString(i)
                    val value = jsonObject.getString(key)
                    // Inserting at i appends, because every earlier key was already added, so the
                    // pairs keep the order that names() returns.
                    pairs.add(i, Pair(key, value))
                }
            }

            AppAnalyticsLog.createAnalyticsLog(event, "from react", pairs)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun createAnalyticsLogFromDeepLinks(event: String, params: String, parlaId : Int, nativeLearnedLang: String?, foreignLearnedLang: String?, isRecurring: Boolean) {
            val jsonObject = JSONObject(params)
            val names = jsonObject.names()
            val pairs: MutableList<Pair<String, String>> = mutableListOf()

            // names() is null for an empty JSON object, which leaves pairs empty apart from the
            // fields added below.
            if (names != null) {
                for (i in 0 until (names.length())) {
                    val key = names.getString(i)
                    val value = jsonObject.getString(key)
                    // Only utm_-prefixed fields pass, so {"utm_source":"ad","ref":"x"} keeps
                    // utm_source and drops ref.
                    if(key.startsWith("utm_")){
                        pairs.add(pairs.size, Pair(key, value))
                        App.firebaseAnalytics?.setUserProperty(key, value)
                    }
                }
            }

            if(nativeLearnedLang!=null){
                pairs.add(pairs.size, Pair("native", nativeLearnedLang))
                App.firebaseAnalytics?.setUserProperty("native", nativeLearnedLang)
            }

            if(foreignLearnedLang!=null){
                pairs.add(pairs.size, Pair("foreign", foreignLearnedLang))
                App.firebaseAnalytics?.setUserProperty("foreign", foreignLearnedLang)
            }

            // Always added, as the text "true" or "false", so AppsFlyer receives at least this one
            // parameter.
            pairs.add(pairs.size, Pair("is_premium", isRecurring.toString()))
            App.firebaseAnalytics?.setUserProperty("is_premium", isRecurring.toString())

            var appsFlyerParams : MutableMap<String, String> = mutableMapOf()
            var fbBundle = Bundle()

            for (param in pairs) {
                // Every collected pair goes both through BundleBuilder over fbBundle, for Facebook
                // user properties, and into the AppsFlyer event map.
                BundleBuilder(fbBundle).putString(param.first, param.second)
                appsFlyerParams.put(param.first, param.second)
            }

            /*  Facebook */
            AppEventsLogger.setUserID(parlaId.toString())
            // Facebook and Firebase receive no event here, only the user id and properties;
            // AppsFlyer is the only service that logs the event.
            AppEventsLogger.updateUserProperties(fbBundle, null)

            /*  AppsFlyer */
            // Set customer user id
            AppsFlyerLib.getInstance().setCustomerUserId(parlaId.toString())

            //log analytics to apps flyer
            AppsFlyerLib.getInstance().trackEvent(App.appContext, event, appsFlyerParams)

            /*  Firebase */
            App.firebaseAnalytics?.setUserId(parlaId.toString())
        }

        @JvmStatic
        fun createAnalyticsLog(event: String, description: String) {
            createAnalyticsLog(event, description, null)
        }

        @JvmStatic
        fun createAnalyticsLog(event: String, description: String, pairs: List<Pair<String, String>>?) {
            var appsFlyerParams : MutableMap<String, String> = mutableMapOf()
            var fbBundle = Bundle()

            // A null list skips this loop, so only the description is sent.
            pairs?.let {
                for (param in pairs) {
                    BundleBuilder(fbBundle).putString(param.first, param.second)
                    appsFlyerParams.put(param.first, param.second)
                }
            }

            // The description is put after the pairs, so in the AppsFlyer map it replaces any pair
            // that is also keyed "description".
            BundleBuilder(fbBundle).putString("description", description)
            appsFlyerParams.put("description", description)

            //log analytics to facebook
            App.facebookLogger?.logEvent(event, fbBundle)

            //log analytics to firebase
            App.firebaseAnalytics?.logEvent(event, fbBundle)

            //log analytics to apps flyer
            AppsFlyerLib.getInstance().trackEvent(App.appContext, event, appsFlyerParams)
        }


    }
}
