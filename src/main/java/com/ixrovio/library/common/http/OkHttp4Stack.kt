/*
 * Adapts Volley's HTTP stack interface to OkHttp. executeRequest first returns a canned response
 * from MockManager when mocking is on and a mock matches; otherwise it copies the request and
 * extra headers into an OkHttp request. It then sets the method and body through
 * setConnectionParametersForRequest, runs the call synchronously, and wraps the status, headers,
 * length and body stream in a Volley HttpResponse. Every client built by createClient shares the
 * companion's cookieCache, so clearCookieCache affects all of them.
 */
package com.ixrovio.library.common.http

import com.android.volley.AuthFailureError
import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.NetworkInterceptor
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.MockManager
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@DebugLoggingEnabled(false)
class OkHttp4Stack(timeout: Long) : BaseHttpStack() {

    /**
     * A var, so callers can swap in another client; later requests from this stack then use that
     * client.
     */
    var client: OkHttpClient = createClient(timeout)

    @Throws(IOException::class, AuthFailureError::class)
    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String?>): HttpResponse {
        // A null mock falls through to the real network call below, so mocking can cover only some
        // URLs.
        if (MockManager.instance.mockingEnabled) {
            val mock = MockManager.instance.mock(request)
            if (mock != null) {
                logDebug { "Mocked request URL: ${request.url}" }
                return mock.toHttpResponse()
            }
        }

        if (request.url == null) {
            logError { "Request URL: is null." }
        } else {
            logDebug { "Request URL: ${request.url}" }
        }

        // Setup the request.
        val builder = okhttp3.Request.Builder().url(request.url)
        val headers = request.headers
        // addHeader appends rather than replaces, so a name present in both this map and
        // additionalHeaders is sent twice. Entries with null values are skipped.
        for (header in headers.keys) {
            val value = headers[header]
            if (value != null) {
                builder.addHeader(header, value)
            }
        }
        for (header in additionalHeaders.keys) {
            val value = additionalHeaders[header]
            if (value != null) {
                builder.addHeader(header, value)
            }
        }
        setConnectionParametersForRequest(builder, request)
        val okRequest = builder.build()

        // Execute the request synchronously.
        val response = client.newCall(okRequest).execute()

        // Create the response.
        val statusCode = response.code
        val responseBody = response.body
        val stream = responseBody?.byteStream()
        // OkHttp reports -1 when the length is unknown, and a missing body gives 0.
        val contentLength = responseBody?.contentLength()?.toInt() ?: 0
        val volleyHeaders = _mapHeaders(response.headers)
        // The OkHttp response is not closed here; reading and closing the stream is left to
        // whoever consumes the HttpResponse.
        return HttpResponse(statusCode, volleyHeaders, contentLength, stream)
    }

    /**
     * Maps an OkHttp3 Headers object to a List of Volley Headers.
     */
    private fun _mapHeaders(headers: Headers): List<Header> {
        val mapped = mutableListOf<Header>()
        // Iterating by index keeps repeated names, so two Set-Cookie headers become two separate
        // Header entries.
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            val value = headers.value(i)
            mapped.add(Header(name, value))
        }
        return mapped
    }

    companion object {

        /**
         * Read only when newStack() or createPlainClient() runs, so changing these affects only
         * clients created afterwards.
         */
        var TIMEOUT_MS = 30000
        var LONG_TIMEOUT = 60000

        var cookieCache: SetCookieCache = SetCookieCache()

        fun createClient(timeout: Long): OkHttpClient {
            val builder = OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
            // Retry is disabled only on an exact match. For example, 60000 turns it off, while
            // 30000 keeps OkHttp's default retry.
            if (timeout == LONG_TIMEOUT.toLong()) builder.retryOnConnectionFailure(false)
            return NetworkInterceptor.modifyClient(builder)
                    .cookieJar(PersistentCookieJar(cookieCache, SharedPrefsCookiePersistor(ContextManager.instance.appContext)))
                    .build()
        }

        /**
         * Unlike createClient, this client has no cookie jar, is not passed through
         * NetworkInterceptor, and always uses TIMEOUT_MS.
         */
        fun createPlainClient() = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
                .build()

        fun newStack() = OkHttp4Stack(TIMEOUT_MS.toLong())

        fun newStack(timeout: Long): OkHttp4Stack {
            return OkHttp4Stack(timeout)
        }

        @Throws(AuthFailureError::class)
        private fun setConnectionParametersForRequest(builder: okhttp3.Request.Builder, request: Request<*>) {
            // Added on every request. If the request's own headers already carry a User-Agent,
            // both values are sent.
            builder.addHeader("User-Agent", "BoxOffice Android/${AppManager.instance.versionName}")
            when (request.method) {
                Request.Method.DEPRECATED_GET_OR_POST -> {
                    // Deprecated method kept for backwards compatibility: a request without a body
                    // stays a GET, a request with a body is sent as a POST.
                    val postBody = request.body
                    if (postBody != null) {
                        builder.post(postBody.toRequestBody(request.bodyContentType.toMediaTypeOrNull()))
                    }
                }
                Request.Method.GET -> builder.get()
                // A null body here yields a DELETE without a body.
                Request.Method.DELETE -> builder.delete(createRequestBody(request))
                Request.Method.POST -> {
                    val requestBody = createRequestBody(request)
                    // OkHttp requires a body for POST, PUT and PATCH, so an empty byte array with
                    // no media type stands in when the request has none.
                    builder.post(requestBody ?: ByteArray(0).toRequestBody(null))
                }
                Request.Method.PUT -> {
                    val requestBody = createRequestBody(request)
                    builder.put(requestBody ?: ByteArray(0).toRequestBody(null))
                }
                Request.Method.HEAD -> builder.head()
                Request.Method.OPTIONS -> builder.method("OPTIONS", null)
                Request.Method.TRACE -> builder.method("TRACE", null)
                Request.Method.PATCH -> {
                    val requestBody = createRequestBody(request)
                    builder.patch(requestBody ?: ByteArray(0).toRequestBody(null))
                }
                else -> throw IllegalStateException("Unknown method type.")
            }
        }

        @Throws(AuthFailureError::class)
        private fun createRequestBody(request: Request<*>?): RequestBody? {
            // Returns null when the request or its body is null. A content type that cannot be
            // parsed gives a body with a null media type.
            val body = request?.body ?: return null
            return body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
        }

        /**
         * Clears the in-memory cache shared by every client from createClient, not just one
         * stack's cookies.
         */
        fun clearCookieCache() {
            cookieCache.clear()
        }
    }
}
