// Stand-ins for the card-reader SDK's REST client types (com.stripe.core.restclient): the result
// of a REST call, the base URL source, request interceptors and idempotency keys.
package com.stripe.core.restclient

/** The outcome of a REST call: the decoded response, or the decoded error body. */
sealed class RestResponse<out S, out E> {
    data class Success<S>(val response: S, val headers: Map<String, String> = emptyMap()) : RestResponse<S, Nothing>()
    data class Error<E>(val error: E, val code: Int) : RestResponse<Nothing, E>()
}

/** Supplies idempotency keys for write requests. */
interface IdempotencyGenerator {
    fun generateKey(): String
}

/** Adds to or inspects each REST request. */
interface RestInterceptor {
    fun intercept(request: okhttp3.Request): okhttp3.Request
}

/** Sends REST requests to the base URL, with an idempotency key on each and the interceptor applied. */
class RestClient(
    val httpClient: okhttp3.OkHttpClient,
    val baseUrlProvider: BaseUrlProvider,
    val idempotencyGenerator: IdempotencyGenerator,
    val interceptor: RestInterceptor? = null,
) {
    fun interface BaseUrlProvider {
        fun getBaseUrl(): String
    }

    /** A request for the path, with the idempotency key header set and the interceptor applied. */
    fun newRequest(path: String): okhttp3.Request.Builder {
        val request = okhttp3.Request.Builder()
            .url(baseUrlProvider.getBaseUrl().trimEnd('/') + "/" + path.trimStart('/'))
            .header("Idempotency-Key", idempotencyGenerator.generateKey())
            .build()
        return (interceptor?.intercept(request) ?: request).newBuilder()
    }
}
