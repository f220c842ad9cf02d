/*
 * Declares Room reads, writes and deletes on the offer table. Several pairs run the same
 * statement: insert and insertOffer, getAll and getOffers, and deleteAll and deleteOffers.
 */
package com.drasavio.x.android.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.drasavio.x.android.offer.OfferEntity

import io.reactivex.Single

@Dao
interface OfferDao {
    /**
     * With REPLACE, a row whose key already exists overwrites the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(offer: OfferEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(offers: List<OfferEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(offer: OfferEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(offers: List<OfferEntity>)

    /**
     * Single emits the whole table once.
     */
    @Query("SELECT * FROM offer")
    fun getAll(): Single<List<OfferEntity>>

    @Query("DELETE FROM offer")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOffer(offer: OfferEntity)

    @Query("DELETE from offer")
    fun deleteOffers()

    @Query("SELECT * from offer")
    fun getOffers(): Single<List<OfferEntity>>
}
