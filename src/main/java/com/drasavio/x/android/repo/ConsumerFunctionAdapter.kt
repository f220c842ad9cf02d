/*
 * Wraps a Kotlin function as an RxJava Consumer, passing each value straight through.
 */
package com.drasavio.x.android.repo

import io.reactivex.functions.Consumer

internal class ConsumerFunctionAdapter(private val function: (Any?) -> Unit) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
