/*
 * Wraps the database's offer DAO in RxJava types: reads return the DAO's Single as is, and each
 * write is deferred inside Completable.fromAction, so no write runs until the caller subscribes.
 */
package com.drasavio.x.android.costume

import android.content.Context

import com.drasavio.x.android.db.DataBase
import com.drasavio.x.android.db.dao.OfferDao
import com.drasavio.x.android.offer.OfferEntity

import io.reactivex.Completable
import io.reactivex.Single

class OfferLocalRepository(private val context: Context, database: DataBase) {

    private val offerDao: OfferDao = database.offerDao()

    fun getAll(): Single<List<OfferEntity>> {
        return offerDao.getAll()
    }

    fun insert(offers: List<OfferEntity>): Completable {
        return Completable.fromAction { offerDao.insert(offers) }
    }

    /**
     * Both update overloads call the DAO's insert rather than a separate update method.
     */
    fun update(offer: OfferEntity): Completable {
        return Completable.fromAction { offerDao.insert(offer) }
    }

    fun update(offers: List<OfferEntity>): Completable {
        return Completable.fromAction { offerDao.insert(offers) }
    }

    fun deleteAll(): Completable {
        return Completable.fromAction { offerDao.deleteAll() }
    }
}
