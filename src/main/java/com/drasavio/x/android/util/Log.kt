package com.drasavio.x.android.util

/** Runs the logging block it is given (tree/OfferInteractorErrorConsumer). */
inline fun log(block: () -> Unit) = block()
