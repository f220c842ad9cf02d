/*
 * Completion callback for clearing migrated topic data; its body is empty, so it does nothing.
 */
package com.drasavio.x.android.splash

import io.reactivex.functions.Action

internal object MigrationClearCompleteAction : Action {
    override fun run() {
    }

}
