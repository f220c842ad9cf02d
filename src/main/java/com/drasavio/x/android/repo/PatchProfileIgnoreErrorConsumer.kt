package com.drasavio.x.android.repo

import io.reactivex.functions.Consumer

/**
 * Accepts any throwable and does nothing, discarding the error.
 */
internal object PatchProfileIgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {

    }

}
