/*
 * Outcome wrapper: Success carries non-null data, and Error carries a message string.
 */
package com.drasavio.x.android.api

sealed class RequestResult<out T> {
    class Success<out T: Any>(val data: T) : RequestResult<T>()
    class Error(val error: String) : RequestResult<Nothing>()
}
