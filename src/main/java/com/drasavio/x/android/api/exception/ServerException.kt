package com.drasavio.x.android.api.exception

/**
 * An error answer of the server. errorCode is the HTTP status, -1 for a missing body, or 0 for an
 * envelope whose error field is set (the message is then the server's text). A RuntimeException,
 * so it passes through the interceptors that catch IOException.
 */
class ServerException(message: String, val errorCode: Int) : RuntimeException(message)
