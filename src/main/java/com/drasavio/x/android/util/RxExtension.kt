package com.drasavio.x.android.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds disposable to given Composite */
fun Disposable.disposedBy(bag: CompositeDisposable): Disposable = apply { bag.add(this) }
