// Stand-in for React Native (its JS engine and renderer can't run on the JVM): a JS object passed to a native method.
package com.facebook.react.bridge;

public interface ReadableMap {
    int getInt(String name);
}
