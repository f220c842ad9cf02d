/*
 * Migrates stored topics-updated records into preferences. Each record's last-modified value is
 * saved for its language pairs, and then the local records are deleted on the io scheduler.
 * Completion goes to MigrationClearCompleteAction and failure to MigrationClearErrorHandler, both
 * observed on the main thread.
 */
package com.drasavio.x.android.splash

import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class MigrationPreDataConsumer(val activity: SplashActivity) : Consumer<Any> {


    override fun accept(o: Any) {
        // Forwards to the typed overload by casting the untyped value to a list of
        // TopicsUpdatedModel.
        accept(o as List<TopicsUpdatedModel>)
    }

    fun accept(topicsUpdatedModels: List<TopicsUpdatedModel>) {

        // An empty list saves nothing and skips the delete entirely.
        if (topicsUpdatedModels.isNotEmpty()) {

            for (model in topicsUpdatedModels) {
                activity.prefProvider.saveTopicLangLastModified(model.lastModified, model.langPairs)
            }

            activity.topicsUpdatedInteractor.deleteTopicsUpdatedFromLocalDb()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MigrationClearCompleteAction, MigrationClearErrorHandler(this))
        }

    }
}
