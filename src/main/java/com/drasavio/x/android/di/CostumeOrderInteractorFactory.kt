/*
 * Builds a CostumeOrderInteractor whose four constructor arguments Koin resolves from each
 * parameter's declared type, so each type needs a registered definition; the parameter list goes
 * unused.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.costumeorder.CostumeOrderInteractor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class CostumeOrderInteractorFactory(private val module: ModuleDefinition): (ParameterList) -> CostumeOrderInteractor {
    override fun invoke(parameters: ParameterList): CostumeOrderInteractor {
        return CostumeOrderInteractor(
                module.get(),
                module.get(),
                module.get(),
                module.get())
    }
}
