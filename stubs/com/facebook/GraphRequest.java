// Stand-in for the Facebook SDK's GraphRequest: a "me" request answers the local account's id and email.
package com.facebook;

import android.os.Bundle;
import com.facebook.login.LoginManager;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers at once: the account's object for the local account's token, otherwise null. */
    public void executeAsync() {
        JSONObject me = null;
        if (accessToken != null && LoginManager.LOCAL_TOKEN.equals(accessToken.getToken())) {
            try {
                me = new JSONObject().put("id", LoginManager.LOCAL_USER_ID).put("email", LoginManager.LOCAL_EMAIL);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // Calls back before returning, unlike the SDK's background request; the parameters are
        // ignored, and any other token gives a null object with raw text "null".
        callback.onCompleted(me, new GraphResponse(String.valueOf(me)));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
