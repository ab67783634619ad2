/*
 * Builds a log message naming the ID of an intent that needs capture; the ID is read only when
 * invoked.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.models.PaymentIntent

class StripeDeviceManager_handleNewIntentClosure4(private val intent: PaymentIntent) : () -> String {
    override fun invoke(): String = "Intent requires capture: ${intent.id}"
}
