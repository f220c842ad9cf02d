/*
 * When the profile patch fails, runs the owning PatchProfileFunction's callback and ignores the
 * throwable.
 */
package com.drasavio.x.android.repo

import io.reactivex.functions.Consumer

internal class PatchProfileErrorConsumer(private val outer: PatchProfileFunction) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        outer.callback()
    }

}
