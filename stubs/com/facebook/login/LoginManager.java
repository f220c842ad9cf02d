// Stand-in for the Facebook SDK's LoginManager: signs in one local account (the constants below), at once.
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;

public class LoginManager {
    /** The local account; the backend replacement accepts this token for network "facebook". */
    public static final String LOCAL_TOKEN = "local-facebook-access-token";
    public static final String LOCAL_USER_ID = "100000000000001";
    public static final String LOCAL_EMAIL = "facebook.user@example.com";

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken token = new AccessToken(LOCAL_TOKEN);
        AccessToken.setCurrentAccessToken(token);
        FacebookCallback<LoginResult> cb;
        synchronized (this) {
            cb = callback;
        }
        if (cb != null) {
            cb.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
