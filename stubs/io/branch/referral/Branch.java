// Stand-in for the Branch deep-link SDK: calls are accepted and logged; a session opens with no referral data.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import org.json.JSONObject;

public class Branch {
    private static final String TAG = "Branch";
    private static final Branch INSTANCE = new Branch();

    public static void enableLogging() {
        Log.d(TAG, "enableLogging");
    }

    public static Branch getAutoInstance(Context context) {
        return INSTANCE;
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    /** Answers at once: no error and no referring parameters. */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        Log.d(TAG, "initSession " + data);
        callback.onInitFinished(new JSONObject(), null);
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
