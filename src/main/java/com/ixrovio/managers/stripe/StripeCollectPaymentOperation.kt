/*
 * Collects a payment method for an intent on the terminal and reports the updated intent through a
 * single completion on the main thread. The SDK call's cancelable is kept on the operation, and
 * the result depends on whether the SDK callback delivered a new intent.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.library.common.runOnMainThread

class StripeCollectPaymentOperation(
    terminal: Terminal,
    override var intent: PaymentIntent,
    private val _completion: (Result<PaymentIntent>) -> Unit
) : StripeIntentOperation(terminal) {
    private var _newIntent: PaymentIntent? = null

    override fun beginWork() {
        // The returned handle is stored in cancelable so the in-progress collection can be
        // cancelled.
        this.cancelable = terminal.collectPaymentMethod(intent, object : PaymentIntentCallback {
            override fun onSuccess(intent: PaymentIntent) {
                _newIntent = intent
                finishWork(null, false)
            }

            override fun onFailure(e: TerminalException) {
                finishWork(e, false)
            }
        })
    }

    override fun finishWork(e: Throwable?, operationWasTerminal: Boolean) {
        // The result succeeds only if onSuccess stored an intent. Otherwise it fails with the
        // given error, or with a generic "Unknown error" when there is none.
        val result = _newIntent?.let {
            Result.success(it)
        } ?: Result.failure(e ?: Throwable("Unknown error"))

        runOnMainThread {
            _completion(result)
        }

        super.finishWork(e, operationWasTerminal)
    }
}
