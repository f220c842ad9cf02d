/*
 * Creates a FileManager over the root of the app's external files directory plus one dependency
 * that Koin resolves by type.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.download.FileManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class FileManagerFactory(private val module: ModuleDefinition): (ParameterList) -> FileManager {
    override fun invoke(parameters: ParameterList): FileManager {
        // Passing null selects the root directory; the call may return null when shared storage is
        // unavailable.
        val file = module.androidApplication().getExternalFilesDir(null)
        return FileManager(file, module.get())
    }
}
