/*
 * Fetches costumes from the API with the token of the profile that dbProvider supplies, so the
 * request waits for that profile lookup.
 */
package com.drasavio.x.android.costume

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.db.DbProvider
import io.reactivex.Single

class CostumeServerRepository(private val api: ParlaApi, private val dbProvider: DbProvider) {

    fun getCostumes(): Single<List<CostumeEntity>> = dbProvider
        .provideProfile()
        .flatMapSingle { profileResponse -> api.getCostumes(profileResponse.token) }
}
