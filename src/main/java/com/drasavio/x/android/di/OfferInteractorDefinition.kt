/*
 * Builds OfferInteractor with the app's offers external files directory and four more dependencies
 * that the module resolves by type.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.costume.OfferInteractor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class OfferInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> OfferInteractor {
    override fun invoke(parameters: ParameterList): OfferInteractor {
        // getExternalFilesDir returns null when shared storage is unavailable, so the first
        // argument may be null.
        return OfferInteractor(
            module.androidApplication().getExternalFilesDir("offers"),
            module.get(),
            module.get(),
            module.get(),
            module.get()
        )
    }
}
