/*
 * Looks up locale-specific Resources and resource ids by name.
 */
package com.drasavio.x.android.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

fun Context.getLocalizedResources(desiredLocale: Locale): Resources {
    var conf = resources.configuration
    // Copying keeps the context's own configuration unchanged when the locale is set.
    conf = Configuration(conf)
    conf.setLocale(desiredLocale)
    val localizedContext = createConfigurationContext(conf)
    return localizedContext.resources
}

fun Context.resIdByName(resIdName: String?, resType: String): Int {
    return if (resIdName != null) {
        val pkgName = packageName
        val res = resources
        // Yields 0 when no resource has that name and type.
        res.getIdentifier(resIdName, resType, pkgName)
    } else {
        throw Resources.NotFoundException()
    }
}
