/*
 * Emits only the URL paths whose path is still null; three inputs with one unresolved yield one.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import java.util.concurrent.Callable

internal class ReturnDownloadingNullPathCallable(val urlPathList : List<UrlPath>) : Callable<List<UrlPath>> {
    override fun call(): List<UrlPath> {
        return urlPathList.filter { it.path == null }
    }
}
