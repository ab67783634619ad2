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

object RestClient {
    fun interface BaseUrlProvider {
        fun getBaseUrl(): String
    }
}
