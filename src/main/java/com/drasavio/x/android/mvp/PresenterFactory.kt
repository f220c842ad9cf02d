/*
 * Factory contract that produces a presenter of the given BasePresenter type.
 */
package com.drasavio.x.android.mvp

interface PresenterFactory<T : BasePresenter<*>> {

    fun createPresenter(): T
}
