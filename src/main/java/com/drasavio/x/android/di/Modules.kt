/*
 * Wires the app's object graph for Koin: repositoryModule registers shared repository singletons,
 * and the top-level factory functions build the networking stack, remote config and Room database.
 * Requests flow from okhttpClient into retrofit, which combines it with gson and a
 * NetworkConnectionListener, then into parlaApi. The database function copies a bundled database
 * file into place before Room opens it. getAllModules hands the modules to the container, and
 * every get<T>() call in them must be resolvable from one of those modules.
 */
package com.drasavio.x.android.di

import android.content.Context
import android.util.Log
import androidx.room.Room
import com.drasavio.x.android.App
import com.drasavio.x.android.BuildConfig
import com.drasavio.x.android.api.NetworkConnectionListener
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.converter.ResponseSchemeConverterFactory
import com.drasavio.x.android.api.interceptor.ApiRequestHeaderInterceptor
import com.drasavio.x.android.api.interceptor.ErrorInterceptor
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
import com.drasavio.x.android.tree.LoginPresenterFactory
import com.drasavio.x.android.util.remoteConfigDefaults
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Each single is built once per container and then shared, so every repository here receives the
 * same ParlaApi, DbProvider and DataBase instances.
 */
val repositoryModule = module {

    single<ProfileRepository> {
        // The definition object is built with the module DSL receiver and then invoked with the
        // definition parameters it, so the construction logic for this repository lives in that
        // type.
        ProfileRepositoryDefinition(this)(it)
    }

    single<TreeRepository> { TreeRepositoryDefinition(this)(it) }

    single<BillingRepository> {
        BillingRepositoryImpl(
            androidApplication(),
            get<ParlaApi>(),
            get<DbProvider>(),
            get<PrefProvider>()
        )
    }
    // Server repositories take ParlaApi plus DbProvider, while the local repositories below take
    // the application context and DataBase directly.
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
        OfferServerRepositoryDefinition(this)(it)
    }

    single<CostumeOrderServerRepository> {
        CostumeOrderServerRepositoryDefinition(this)(it)
    }
}

/**
 * Defaults are set before fetching, so reads return them until a fetch is activated; fetched
 * values become visible only after activateFetched runs in the completion callback.
 */
internal fun remoteConfigInstance(): FirebaseRemoteConfig =
	FirebaseRemoteConfig.getInstance().apply {
		setDefaults(remoteConfigDefaults)
		fetch().addOnCompleteListener(object : OnCompleteListener<Void> {
			override fun onComplete(task: Task<Void>) {
				// This logs at error level on every completion, including successful fetches.
				Timber.e("Info lastFetchStatus ${info.lastFetchStatus} fetchTimeMillis ${Date(info.fetchTimeMillis)}")
				if (task.isSuccessful) {
					Timber.e("Fetch Succeeded")
					activateFetched()
				} else {
					Timber.e("Fetch failed")
				}
			}
		}).addOnFailureListener(
			OnFailureListener { exception -> Timber.e(exception) }
		).addOnSuccessListener(
			OnSuccessListener<Void> { Timber.d("Remote config fetched") }
		)
	}

/**
 * 5 * 1024 * 1024 = 5,242,880 bytes.
 */
const val cacheSize: Long = 5 * 1024 * 1024

/**
 * This is a top-level value initialised together with this file's other top-level values, so
 * App.appContext must already be set before anything in this file is first used.
 */
val myCache = Cache(App.appContext.cacheDir, cacheSize)

internal fun okhttpClient(): OkHttpClient {
	// With the dev flavor, the client caches responses, allows 100-minute timeouts and logs full
	// bodies; any other flavor gets no cache, 150-second timeouts and logging level NONE.
	return when (BuildConfig.FLAVOR) {

		"dev" -> {
			OkHttpClient.Builder()
				.cache(myCache)
				.connectTimeout(100, TimeUnit.MINUTES)
				.readTimeout(100, TimeUnit.MINUTES)
				.writeTimeout(100, TimeUnit.MINUTES)
				.addInterceptor(ApiRequestHeaderInterceptor())
				.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
				.addNetworkInterceptor(ErrorInterceptor())
				.addNetworkInterceptor(StethoInterceptor())
				.build()
		}
		else -> {
			OkHttpClient.Builder()
				.connectTimeout(150, TimeUnit.SECONDS)
				.readTimeout(150, TimeUnit.SECONDS)
				.writeTimeout(150, TimeUnit.SECONDS)
				.addInterceptor(ApiRequestHeaderInterceptor())
				.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
				.addNetworkInterceptor(ErrorInterceptor())
				.addNetworkInterceptor(StethoInterceptor())
				.build()
		}

	}
}

/**
 * Converter factories are tried in order, so ResponseSchemeConverterFactory gets the first chance
 * at each type and GsonConverterFactory handles whatever it declines.
 */
internal fun retrofit(client: OkHttpClient, gson: Gson, networkConnectionListener: NetworkConnectionListener): Retrofit {
	return Retrofit.Builder()
		.baseUrl(BuildConfig.API_URL)
		.client(client)
		.addConverterFactory(
			ResponseSchemeConverterFactory(
				gson = gson,
				networkConnectionListener = networkConnectionListener
			)
		)
		.addConverterFactory(GsonConverterFactory.create(gson))
		.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
		.build()
}

/**
 * This Gson uses default settings and is shared by both converter factories through retrofit.
 */
internal fun gson(): Gson {
	return GsonBuilder().create()
}

/**
 * LoginPresenterFactory is a factory definition, so each resolution creates a new instance.
 */
private val interactorModule: Module = module {
	InteractorModule(this)
	factory { LoginPresenterFactory() }
}


/**
 * Retrofit generates the ParlaApi implementation from the interface's annotations and the given
 * base URL, client and converters.
 */
internal fun parlaApi(retrofit: Retrofit): ParlaApi {
	return retrofit.create(ParlaApi::class.java)
}

/**
 * The bundled asset databases/<name> is copied only when no database file exists yet; an existing
 * file is never overwritten, so later schema changes must arrive through Room migrations.
 */
private fun copyAttachedDatabase(context: Context, databaseName: String) {
	Log.d("Modules", "copyAttachedDatabaseStart")
	val dbPath = context.getDatabasePath(databaseName)
	// If the database already exists, return
	if (dbPath.exists()) {
		return
	}
	// Make sure we have a path to the file
	if (!dbPath.parentFile.exists()) {
		// mkdir creates only the last directory level.
		dbPath.parentFile.mkdir()
	}
	// Try to copy database file
	try {
		// Open source file
		context.assets.open("databases/$databaseName").use { inputStream ->
			BufferedOutputStream(FileOutputStream(dbPath)).use { output ->
				inputStream.copyTo(output, 10240)
			}
		}
		Log.d("Modules", "copyAttachedDatabaseEnd")
	} catch (e: IOException) {
		Log.d("Modules", "Failed to open file", e)
		e.printStackTrace()
	}
}

internal fun database(context: Context): DataBase {
	// The copy must run before Room builds the database; otherwise Room would create an empty file
	// at this path, and the exists check would skip the copy on every later launch.
	copyAttachedDatabase(context, DataBase.NAME)
	// Room applies consecutive migrations from the stored version up to the current one; for
	// example, a version 9 file runs 9_10 through 14_15.
	return Room.databaseBuilder(context, DataBase::class.java, DataBase.NAME)
		.addMigrations(
			DataBase.MIGRATION_1_2,
			DataBase.MIGRATION_2_3,
			DataBase.MIGRATION_3_4,
			DataBase.MIGRATION_4_5,
			DataBase.MIGRATION_5_6,
			DataBase.MIGRATION_6_7,
			DataBase.MIGRATION_7_8,
			DataBase.MIGRATION_8_9,
			DataBase.MIGRATION_9_10,
			DataBase.MIGRATION_10_11,
			DataBase.MIGRATION_11_12,
			DataBase.MIGRATION_12_13,
			DataBase.MIGRATION_13_14,
			DataBase.MIGRATION_14_15
		)
		.build()

}

fun getAllModules(): List<Module> {
	return listOf(applicationModule, repositoryModule, interactorModule)
}
