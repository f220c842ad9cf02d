package com.drasavio.x.android.api.interceptor

import com.drasavio.x.android.api.exception.ServerException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ErrorInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        val response = chain.proceed(request)

        // Non-2xx responses become a ServerException carrying the HTTP message and code, after the
        // response is closed. A missing body uses code -1.
        if (!response.isSuccessful) {
            response.close()
            throw ServerException(response.message(), response.code())
        }
        if (response.body() != null) {
            return response
        } else throw ServerException("Response body is empty", -1)
    }
}
