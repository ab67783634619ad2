/*
 * Builds a log message naming the ID of the intent whose update is skipped; the ID is read only
 * when the message is invoked.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.models.PaymentIntent

class StripeDeviceManager_handleNewIntentClosure(private val intent: PaymentIntent) : () -> String {
    override fun invoke(): String = "Skipping intent update for ID: ${intent.id}"
}
