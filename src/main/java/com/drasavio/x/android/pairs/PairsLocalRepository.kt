/*
 * Wraps PairsDao for RxJava. Reads hand the DAO's Single straight through, while each write is
 * deferred into a Completable that calls the DAO only when subscribed. Both update overloads write
 * through insert, so with REPLACE a row that is not yet stored gets added instead of being
 * ignored.
 */
package com.drasavio.x.android.pairs

import android.content.Context
import com.drasavio.x.android.api.scheme.response.PairsResponse
import com.drasavio.x.android.db.DataBase
import io.reactivex.Completable
import io.reactivex.Single

class PairsLocalRepository(private val context: Context,database: DataBase) {

    private val pairsDao : PairsDao = database.pairsDao()

    fun getAll(): Single<List<PairsResponse>> {
        return pairsDao.getAll()
    }

    fun insert(pairs: List<PairsResponse>) : Completable {
        return Completable.fromAction { pairsDao.insert(pairs) }
    }

    fun update(pairs: PairsResponse) : Completable {
        return Completable.fromAction { pairsDao.insert(pairs) }
    }

    fun update(pairs: List<PairsResponse>) : Completable {
        return Completable.fromAction { pairsDao.insert(pairs) }
    }

    fun deleteAll(): Completable {
        return Completable.fromAction { pairsDao.deleteAll() }
    }

}
