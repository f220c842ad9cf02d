package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Progress

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposables

internal class ProgressPublishSource(val owner: ProgressExpUpdater, val progressList: List<Progress>) : CompletableSource {
    override fun subscribe(observer: CompletableObserver) {
        // Every subscription pushes this same list to the interactor's progress subject again,
        // then completes.
        observer.onSubscribe(Disposables.empty())
        owner.interactor.progressSubject.onNext(progressList)
        observer.onComplete()
    }
}
