// Stand-in for Firebase Remote Config: defaults, a fetch that always succeeds, activation, getBoolean.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** The values "published on the console", handed out by fetch(). Empty here; only tests put values in. */
    public static final Map<String, Object> PUBLISHED = new HashMap<>();

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private final Info info = new Info();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public synchronized Task<Void> fetch() {
        fetched.clear();
        fetched.putAll(PUBLISHED);
        info.fetchTimeMillis = System.currentTimeMillis();
        info.lastFetchStatus = Info.LAST_FETCH_STATUS_SUCCESS;
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones; false when there was nothing fetched. */
    public synchronized boolean activateFetched() {
        active.clear();
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    public synchronized boolean getBoolean(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        public static final int LAST_FETCH_STATUS_SUCCESS = -1;
        public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
        volatile int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
        volatile long fetchTimeMillis = -1;

        public int getLastFetchStatus() {
            return lastFetchStatus;
        }

        public long getFetchTimeMillis() {
            return fetchTimeMillis;
        }
    }
}
