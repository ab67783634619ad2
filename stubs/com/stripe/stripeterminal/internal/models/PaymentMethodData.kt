// Stand-in for the card-reader SDK's PaymentMethodData: the payment method a reader read, either as
// an internet reader's payment method, or as the card data (EMV TLV or swiped tracks) and how it was read.
package com.stripe.stripeterminal.internal.models

import com.stripe.core.hardware.magstripe.MagStripeReadSuccess

data class PaymentMethodData(
    val ipPaymentMethod: com.stripe.proto.model.sdk.PaymentMethod? = null,
    val readMethod: ReadMethod? = null,
    val tlvBlob: String? = null,
    val magStripeData: MagStripeReadSuccess? = null,
    val fallbackReason: String? = null,
)
