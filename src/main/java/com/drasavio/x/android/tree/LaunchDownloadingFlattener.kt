/*
 * Emits each URL path of a collection, in its iteration order, as a separate Observable item for
 * per-item work downstream.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object LaunchDownloadingFlattener : Function<Collection<UrlPath>, Observable<UrlPath>> {
    override fun apply(urlPaths: Collection<UrlPath>): Observable<UrlPath> {
        return Observable.fromIterable(urlPaths)
    }
}
