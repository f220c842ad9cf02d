// Small replacement for Koin 1.0's API (not served): the Application given to startKoin, seen from a module.
package org.koin.android.ext.koin

import android.app.Application
import org.koin.dsl.context.ModuleDefinition

/** Fails (no definition found) when startKoin was not given an Application. */
fun ModuleDefinition.androidApplication(): Application = get()
