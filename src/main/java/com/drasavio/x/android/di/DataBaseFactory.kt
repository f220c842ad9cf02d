package com.drasavio.x.android.di

import com.drasavio.x.android.db.DataBase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Each call goes through database(), so the asset check and the Room build repeat per request.
 */
internal class DataBaseFactory(private val module: ModuleDefinition) : Function1<ParameterList, DataBase> {
    override fun invoke(it: ParameterList): DataBase {
        return database(
            module.androidApplication()
        )
    }
}
