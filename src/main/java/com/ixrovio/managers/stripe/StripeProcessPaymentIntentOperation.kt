/*
 * Runs Stripe Terminal processPayment for one intent as a queued StripeIntentOperation and reports
 * the outcome to a completion. On failure, the callback checks the status of the intent attached
 * to the exception. A declined card or a cancelled intent ends the operation.
 * REQUIRES_CONFIRMATION or a missing intent retries, and any other status shows a generic error.
 * finishWork turns the stored confirmed intent, or else the error, into a Result, posts it to the
 * main thread and then passes control to the base class.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.library.common.GlobalErrorHandler
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.R as libR

/**
 * Operation to process intent
 */
class StripeProcessPaymentIntentOperation(
    terminal: Terminal,
    override var intent: PaymentIntent,
    private val _completion: (Result<PaymentIntent>) -> Unit
) : StripeIntentOperation(terminal) {
    override fun beginWork() {
        terminal.processPayment(intent, object : PaymentIntentCallback {
            override fun onFailure(e: TerminalException) {
                // REQUIRES_PAYMENT_METHOD after processing is treated as a declined card, so the
                // user sees the localized decline message and the operation fails.
                if (e.paymentIntent?.status == PaymentIntentStatus.REQUIRES_PAYMENT_METHOD) {
                    logDebug { "confirmPaymentIntent->CARD DECLINED: " + e.errorCode }
                    GlobalErrorHandler.displayError(
                        localized(libR.string.card_declined),
                        localized(libR.string.card_declined_explanation)
                    )
                    finishWork(e, false)
                } else if (e.paymentIntent?.status == PaymentIntentStatus.CANCELED) {
                    finishWork(e, false)
                } else {
                    if (e.paymentIntent?.status == PaymentIntentStatus.REQUIRES_CONFIRMATION) {
                        // Take over the intent returned with the error and process it again
                        e.paymentIntent?.let {
                            // Because intent is a var, the retry processes the updated intent
                            // returned with the error instead of the stale one.
                            intent = it
                        }
                        retry()
                    } else if (e.paymentIntent == null) {
                        // No intent state reported, try again
                        retry()
                    } else {
                        GlobalErrorHandler.displayError("Error", "Try Payment Again")
                        finishWork(e, false)
                    }
                }
            }

            override fun onSuccess(intent: PaymentIntent) {
                // Stored before finishWork, because finishWork builds its Result from this field.
                _confirmedIntent = intent
                finishWork(null, false)
            }
        })
    }

    private var _confirmedIntent: PaymentIntent? = null

    override fun finishWork(e: Throwable?, isRetry: Boolean) {
        // A confirmed intent always yields success, whatever e is; with neither an intent nor an
        // error, the failure is a generic "Unknown error" Throwable.
        val result = _confirmedIntent?.let {
            Result.success(it)
        } ?: Result.failure(e ?: Throwable("Unknown error"))
        // The completion is posted to the main thread, and the base finishWork is called right
        // after posting.
        runOnMainThread { _completion(result) }
        super.finishWork(e, isRetry)
    }
}
