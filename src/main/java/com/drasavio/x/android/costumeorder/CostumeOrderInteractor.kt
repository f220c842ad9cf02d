/*
 * Grants a costume reward from the server's costume order list. Each public method fetches the
 * orders and lets handleCostumeList pick a costume, update its owned parts locally and sync the
 * picked order back with the profile token. It then reloads that costume and answers the React
 * Native callback. Nothing runs until the returned Completable is subscribed.
 */
package com.drasavio.x.android.costumeorder

import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.costume.CostumeLocalRepository
import com.drasavio.x.android.db.DbProvider

import io.reactivex.Completable
import io.reactivex.Single

import java.util.NoSuchElementException

class CostumeOrderInteractor(
    private val api: ParlaApi,
    private val dbProvider: DbProvider,
    private val costumeOrderServerRepository: CostumeOrderServerRepository,
    private val costumeLocalRepository: CostumeLocalRepository) {

    companion object {
        /**
         * Passed to the callback when the server returns no orders, just before the chain fails.
         */
        private const val COSTUME_ORDER_LIST_EMPTY_RESULT_CODE = -1
        private const val ORDER_TYPE_COSTUME = "costume"
        private const val ORDER_TYPE_COSTUME_PART = "costume_part"
    }

    /**
     * Picks the first costume left after exclusions and hands its Gson JSON to the callback.
     */
    fun handleGetReward(type: String, excluded: List<String>?, callback: Callback): Completable {
        return costumeOrderServerRepository.getCostumeOrder()
            .flatMap { costumeOrders ->
                handleCostumeList(-1,type, excluded, callback, costumeOrders)
            }
            .flatMap { costumeId -> costumeLocalRepository.getById(costumeId) }
            .flatMapCompletable { costume ->
                Completable.fromCallable { callback.invoke(Gson().toJson(costume)) }
            }
    }

    /**
     * Grants the given costume id instead of picking one; on success the callback is invoked with
     * no arguments.
     */
    fun getRewardCostume(id: Int, type: String, callback: Callback): Completable {
        return costumeOrderServerRepository.getCostumeOrder()
            .flatMap { costumeOrders ->
                handleCostumeList(id, type, null,  callback, costumeOrders)
            }
            .flatMap { costumeId -> costumeLocalRepository.getById(costumeId) }
            .flatMapCompletable {
                Completable.fromCallable { callback.invoke() }
            }
    }

    private fun handleCostumeList(idCostume: Int, type: String, excluded: List<String>?, callback: Callback, costumeOrderListFromServer: List<CostumeOrder>): Single<Int> {
        if (costumeOrderListFromServer.isEmpty()) {
            callback.invoke(COSTUME_ORDER_LIST_EMPTY_RESULT_CODE)
            throw NoSuchElementException("CostumeOrderList is empty!")
        }
        val costumeOrderList = ArrayList(costumeOrderListFromServer)
        // excluded holds ids as strings: with orders for costumes 5 and 7 and excluded ["5"], only
        // the costume 7 orders remain; a null or empty excluded removes nothing.
        costumeOrderList.removeAll {
            excluded != null && excluded.isNotEmpty() && excluded.contains(it.costumeId.toString())
        }
        val costumeOrderListForServer = arrayListOf<CostumeOrder>()
        // Throws NoSuchElementException if every order was excluded, failing the chain without
        // calling the callback.
        val firstCostumeOrder = costumeOrderList.first()
        // -1 means no costume was requested: take the first one in the order list
        val costumeId = if (idCostume == -1) firstCostumeOrder.costumeId else idCostume
        // Each branch's local update finishes before the profile is loaded and the chosen orders
        // are synced; the costume id is emitted only after the sync completes.
        return when (type) {
            ORDER_TYPE_COSTUME -> {
                // For a whole costume only the highest-part order is synced: orders (5, part 1)
                // and (5, part 3) send part 3, and partsOwned is set to the costume's parts value.
                val partOrder = costumeOrderList.filter { order ->
                    order.costumeId == costumeId
                }.maxBy { it.part }
                costumeOrderList.removeAll { order ->
                    order.costumeId == costumeId
                }
                partOrder?.let { costumeOrderListForServer.add(it) }
                costumeLocalRepository.getById(costumeId).flatMapCompletable { costume ->
                    costumeLocalRepository.updatePartsOwned(costumeId, costume.parts)
                }
            }
            ORDER_TYPE_COSTUME_PART -> {
                // Only the costume's first order is synced; partsOwned grows by one.
                val partOrder = costumeOrderList.first { order -> order.costumeId == costumeId }
                costumeOrderList.remove(partOrder)
                costumeOrderListForServer.add(partOrder)
                costumeLocalRepository.getById(costumeId).flatMapCompletable { costume ->
                    costumeLocalRepository.updatePartsOwned(costumeId, costume.partsOwned + 1)
                }
            }
            else -> throw IllegalStateException("Unknown CostumeOrderType")
        }.andThen(dbProvider.provideProfile()).flatMapCompletable { profileResponse ->
            api.sync(profileResponse.token, CostumeOrderSyncRequest(costumeOrderListForServer))
        }.toSingleDefault(costumeId)
    }
}
