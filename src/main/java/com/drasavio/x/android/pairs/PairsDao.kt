/*
 * Declares the Room access for the pairs table: reading every row as a Single, inserting or
 * updating one row or a list, and clearing the table.
 */
package com.drasavio.x.android.pairs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.drasavio.x.android.api.scheme.response.PairsResponse
import io.reactivex.Single

@Dao
interface PairsDao {
    @Query("SELECT * FROM pairs")
    fun getAll(): Single<List<PairsResponse>>

    /**
     * With REPLACE, a row whose key already exists is removed and the new one is written in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pairs: PairsResponse)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pairsList: List<PairsResponse>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(pairs: PairsResponse)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(pairsList: List<PairsResponse>)

    @Query("DELETE FROM pairs")
    fun deleteAll()
}
