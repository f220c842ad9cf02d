/*
 * Gets language pairs either from the local database or from the server. Server results are cached
 * on the way, so subscribers see the list only after it is stored.
 */
package com.drasavio.x.android.pairs

import com.drasavio.x.android.api.scheme.response.PairsResponse
import io.reactivex.Single

class PairsInteractor(private val pairsServerRepository: PairsServerRepository , private val pairsLocalRepository: PairsLocalRepository){

    fun getPairsFromServer(isToken : Boolean) : Single<List<PairsResponse>> {
        // Both branches insert the fetched list and then re-emit it via toSingleDefault; a failed
        // insert fails the returned Single.
        return if (isToken) {
            pairsServerRepository.getPairsWithToken()
                .flatMap {
                    pairsLocalRepository.insert(it)
                        .toSingleDefault(it)
                }
        } else {
            pairsServerRepository.getPairs()
                .flatMap { pairs ->
                    pairsLocalRepository.insert(pairs)
                        .toSingleDefault(pairs)
                }
        }
    }

    fun getPairsFromLocalDb(isToken : Boolean) : Single<List<PairsResponse>> {
        return pairsLocalRepository.getAll()
    }
}
