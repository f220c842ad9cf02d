/*
 * Adapts gson() to Koin's (ParameterList) -> Gson definition signature and ignores the parameters.
 */
package com.drasavio.x.android.di

import com.google.gson.Gson
import org.koin.core.parameter.ParameterList

internal object GsonFactory : (ParameterList) -> Gson {
    override fun invoke(parameters: ParameterList): Gson {
        return gson()
    }
}
