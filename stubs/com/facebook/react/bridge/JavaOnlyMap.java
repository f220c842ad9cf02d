// Stand-in for React Native (its JS engine and renderer can't run on the JVM): a ReadableMap backed by a Java map,
// for whoever plays the JS side.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class JavaOnlyMap implements ReadableMap {
    private final Map<String, Object> mBackingMap = new HashMap<>();

    /** Keys and values in turn, e.g. of("id", 3, "difficulty", 1). */
    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.mBackingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBackingMap.get(name)).intValue();
    }
}
