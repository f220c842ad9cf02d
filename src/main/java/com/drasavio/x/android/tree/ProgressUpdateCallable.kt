/*
 * Recomputes the placement-test flag, then rebuilds and returns the adapter's rows; checkLvl runs
 * first because wrapDataForList reads its result.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pojo.TopicListItem

import java.util.concurrent.Callable

internal class ProgressUpdateCallable(private val owner: ProgressUpdateFunction) : Callable<ArrayList<TopicListItem>> {
    override fun call(): ArrayList<TopicListItem> {
        owner.adapter.checkLvl()
        owner.adapter.items = owner.adapter.wrapDataForList()
        return owner.adapter.items
    }
}
