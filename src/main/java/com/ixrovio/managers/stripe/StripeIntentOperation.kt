/*
 * Base for queued Stripe operations that expose a PaymentIntent, with blocking true by default.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.models.PaymentIntent

abstract class StripeIntentOperation constructor(terminal: Terminal, blocking: Boolean = true) : StripeOperation(terminal, blocking) {

    abstract val intent: PaymentIntent
}
