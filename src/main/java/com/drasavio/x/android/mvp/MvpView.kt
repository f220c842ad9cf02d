package com.drasavio.x.android.mvp

/**
 * Empty marker type that presenters take as their view bound.
 */
interface MvpView
