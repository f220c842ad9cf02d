/*
 * Gives Room access to the costume table: Single reads run when subscribed, while the plain
 * deletes, inserts and updates run synchronously on the calling thread, which Room rejects on the
 * main thread unless it is configured otherwise.
 */
package com.drasavio.x.android.costume

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single

@Dao
interface CostumeDao {

    @Query("SELECT * FROM costume")
    fun getAll(): Single<List<CostumeEntity>>

    @Query("DELETE FROM costume WHERE id=:costumeId")
    fun deleteById(costumeId: String)

    /**
     * The Single fails with EmptyResultSetException when no row has this id.
     */
    @Query("SELECT * FROM costume WHERE id=:costumeId")
    fun getById(costumeId: Int): Single<CostumeEntity>

    @Query("DELETE FROM costume")
    fun deleteAll()

    /**
     * REPLACE overwrites an existing row with the same id, including parts_owned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(costume: CostumeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(costumes: List<CostumeEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(costume: CostumeEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(costumes: List<CostumeEntity>)

    @Query("SELECT parts_owned FROM costume WHERE id=:costumeId")
    fun getPartsOwned(costumeId: Int): Single<Int>

    @Query("UPDATE costume SET parts_owned=:partsOwned WHERE id=:costumeId")
    fun updatePartsOwned(costumeId: Int, partsOwned: Int)

    /**
     * Zeroes the count on every row but keeps the rows themselves.
     */
    @Query("UPDATE costume SET parts_owned=0")
    fun erasePartsOwned()
}
