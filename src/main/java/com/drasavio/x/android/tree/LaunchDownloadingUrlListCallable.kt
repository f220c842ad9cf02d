/*
 * Callable that returns the list it was built with, unchanged, so a Single can emit it.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import java.util.concurrent.Callable

internal class LaunchDownloadingUrlListCallable(val urlPathList : List<UrlPath>) : Callable<List<UrlPath>> {
        override fun call(): List<UrlPath> {
            return urlPathList
        }
}
