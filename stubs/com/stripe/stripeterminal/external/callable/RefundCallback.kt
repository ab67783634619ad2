// Stand-in for the card-reader SDK's RefundCallback (external.callable): told the refund made.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.Refund

interface RefundCallback : ErrorCallback {
    fun onSuccess(refund: Refund)
}
