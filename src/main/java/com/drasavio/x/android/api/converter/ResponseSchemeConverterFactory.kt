package com.drasavio.x.android.api.converter

import com.drasavio.x.android.api.NetworkConnectionListener
import com.drasavio.x.android.api.exception.ServerException
import com.drasavio.x.android.api.scheme.ResponseScheme
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Every JSON body is a ResponseScheme envelope: the body of type T is read as ResponseScheme<T>
 * and its data is handed on. An envelope with error set becomes ServerException(message, 0).
 * Types that are envelopes themselves (ResponseScheme subclasses) are left to Gson's factory;
 * ResponseBody and Void never get here, Retrofit's built-in converters take them first.
 * networkConnectionListener is not read here.
 */
class ResponseSchemeConverterFactory(
    private val gson: Gson,
    networkConnectionListener: NetworkConnectionListener
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (ResponseScheme::class.java.isAssignableFrom(getRawType(type))) return null
        val adapter = gson.getAdapter(TypeToken.getParameterized(ResponseScheme::class.java, type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val scheme = adapter.fromJson(it.charStream()) as ResponseScheme<*>
                scheme.error?.let { error -> throw ServerException(scheme.message ?: error, 0) }
                scheme.data
            }
        }
    }
}
