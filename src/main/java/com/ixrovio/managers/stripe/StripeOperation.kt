/*
 * Base for Stripe Terminal work driven by a queue. run calls the subclass's beginWork, which
 * starts an asynchronous call and later reports through finishWork. For a blocking operation, run
 * first sets a completion flag that finishWork sets and waitForCompletion polls. cancel uses the
 * in-flight cancelable handle, or finishes the operation directly when there is none.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking

@DebugLoggingEnabled(enabled = false)
abstract class StripeOperation constructor(val terminal: Terminal, val blocking: Boolean = true) {

    /**
     * This stays null for non-blocking operations, so waitForCompletion returns at once for them,
     * and each blocking run replaces it with a fresh false flag.
     */
    private var _complete: AtomicBoolean? = null
    private var _isRetry: Boolean = false
    var cancelable: Cancelable? = null

    fun cancel() {
        val cancelable = this.cancelable
        // With no Stripe call in flight, the operation is finished at once as cancelled.
        if (cancelable == null) {
            logDebug { "Cancelling operation." }
            finishWork(null, true)
            return
        }

        logDebug { "Cancelling Stripe cancellable." }
        cancelable.cancel(object : Callback {
            override fun onSuccess() {
                logDebug { "Cancelled Stripe cancellable." }
                finishWork(null, true)
            }

            override fun onFailure(e: TerminalException) {
                logError { "Failed to cancel Stripe cancellable. Error: $e" }
                finishWork(e, true)
            }
        })
    }

    /**
     * Clearing cancelable stops a later cancel from reaching a call that has already ended, and an
     * override can add its own cleanup.
     */
    protected open fun finishWork(e: Throwable?, cancelled: Boolean) {
        this.cancelable = null
        _complete?.set(true)
        logDebug { "${if (cancelled) "Cancelled" else "Finished"}.${if (e != null) e.localizedMessage else ""}" }
    }

    fun retry() {
        // Only one retry is allowed: the first call runs the operation again, and any later call
        // ends it with an error that is not marked as a cancellation.
        if (!_isRetry) {
            _isRetry = true
            run()
            return
        }

        finishWork(Exception("Unable to complete checkout"), false)
    }

    fun run() {
        logDebug { "[OPERATION start]" }
        runBlocking {
            if (blocking) {
                _complete = AtomicBoolean(false)
            }

            beginWork()
        }
    }

    // Polls until finishWork marks the operation complete; returns at once when no completion flag was set.
    fun waitForCompletion() {
        logDebug { "[OPERATION waiting]" }
        while (true) {
            val complete = _complete ?: break
            if (complete.get()) {
                break
            }

            Thread.sleep(300)
        }

        logDebug { "[OPERATION complete]" }
    }

    abstract fun beginWork()
}
