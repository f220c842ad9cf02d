// Stand-in for Firebase Instance ID: one stable local push token, no Firebase server.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstanceId {
    public static final String LOCAL_TOKEN = "local-push-token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(LOCAL_TOKEN));
    }

    public String getToken() {
        return LOCAL_TOKEN;
    }
}
