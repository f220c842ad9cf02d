// Stand-in for React Native (its JS engine and renderer can't run on the JVM): a JS function handed to a native method.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
