package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.billing.BillingRepository
import com.drasavio.x.android.billing.BillingRepositoryImpl
import com.drasavio.x.android.costume.CostumeLocalRepository
import com.drasavio.x.android.costume.CostumeServerRepository
import com.drasavio.x.android.costume.OfferLocalRepository
import com.drasavio.x.android.costume.OfferServerRepository
import com.drasavio.x.android.costumeorder.CostumeOrderServerRepository
import com.drasavio.x.android.db.DataBase
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pairs.PairsLocalRepository
import com.drasavio.x.android.pairs.PairsServerRepository
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.repo.TreeRepository
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedLocalRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module

/**
 * Every definition here is a single, so each repository type is built once per Koin container and
 * then shared. androidApplication() fails unless the Android context was supplied at start-up.
 */
val repositoryModule = module {

    single<ProfileRepository> {
        // Parameters from the first lookup are forwarded here. Later lookups get the cached
        // instance, and their parameters are ignored.
        profileRepositoryBean(it)
    }

    single<TreeRepository> { treeRepositoryBean(it) }

    single<BillingRepository> {
        BillingRepositoryImpl(
            androidApplication(),
            get<ParlaApi>(),
            get<DbProvider>(),
            get<PrefProvider>()
        )
    }
    // Server repositories take both ParlaApi and DbProvider, while the local ones below read
    // DataBase directly.
    single<CostumeServerRepository> {
        CostumeServerRepository(
            get<ParlaApi>(),
            get<DbProvider>()
        )
    }

    single<PairsServerRepository> {
        PairsServerRepository(
            get<ParlaApi>(),
            get<DbProvider>()
        )
    }
    single<CostumeLocalRepository> {
        CostumeLocalRepository(
            androidApplication(),
            get<DataBase>()
        )
    }

    single<PairsLocalRepository> {
        PairsLocalRepository(
            androidApplication(),
            get<DataBase>()
        )
    }

    single<TopicsUpdatedLocalRepository> {
        TopicsUpdatedLocalRepository(
            androidApplication(),
            get<DataBase>()
        )
    }

    single<OfferLocalRepository> {
        OfferLocalRepository(androidApplication(), get<DataBase>())
    }

    single<OfferServerRepository> {
        offerServerRepositoryBean(it)
    }

    single<CostumeOrderServerRepository> {
        costumeOrderServerRepositoryBean(it)
    }
}
