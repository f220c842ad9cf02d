/*
 * Registers the FileManager and the interactors as Koin singletons when the module DSL invokes
 * this object with its ModuleDefinition. Each registration wraps a definition class that keeps the
 * same module and pulls its constructor arguments from it by type. Every type those classes
 * request must therefore be registered in this or another loaded module before the first lookup
 * resolves.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.billing.BillingInteractor
import com.drasavio.x.android.costume.CostumeInteractor
import com.drasavio.x.android.costume.OfferInteractor
import com.drasavio.x.android.costumeorder.CostumeOrderInteractor
import com.drasavio.x.android.download.FileManager
import com.drasavio.x.android.pairs.PairsInteractor
import com.drasavio.x.android.profile.ProfileInteractor
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedInteractor
import com.drasavio.x.android.tree.TreeInteractor
import org.koin.dsl.context.ModuleDefinition

object InteractorModule : (ModuleDefinition) -> Unit {

    /**
     * single keeps one instance per declared type for the container's lifetime. Registration order
     * here does not fix creation order, because each definition runs when its type is first
     * requested.
     */
    override fun invoke(module: ModuleDefinition) {
        //  Interactors
        module.single<FileManager>(
            definition = FileManagerFactory(
                module
            )
        )
        module.single<CostumeInteractor>(
            definition = CostumeInteractorFactory(
                module
            )
        )
        module.single<CostumeOrderInteractor>(
            definition = CostumeOrderInteractorFactory(
                module
            )
        )
        module.single<PairsInteractor>(
            definition = PairsInteractorFactory(
                module
            )
        )
        module.single<TopicsUpdatedInteractor>(
            definition = TopicsUpdatedInteractorFactory(
                module
            )
        )
        module.single<BillingInteractor>(
            definition = BillingInteractorFactory(
                module
            )
        )
        module.single<ProfileInteractor>(
            definition = ProfileInteractorFactory(
                module
            )
        )
        module.single<OfferInteractor>(
            definition = OfferInteractorDefinition(
                module
            )
        )
        module.single<TreeInteractor>(
            definition = TreeInteractorDefinition(
                module
            )
        )
    }

}
