/*
 * Creates a payment intent from the given parameters through the terminal and reports it through a
 * single completion on the main thread. The SDK callback stores the created intent, and finishWork
 * chooses success or failure from whether one was stored. Failures are logged before they are
 * reported.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.library.common.logException
import com.ixrovio.library.common.runOnMainThread

class StripeCreatePaymentIntentOperation(
    terminal: Terminal,
    private val params: PaymentIntentParameters,
    private val _completion: (Result<PaymentIntent>) -> Unit
): StripeOperation(terminal) {
    /**
     * This is set only in onSuccess and decides the Result in finishWork.
     */
    private var _intent: PaymentIntent? = null

    override fun finishWork(e: Throwable?, operationWasTerminal: Boolean) {
        // With no stored intent, the result fails with the given error, or with "Unknown error"
        // when there is none.
        val result = _intent?.let {
            Result.success(it)
        } ?: Result.failure(e ?: Throwable("Unknown error"))

        runOnMainThread {
            _completion(result)
        }

        super.finishWork(e, operationWasTerminal)
    }

    override fun beginWork() {
        terminal.createPaymentIntent(params, object : PaymentIntentCallback {
            override fun onFailure(e: TerminalException) {
                logException(this, e) { "Failed to create payment intent." }
                finishWork(e, false)
            }

            override fun onSuccess(paymentIntent: PaymentIntent) {
                // The qualified this writes the operation's field from inside the anonymous
                // callback object.
                this@StripeCreatePaymentIntentOperation._intent = paymentIntent
                finishWork(null, false)
            }
        })
    }
}
