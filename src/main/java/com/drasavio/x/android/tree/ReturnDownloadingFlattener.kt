/*
 * Emits every URL path of a collection as its own Observable item, in iteration order, for
 * per-item handling downstream.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ReturnDownloadingFlattener : Function<Collection<UrlPath>, Observable<UrlPath>> {
    override fun apply(urlPaths: Collection<UrlPath>): Observable<UrlPath> {
        return Observable.fromIterable(urlPaths)
    }
}
