/*
 * Declares Room access to the topic, training, progress and topic_offline tables. Each read comes
 * back as one Single, inserts overwrite rows whose key already exists, and each delete clears a
 * whole table.
 */
package com.drasavio.x.android.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.drasavio.x.android.db.table.ProgressEntity
import com.drasavio.x.android.db.table.TopicEntity
import com.drasavio.x.android.db.table.TopicRelation
import com.drasavio.x.android.db.table.TrainingEntity
import com.drasavio.x.android.db.table.UrlEntity

import io.reactivex.Single

@Dao
interface TopicDao {
    /**
     * UrlEntity rows live in the topic_offline table, not in a table named after them.
     */
    @Query("SELECT * from topic_offline")
    fun getUrlList(): Single<List<UrlEntity>>

    @Query("DELETE from topic_offline")
    fun deleteUrlList()

    /**
     * Rows are returned as TopicRelation rather than TopicEntity, so Room builds each result from
     * the topic row plus whatever that type relates to it.
     */
    @Query("SELECT * from topic")
    fun getTopics(): Single<List<TopicRelation>>

    @Query("SELECT * from training")
    fun getTrainings(): Single<List<TrainingEntity>>

    @Query("SELECT * from progress")
    fun getProgress(): Single<List<ProgressEntity>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUrlList(urlEntities: List<UrlEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUrl(urlEntity: UrlEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTopic(topicTable: TopicEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrainings(trainingEntities: List<TrainingEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProgress(progressEntities: List<ProgressEntity>)

    /**
     * foreign is quoted because it is an SQL keyword. Arguments bind by name, so the
     * native-then-foreign parameter order does not matter.
     */
    @Query("SELECT * from topic WHERE `foreign`=:foreignParams AND `native_new`=:nativeParams")
    fun getTopicsWithParams(nativeParams: String, foreignParams: String): Single<List<TopicRelation>>

    @Query("DELETE from training")
    fun deleteTrainings()

    @Query("DELETE from topic")
    fun deleteTopics()

    @Query("DELETE from progress")
    fun deleteProgress()

}
