/*
 * Sends a payment request to a given path, with form fields and headers, and returns a
 * PaymentIntent or error response. Implementations also receive auth token updates as an
 * AuthTokenListener.
 */
package com.stripe.offlinemode.forwarding

import com.stripe.core.restclient.RestResponse
import com.stripe.proto.model.rest.ErrorWrapper
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import kotlin.jvm.Throws

internal interface OfflinePaymentService : AuthTokenListener {
    @Throws(TerminalException::class)
    suspend fun forward(
        path: String,
        body: Map<String, String>,
        headers: Map<String, String>
    ): RestResponse<PaymentIntent, ErrorWrapper>
}
