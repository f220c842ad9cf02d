/*
 * Room access object for the topics_updated table, keyed by langPairs. Inserts replace any row
 * with the same key, so insert also acts as an upsert. getAll returns an RxJava Single that emits
 * the whole table once per subscription.
 */
package com.drasavio.x.android.topicsUpdatedData

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single

@Dao
interface TopicsUpdatedDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(topicUpdated: TopicsUpdatedModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(topicsUpdated: List<TopicsUpdatedModel>)

    @Query("SELECT * FROM topics_updated")
    fun getAll(): Single<List<TopicsUpdatedModel>>

    /**
     * Removes every row. With no reactive return type, it runs synchronously on the calling
     * thread.
     */
    @Query("DELETE FROM topics_updated")
    fun deleteAll()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(topicUpdated: TopicsUpdatedModel)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(topicsUpdated: List<TopicsUpdatedModel>)

}
