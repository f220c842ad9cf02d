package com.drasavio.x.android.costumeorder

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.db.DbProvider

import io.reactivex.Single

/**
 * Fetches the costume order list from the API using the stored profile's token, in the same way
 * offers are loaded.
 */
class CostumeOrderServerRepository(private val api: ParlaApi, private val dbProvider: DbProvider) {

    fun getCostumeOrder(): Single<List<CostumeOrder>> {
        return dbProvider.provideProfile()
            .flatMapSingle { profile ->
                api.getCostumeOrder(profile.token)
            }
    }
}
