/*
 * Builds a CostumeInteractor from a costumes folder in the app's external storage plus four
 * dependencies that Koin resolves by type; the parameter list passed in is ignored.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.costume.CostumeInteractor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class CostumeInteractorFactory(private val module: ModuleDefinition): (ParameterList) -> CostumeInteractor {
    override fun invoke(parameters: ParameterList): CostumeInteractor {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on to the interactor.
        val externalCostumesDir = module.androidApplication().getExternalFilesDir("costumes")
        return CostumeInteractor(
                externalCostumesDir,
                module.get(),
                module.get(),
                module.get(),
                module.get())
    }
}
