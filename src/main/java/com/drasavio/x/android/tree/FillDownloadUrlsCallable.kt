/*
 * Has the interactor fill the mapper's shared URL set in place, then returns that same mutable
 * set.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.UrlPath

import java.util.concurrent.Callable

internal class FillDownloadUrlsCallable(val mapper: LaunchDownloadingMapper) : Callable<Set<UrlPath>> {
    override fun call(): Set<UrlPath> {
        mapper.interactor.fillByParseUrlFromTopic(mapper.urlList)
        return mapper.urlList
    }
}
