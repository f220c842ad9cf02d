/*
 * Handles the Branch SDK's init result for the splash screen. On error it logs the message. On
 * success it loads a profile from the activity's repository after a one-second delay and passes
 * it, with the referring params, to BranchProfileAnalyticsConsumer.
 */
package com.drasavio.x.android.splash

import android.util.Log
import com.drasavio.x.android.util.disposedBy
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class BranchInitListener(val activity: SplashActivity) : Branch.BranchReferralInitListener {

    override fun onInitFinished(referringParams: JSONObject, error: BranchError?) {
        error?.let {
            Log.e("BRANCH SDK", it.message)
        } ?: run {

            // The profile is fetched on the io scheduler and delivered on the main thread. A
            // failure goes to BranchProfileErrorConsumer instead of the analytics consumer, and
            // the subscription is tied to activity.subscriptions.
            val disposable = activity.profileRepository.anyProfile
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BranchProfileAnalyticsConsumer(referringParams), BranchProfileErrorConsumer(this))
            disposable.disposedBy(activity.subscriptions)
            Log.e("BRANCH SDK", referringParams.toString())

        }
    }
}
