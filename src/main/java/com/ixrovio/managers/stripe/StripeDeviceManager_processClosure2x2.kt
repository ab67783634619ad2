/*
 * Builds a log message for a successful confirm, naming the ID of the intent that confirm
 * returned.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.models.PaymentIntent

class StripeDeviceManager_processClosure2x2(private val newIntent: PaymentIntent)  : () -> String {
    override fun invoke(): String = "Confirm succeeded, created charge: ${newIntent.id}"
}
