/*
 * Responds to a costume list by fetching offers on the single scheduler, then on the main thread
 * builds the costume-screen parameter string from profile, costumes, equipped costume and offers,
 * stores it in a Bundle under "string_props", hides the test and lesson info and opens the costume
 * screen; errors are only logged.
 */
package com.drasavio.x.android.tree

import android.os.Bundle
import android.util.Log
import com.drasavio.x.android.costume.CostumeEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class CostumeClickConsumer(private val presenter: TreePresenter) : Consumer<List<CostumeEntity>> {
    override fun accept(costumes: List<CostumeEntity>) {
        presenter.offerInteractor.getOffers()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe({ offers ->
                    val equippedCostume = costumes.filter { costume -> costume.id == presenter.profile?.user?.costumeId }.let { if (it.size > 0) it[0] else null }
                    // equippedCostume is the first costume whose id matches the user's costumeId, or
                    // null when none match.
                    val jsonParams = Bundle().apply { putString("string_props", presenter.getCostumeScreenJsonParams(presenter.profile?.user, costumes, equippedCostume, offers)) }
                    // Each view call goes through a safe call, so with a null mvpView nothing is
                    // hidden or opened.
                    presenter.mvpView?.hideInitTestInfo()
                    presenter.mvpView?.hideLessonInfo()
                    presenter.mvpView?.openCostumes(jsonParams)

                }, { error -> Log.e("TreePresenter", "getCostumes error", error) })
    }
}
