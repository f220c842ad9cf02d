package com.drasavio.x.android.util

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Inserts and removals animate as usual; a changed item is rebound in place without the
 * cross-fade, so a group header's arrow flips without flashing.
 */
class MyItemAnimatorRecyclerView : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
