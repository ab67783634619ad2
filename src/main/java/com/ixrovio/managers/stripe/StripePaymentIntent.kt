/*
 * Wraps a Stripe Terminal PaymentIntent and cancels it through a shared StripeOperationQueue.
 * cancelIfNeeded returns at once when the intent is finished. Otherwise it attaches the caller to
 * a cancel operation already queued for the same intent id. If none is queued, it tells the queued
 * intent operations for that id to cancel and then starts a cancel chain through the companion
 * helper. That helper queues a new cancel operation after each failure until a retry limit is
 * reached.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logException

class StripePaymentIntent(
    private val _operationQueue: StripeOperationQueue,
    var intent: PaymentIntent,
    private val _terminal: Terminal
) {
    /**
     * Set from outside this class; once true, isFinished reports true and cancelIfNeeded completes
     * without queuing anything.
     */
    var isIntentSuccessful: Boolean = false

    /**
     * Starts true and is cleared after a successful cancel, so later calls to cancelIfNeeded
     * complete immediately with success.
     */
    var needsCancel: Boolean = true

    // -------------------- Interface ------------------------------------------

    fun cancelIfNeeded(completion: (Result<Any?>) -> Unit) {
        if (isFinished) {
            logDebug { "Intent already in an end state, no need to cancel." }
            completion(Result.success(null))
            return
        }

        val cancelPaymentIntentOperation =
            _operationQueue.operations
                .filterIsInstance<StripeCancelPaymentIntentOperation>()
                .firstOrNull { it.intent.id == intent.id }

        // Reusing the cancel already queued for this intent id avoids sending a second cancel
        // request; the caller just gets notified by that operation.
        if (cancelPaymentIntentOperation != null) {
            cancelPaymentIntentOperation.addCompletion(completion)
        } else {
            // Queued work for the same intent, such as a processing operation, is told to cancel
            // before the cancel request itself is queued.
            _operationQueue.operations.filterIsInstance<StripeIntentOperation>()
                .filter { it.intent.id == intent.id }
                .forEach { it.cancel() }

            // The chain starts at attempt 0, and the current needsCancel value decides whether any
            // request is made at all.
            _cancelPaymentIntent(
                intent,
                _terminal,
                _operationQueue,
                needsCancel,
                0
            ) { result ->
                if (result.isSuccess) needsCancel = false
                completion(result)
            }
        }
    }

    /**
     * True when any one of three conditions holds: needsCancel is false, the intent status is
     * CANCELED, or isIntentSuccessful is true.
     */
    val isFinished: Boolean
        get() = !needsCancel || (intent.status == PaymentIntentStatus.CANCELED) || isIntentSuccessful

    // -------------------- Helpers ------------------------------------------

    companion object {
        /**
         * Each failed cancel queues a fresh operation with attemptNumber + 1. Failures at attempts
         * 0 through 39 retry, so up to 41 cancel operations run, and only the failure at attempt
         * 40 reaches the completion.
         */
        fun _cancelPaymentIntent(
            intent: PaymentIntent,
            terminal: Terminal,
            operationQueue: StripeOperationQueue,
            needsCancel: Boolean,
            attemptNumber: Int,
            completion: (Result<Any?>) -> Unit
        ) {
            var needsCancel = needsCancel
            // Unlike isFinished, this check ignores isIntentSuccessful, because the companion sees
            // only the values passed in.
            if (!needsCancel || (intent.status == PaymentIntentStatus.CANCELED)) {
                logDebug { "Intent already in an end state, no need to cancel." }
                completion(Result.success(null))
            } else {
                operationQueue.add(StripeCancelPaymentIntentOperation(terminal, intent) { result ->
                    if (result.isSuccess) {
                        // The completion always gets success with a null value, not the
                        // operation's result value.
                        completion(Result.success(null))
                    } else {
                        result.fold(
                            onSuccess = {
                                logDebug { "Cancelled payment intent." }
                                needsCancel = false
                                completion(Result.success(null))
                            },
                            onFailure = {
                                if (attemptNumber < 40) {
                                    logException(it) { "Failed to cancel intent after $attemptNumber attempts, retrying." }
                                    _cancelPaymentIntent(
                                        intent,
                                        terminal,
                                        operationQueue,
                                        needsCancel,
                                        attemptNumber + 1,
                                        completion
                                    )
                                } else {
                                    completion(Result.failure(it))
                                }
                            }
                        )
                    }
                })
            }
        }
    }
}
