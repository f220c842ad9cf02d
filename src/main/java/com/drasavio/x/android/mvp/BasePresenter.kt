/*
 * Presenter contract typed to its view: attachView binds a view and detachView releases it.
 */
package com.drasavio.x.android.mvp

import org.koin.standalone.KoinComponent

interface BasePresenter<V : MvpView> : KoinComponent {

    fun attachView(view: V)

    fun detachView()
}
