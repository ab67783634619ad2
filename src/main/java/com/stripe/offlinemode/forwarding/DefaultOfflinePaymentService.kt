/*
 * Sends one payment request as a form-encoded POST through the inherited post helper and returns
 * the decoded PaymentIntent or ErrorWrapper response. The caller's body map becomes the form
 * fields and its header map becomes OkHttp headers. The base URL comes from the provider qualified
 * with Mainland.
 */
package com.stripe.offlinemode.forwarding

import com.squareup.moshi.Moshi
import com.stripe.core.dagger.Mainland
import com.stripe.core.restclient.RestClient
import com.stripe.core.restclient.RestResponse
import com.stripe.proto.model.rest.ErrorWrapper
import com.stripe.proto.model.rest.PaymentIntent
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

internal class DefaultOfflinePaymentService(
    moshi: Moshi,
    client: OkHttpClient,
    @Mainland baseUrlProvider: RestClient.BaseUrlProvider
) : OfflineRestService(moshi, baseUrlProvider, client), OfflinePaymentService {
    private fun Map<String, String>.toFormBody(): FormBody {
        val builder = FormBody.Builder()
        // Pairs are added in the map's iteration order, and each is URL-encoded by
        // FormBody.Builder; an empty map yields an empty body.
        forEach {  (key, value) ->
            builder.add(key, value)
        }
        return builder.build()
    }

    override suspend fun forward(
        path: String,
        body: Map<String, String>,
        headers: Map<String, String>
    ): RestResponse<PaymentIntent, ErrorWrapper> {
        return post(
            headers.toHeaders(),
            body.toFormBody(),
            path,
            ErrorWrapper(),
            PaymentIntent::class.java
        )
    }
}
