package com.drasavio.x.android.di

import com.drasavio.x.android.db.DataBase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Goes through database(), so the asset check runs before the Room build.
 */
internal class DataBaseFactory(private val module: ModuleDefinition) : (ParameterList) -> DataBase {
    override fun invoke(parameters: ParameterList): DataBase {
        return database(
            module.androidApplication()
        )
    }
}
