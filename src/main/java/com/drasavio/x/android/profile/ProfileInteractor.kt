/*
 * Passes profile changes to ProfileRepository for callers that hand in a React Native bridge
 * Callback, and invokes that callback once the repository reports completion. Email and password
 * changes go through patchProfile, with a MePatchRequest filled only at their own positions.
 * Experience goes through an Rx stream that runs on the io scheduler. Energy updates and profile
 * reads are passed straight through.
 */
package com.drasavio.x.android.profile

import com.facebook.react.bridge.Callback
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.scheme.request.MePatchRequest
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.UserExpResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.repo.ProfileRepository
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ProfileInteractor(
        private val dbProvider: DbProvider,
        private val api: ParlaApi,
        private val profileRepository: ProfileRepository) {

    private val TAG = ProfileInteractor::class.java.name

    fun updateEmail(email: String, callback: Callback) {
        profileRepository
                .patchProfile(MePatchRequest(email, null, "email", null, null, null, null, null, null, null)) {
                    callback.invoke()
                }
    }

    fun updatePassword(password: String, callback: Callback) {
        profileRepository
                .patchProfile(MePatchRequest(null, password, null, null, null, null, null, null, null, null)) {
                    callback.invoke()
                }
    }

    fun updateExp(userExp: UserExpResponse, callback: Callback) {
        profileRepository.updateExp(userExp)
                .subscribeOn(Schedulers.io())
                .subscribe({ callback.invoke() }, { Timber.e(it) })
    }

    fun getProfile(): Maybe<ProfileResponse> {
        return profileRepository.profile
    }

    fun updateEnergy(current: Int, untilRefill: Long) {
        profileRepository.updateEnergyServer(EnergyItem(current, untilRefill))
    }

}
