/*
 * Holds the attached view between attachView and detachView. checkViewAttached throws
 * MvpViewNoAttachedException when no view is attached.
 */
package com.drasavio.x.android.mvp

abstract class BasePresenterImpl<T : MvpView> : BasePresenter<T> {

    var mvpView: T? = null
        private set

    override fun attachView(mvpView: T) {
        this.mvpView = mvpView
    }

    override fun detachView() {
        mvpView = null
    }

    /**
     * Fails fast for callers that need the view, instead of returning a status.
     */
    fun checkViewAttached() {
        if (mvpView == null) throw MvpViewNoAttachedException()
    }

    class MvpViewNoAttachedException : RuntimeException(
        "Please call BasePresenter.attachView(MvpView) before" + " requesting data to the BasePresenter"
    )
}
