// Stand-in for SoLoader: the JVM host (Robolectric) can't load Android's native libraries, so none is found.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }

    public static void init(Context context, int flags) {
    }

    public static boolean loadLibrary(String shortName) {
        throw new UnsatisfiedLinkError("no native library " + shortName + " on this host");
    }
}
