/*
 * Declares Room access to the user, user_energy and temp_user_info tables. Each table has an
 * insert that overwrites on a key conflict, a select-all and a delete of every row.
 */
package com.drasavio.x.android.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.drasavio.x.android.db.table.EnergyEntity
import com.drasavio.x.android.db.table.TempUserInfoEntity
import com.drasavio.x.android.db.table.UserEntity

import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
interface ProfileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProfile(profileTable: UserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEnergy(energyEntity: EnergyEntity)


    @Query("SELECT * from temp_user_info")
    fun getTempUserInfo(): Maybe<List<TempUserInfoEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTempUserInfo(userInfoTable: TempUserInfoEntity)

    @Query("SELECT * from user")
    fun getProfile(): Maybe<List<UserEntity>>

    /**
     * Maybe completes without a value when user_energy has no rows.
     */
    @Query("SELECT * from user_energy")
    fun getEnergy(): Maybe<EnergyEntity>

    /**
     * Unlike getEnergy, this Flowable stays open and runs the query again each time Room sees
     * user_energy change.
     */
    @Query("SELECT * from user_energy")
    fun getEnergyWithSubscribe(): Flowable<EnergyEntity>

    @Query("DELETE from user_energy")
    fun deleteEnergy()

    @Query("DELETE from temp_user_info")
    fun deleteTempUserInfo()

    @Query("DELETE from user")
    fun deleteProfile()
}
