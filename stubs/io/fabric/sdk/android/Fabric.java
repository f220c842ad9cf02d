// Stand-in for Fabric: with() accepts kits and does nothing; its logger writes to the Android log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();
    private static final Logger LOGGER = new Logger();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static class Logger {
        public void d(String tag, String text) {
            Log.d(tag, text);
        }
    }
}
