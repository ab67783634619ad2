/*
 * Forwards the host's auth response to the kernel and returns a deferred that completes with the
 * final transaction outcome. handleAuthResponse clears the phase, sends the TLV and swaps in a new
 * deferred. handleFinalData stores its TLV only while a deferred is pending. handleResult
 * completes that deferred, or reports to the listener when none is pending. cancel drops the
 * pending deferred, and reset also clears the stored TLV.
 */
package com.stripe.core.hardware.emv

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class KernelAuthResponseDelegate : KernelAuthDelegate() {
    private var deferredResult: CompletableDeferred<TransactionResult>? = null
    private var finalTlvBlob = ""

    override fun handleAuthResponse(
        automator: KernelAutomator,
        tlvBlob: String
    ): Deferred<TransactionResult> {
        automator.currentPhase = Phase.NONE

        automator.kernelController.sendAuthResponse(tlvBlob)

        // Cancels any earlier waiter so that it is not left suspended once a newer response
        // replaces it.
        deferredResult?.cancel()
        val deferred = CompletableDeferred<TransactionResult>()
        deferredResult = deferred
        return deferred
    }

    override fun handleAuthRequest(
        kernelAutomator: KernelAutomator,
        tlvBlob: String,
        callbackInterface: CombinedKernelInterface,
        transactionType: TransactionType,
        tag: String
    ) {
        doHandleAuthRequest(
            kernelAutomator,
            tlvBlob,
            callbackInterface,
            transactionType,
            tag
        ) {
            currentPhase = Phase.AUTH
        }
    }

    override fun handleFinalData(tlvBlob: String) {
        deferredResult?.let {
            // Final data that arrives while nothing is awaiting a result is dropped and never
            // appended to a later result.
            finalTlvBlob = tlvBlob
        }
    }

    override fun requiresAuthResponse(): Boolean {
        return true
    }

    override fun handleResult(
        kernelAutomator: KernelAutomator,
        result: TransactionResult.Result
    ) {
        if (result == TransactionResult.Result.ICC_CARD_REMOVED) {
            kernelAutomator.handleCardStatus(CardStatus.NO_CARD)
        }

        kernelAutomator.idleCard()

        val deferred = deferredResult
        deferred?.let {
            val tlvBlob = kernelAutomator.getSelectedAccount()?.toTlvBlob().orEmpty()
            // The payload is the final TLV followed by the selected account's TLV. With no account
            // selected the suffix is empty, so only the final data goes out.
            deferred.complete(TransactionResult(result, finalTlvBlob + tlvBlob))
            deferredResult = null
        } ?: run {
            // With no waiter, a card removal is reported only through the NO_CARD status above,
            // not also to the listener.
            if (result != TransactionResult.Result.ICC_CARD_REMOVED) {
                kernelAutomator.transactionListener.handleTransactionResult(
                    TransactionResult(result, null)
                )
            }
        }

        kernelAutomator.connectedReaderProvider.get()?.let { reader ->
            if (reader.checkForCardBehavior == CheckForCardBehavior.POLL_FOR_CARD_REMOVAL) {
                kernelAutomator.checkForInsertedCard()
            }
        }
    }

    override fun cancel() {
        deferredResult?.let {
            it.cancel()
            deferredResult = null
        }
    }

    override fun reset() {
        deferredResult?.let {
            it.cancel()
            deferredResult = null
        }
        finalTlvBlob = ""
    }
}
