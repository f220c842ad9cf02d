/*
 * Zips a profile of any type with a progress list into a Pair, so both travel downstream as one
 * item.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Progress

import io.reactivex.functions.BiFunction

import kotlin.Pair

internal object ProfileProgressPairFunction : BiFunction<Any, List<Progress>, Pair<Any, List<Progress>>> {
    override fun apply(anyProfile: Any, progressList: List<Progress>): Pair<Any, List<Progress>> {
        return Pair(anyProfile, progressList)
    }
}
