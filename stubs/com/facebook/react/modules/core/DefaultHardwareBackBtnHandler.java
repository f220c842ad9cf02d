// Stand-in for React Native (its JS engine and renderer can't run on the JVM): takes back presses the JS side leaves.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
