/*
 * Picks what to download: an empty input makes the interactor fill the shared urlList and emits
 * that set, otherwise the given list is emitted unchanged, both lazily on subscription.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import io.reactivex.Single
import io.reactivex.functions.Function

internal class LaunchDownloadingMapper(val interactor: TreeInteractor, val urlList: MutableSet<UrlPath>)
    : Function<List<UrlPath>, Single<out Collection<UrlPath>>> {

    override fun apply(urlPaths: List<UrlPath>): Single<out Collection<UrlPath>> {
        return if (urlPaths.isEmpty())
            Single.fromCallable(FillDownloadUrlsCallable(this))
        else
            Single.fromCallable(LaunchDownloadingUrlListCallable(urlPaths))
    }
}
