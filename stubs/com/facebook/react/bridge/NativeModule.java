// Stand-in for React Native (its JS engine and renderer can't run on the JVM): a module the JS side calls into.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void onCatalystInstanceDestroy();
}
