/*
 * Wraps the Room DAO in RxJava types so callers choose the thread. Every write method defers its
 * DAO call inside Completable.fromAction, so nothing touches the database until subscription, and
 * each new subscription repeats the write. Reads return Room's own Single directly.
 */
package com.drasavio.x.android.topicsUpdatedData

import android.content.Context
import com.drasavio.x.android.db.DataBase
import io.reactivex.Completable
import io.reactivex.Single

class TopicsUpdatedLocalRepository(
    private val context: Context,
    database: DataBase
) {

    /**
     * Fetched once at construction from the database that is passed in.
     */
    private val topicsUpdatedDao = database.topicsUpdatedDao()

    fun getAll(): Single<List<TopicsUpdatedModel>> {
        return topicsUpdatedDao.getAll()
    }

    fun insert(topicsUpdated: List<TopicsUpdatedModel>): Completable {
        return Completable.fromAction {
            topicsUpdatedDao.insert(topicsUpdated)
        }
    }

    fun update(topicsUpdated: TopicsUpdatedModel): Completable {
        return Completable.fromAction {
            // Goes through the DAO insert, whose REPLACE strategy overwrites any row with the same
            // langPairs.
            topicsUpdatedDao.insert(topicsUpdated)
        }
    }

    fun update(topicsUpdated: List<TopicsUpdatedModel>): Completable {
        return Completable.fromAction {
            topicsUpdatedDao.insert(topicsUpdated)
        }
    }

    fun deleteAll(): Completable {
        return Completable.fromAction {
            topicsUpdatedDao.deleteAll()
        }
    }
}
