// Stand-in for the Tenjin attribution SDK: connects are accepted and logged.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "Tenjin";
    private static final TenjinSDK INSTANCE = new TenjinSDK();

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return INSTANCE;
    }

    public void connect() {
        Log.d(TAG, "connect");
    }

    public void connect(String deferredDeeplink, String unused) {
        Log.d(TAG, "connect " + deferredDeeplink);
    }
}
