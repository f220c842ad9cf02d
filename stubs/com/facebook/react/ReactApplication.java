// Stand-in for React Native (its JS engine and renderer can't run on the JVM): the application that owns the host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
