/*
 * Folds a batch of URL paths into shared state and emits the entries still needing download; an
 * empty batch instead has the interactor fill urlList and emits that whole set.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.LinkedList

internal class ReturnDownloadingMapper(val interactor: TreeInteractor, val urlList: MutableSet<UrlPath>, val pathList: LinkedList<String>)
    : Function<List<UrlPath>, Single<out Collection<UrlPath>>> {

    override fun apply(urlPaths: List<UrlPath>): Single<out Collection<UrlPath>> {
        if (urlPaths.isNotEmpty()) {
            // Resolved local paths go to pathList, while every entry, resolved or not, joins the
            // urlList set.
            urlPaths.filter { urlPath -> urlPath.path != null }.map { urlPath -> urlPath.path }.filterNotNull()
                    .run { pathList.addAll(this) }
            urlList.addAll(urlPaths)
            // Only when every entry has a path is the download marked done and URLs replaced by
            // paths.
            if (urlPaths.filter { urlPath -> urlPath.path == null }.isEmpty()) {
                interactor.prefProvider.saveDownloadState(DownloadState.Downloaded)
                interactor.replaceUrlToPath()
            }
            return Single.fromCallable(ReturnDownloadingNullPathCallable(urlPaths))
        }
        return Single.fromCallable(ReturnDownloadingFillCallable(this))
    }
}
