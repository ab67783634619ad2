package com.ixrovio.library.common

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Adds the library's network interceptor to the HTTP clients: it logs each call's method, URL,
 * status and duration.
 */
object NetworkInterceptor {

    private val _loggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        val started = System.currentTimeMillis()
        val response = chain.proceed(request)
        logDebug(this) {
            "${request.method} ${request.url} -> ${response.code} (${System.currentTimeMillis() - started} ms)"
        }
        response
    }

    fun modifyClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.addNetworkInterceptor(_loggingInterceptor)
    }
}
