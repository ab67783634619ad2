/*
 * Cancels a payment intent on the terminal and delivers one result to every registered completion
 * on the main thread. On success the result carries the intent given at construction, not the one
 * the SDK returns. Completions can be added after construction through addCompletion.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.library.common.runOnMainThread

class StripeCancelPaymentIntentOperation(
    terminal: Terminal,
    override val intent: PaymentIntent,
    completion: (Result<Any>) -> Unit
): StripeIntentOperation(terminal) {
    /**
     * This holds the constructor's completion plus any added later. Each one receives the same
     * Result.
     */
    private val _completions = mutableListOf<(Result<Any>) -> Unit>()

    init {
        this.addCompletion(completion)
    }

    override fun finishWork(e: Throwable?, operationWasTerminal: Boolean) {
        val result: Result<Any> = if(e == null) {
            Result.success(intent)
        } else {
            Result.failure(e)
        }

        // Completions run on the main thread before the base class finishes the operation.
        runOnMainThread {
            _completions.forEach {
                it(result)
            }
        }

        super.finishWork(e, operationWasTerminal)
    }

    fun addCompletion(completion: (Result<Any>) -> Unit) {
        _completions.add(completion)
    }

    override fun beginWork() {
        terminal.cancelPaymentIntent(intent, object : PaymentIntentCallback {
            override fun onFailure(e: TerminalException) {
                finishWork(e, false)
            }

            // The SDK's returned intent is ignored, and finishWork reports the original intent.
            override fun onSuccess(paymentIntent: PaymentIntent) {
                finishWork(null, false)
            }
        })
    }
}
