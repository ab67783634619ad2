package com.stripe.stripeterminal.crpc

import com.stripe.core.stripeterminal.log.TraceManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that adds the X-Stripe-Action-Id header, and the
 * X-Stripe-Session-Id header when a session is known, to OkHttp requests.
 */
internal class DistributedTracingInterceptor(
    private val traceManager: TraceManager,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBuilder = originalRequest.newBuilder().apply {
            header(STRIPE_TRACE_ID_HEADER, traceManager.traceId)
            traceManager.sessionId?.let { header(STRIPE_SESSION_ID_HEADER, it) }
        }
        return chain.proceed(requestBuilder.build())
    }

    companion object {
        private const val STRIPE_TRACE_ID_HEADER = "X-Stripe-Action-Id"
        private const val STRIPE_SESSION_ID_HEADER = "X-Stripe-Session-Id"
    }
}
