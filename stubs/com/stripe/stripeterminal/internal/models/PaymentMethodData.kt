// Stand-in for the card-reader SDK's PaymentMethodData: the payment method an internet reader read.
package com.stripe.stripeterminal.internal.models

data class PaymentMethodData(val ipPaymentMethod: com.stripe.proto.model.sdk.PaymentMethod? = null)
