/*
 * Holds the outcome of forwarding one request: a returned PaymentIntent, a TerminalException
 * failure, or a cancellation. Every case keeps the original request, so callers can match each
 * outcome to its input.
 */
package com.stripe.offlinemode.models

import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import java.util.concurrent.CancellationException

internal sealed class ForwardOfflinePaymentResponse(open val request: ForwardOfflinePaymentRequest) {
    data class Success(val paymentIntent: PaymentIntent, override val request: ForwardOfflinePaymentRequest) :
        ForwardOfflinePaymentResponse(request)

    data class Failure(val error: TerminalException, override val request: ForwardOfflinePaymentRequest) :
        ForwardOfflinePaymentResponse(request)

    /**
     * On the JVM, Kotlin coroutine cancellation throws this same CancellationException type.
     */
    data class Cancel(val exception: CancellationException, override val request: ForwardOfflinePaymentRequest)
        : ForwardOfflinePaymentResponse(request)
}
