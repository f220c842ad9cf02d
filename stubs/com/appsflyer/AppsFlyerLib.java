// Stand-in for the AppsFlyer SDK: calls are accepted and logged; no attribution data is ever reported.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Never calls the listener, to which the real SDK delivers conversion data.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init");
        return this;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking");
    }

    public void sendDeepLinkData(Activity activity) {
        Log.d(TAG, "sendDeepLinkData");
    }

    public void setCustomerUserId(String id) {
        Log.d(TAG, "customer user id " + id);
    }

    public void trackEvent(Context context, String eventName, Map<String, ?> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
