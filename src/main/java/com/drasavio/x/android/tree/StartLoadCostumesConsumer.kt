/*
 * After costumes load, a pending language-or-user change schedules showTree on the main looper
 * after 2000 ms and clears the flag; otherwise the dots are hidden. Both paths then call
 * showOrHideInitTestInfo with the stored topic.
 */
package com.drasavio.x.android.tree

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.costume.CostumeEntity
import io.reactivex.functions.Consumer

internal class StartLoadCostumesConsumer(private val presenter: TreePresenter, private val lastReceivedFirstTopic: Topic) : Consumer<List<CostumeEntity>> {
    override fun accept(t: List<CostumeEntity>?) {
        Log.d("TreePresenter", "loadCostumes successful")
        if (presenter.prefProvider.isChangeLanguageOrUser()) {
            Handler(Looper.getMainLooper()).postDelayed({
                presenter.mvpView?.showTree()
            }, 2000)
            // The reset happens at once, before the delayed showTree runs.
            presenter.prefProvider.setIsChangeLanguageOrUser(false)
        } else {
            presenter.mvpView?.hideDots()
        }
        presenter.showOrHideInitTestInfo(lastReceivedFirstTopic)
    }
}
