// Stand-in for the card-reader SDK's PaymentMethodCallback (external.callable): told the payment method saved.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.PaymentMethod

interface PaymentMethodCallback : ErrorCallback {
    fun onSuccess(paymentMethod: PaymentMethod)
}
