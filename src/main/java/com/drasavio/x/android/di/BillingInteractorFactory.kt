/*
 * Builds a BillingInteractor from two dependencies that Koin resolves by the constructor's
 * parameter types; the parameter list passed in is ignored.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.billing.BillingInteractor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class BillingInteractorFactory(private val module: ModuleDefinition): (ParameterList) -> BillingInteractor {
    override fun invoke(parameters: ParameterList): BillingInteractor {
        return BillingInteractor(module.get(), module.get())
    }
}
