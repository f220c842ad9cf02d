/*
 * Starts TreeActivity with the auth controller extra: the clear flags drop the existing back
 * stack, and NEW_TASK is needed because the context is not an activity.
 */
package com.drasavio.x.android.tree

import android.content.Intent

import com.facebook.react.bridge.ReactApplicationContext

import io.reactivex.functions.Action

internal class LoginRequestAction(val context: ReactApplicationContext) : Action {
    override fun run() {
        Intent(context, TreeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("controller", "auth")
            context.startActivity(this)
        }
    }
}
