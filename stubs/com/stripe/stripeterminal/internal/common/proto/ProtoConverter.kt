// Stand-in for the card-reader SDK's ProtoConverter: the REST payment intent message as the SDK's
// public PaymentIntent.
package com.stripe.stripeterminal.internal.common.proto

import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentStatus

object ProtoConverter {
    fun toSdkPaymentIntent(intent: com.stripe.proto.model.rest.PaymentIntent): PaymentIntent = PaymentIntent(
        id = intent.id,
        amount = intent.amount,
        currency = intent.currency,
        status = PaymentIntentStatus.values().firstOrNull { it.name.equals(intent.status, ignoreCase = true) },
    )
}
