/*
 * Thin use-case layer over the local repository that exposes reading and clearing of the stored
 * topic rows and caches nothing itself.
 */
package com.drasavio.x.android.topicsUpdatedData

import io.reactivex.Completable
import io.reactivex.Single

class TopicsUpdatedInteractor (
    private val topicsUpdatedLocalRepository: TopicsUpdatedLocalRepository
){
    fun getTopicsUpdatedFromLocalDb(): Single<List<TopicsUpdatedModel>> {
        return topicsUpdatedLocalRepository.getAll()
    }

    fun deleteTopicsUpdatedFromLocalDb(): Completable {
        // The deletion runs only when the returned Completable is subscribed.
        return topicsUpdatedLocalRepository.deleteAll()
    }
}
