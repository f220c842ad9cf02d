// Stand-in for React Native (its JS engine and renderer can't run on the JVM): a JS array passed to a native method.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    boolean isNull(int index);

    ArrayList<Object> toArrayList();
}
