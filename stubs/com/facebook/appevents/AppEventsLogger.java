// Stand-in for the Facebook SDK's AppEventsLogger: accepts app events and user data and only logs them.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.facebook.GraphRequest;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String userId) {
        Log.d(TAG, "user id " + userId);
    }

    /**
     * Never calls the callback, which the SDK calls with the server's response.
     */
    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
        Log.d(TAG, "user properties " + properties);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }
}
