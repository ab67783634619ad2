/*
 * Answers every kernel auth request at once with the offline-decline message, so the transaction
 * never goes online. The only state is authReceived: the auth-request callback sets it, reset
 * clears it, and while it is set handleResult does not forward results to the listener. A
 * card-removal result instead reports NO_CARD status. Every result then idles the card, and
 * readers set to poll for card removal are checked for an inserted card.
 */
package com.stripe.core.hardware.emv

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class KernelAuthNoResponseDelegate : KernelAuthDelegate() {
    override fun handleAuthResponse(
        automator: KernelAutomator,
        tlvBlob: String
    ): Deferred<TransactionResult> {
        // No auth response is expected here, so hand back an already cancelled result.
        val deferred = CompletableDeferred<TransactionResult>()
        deferred.cancel()
        return deferred
    }

    /**
     * Carries over between transactions until reset is called, so reset must run before each new
     * transaction.
     */
    private var authReceived = false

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
            kernelAutomator.kernelController.sendAuthResponse(Messages.UNABLE_TO_GO_ONLINE_DECLINE_OFFLINE)
            // Set only after the decline is sent, telling handleResult that the outcome comes out
            // of that decline.
            authReceived = true
        }
    }

    override fun handleFinalData(tlvBlob: String) {
    }

    override fun requiresAuthResponse(): Boolean {
        return false
    }

    override fun handleResult(
        kernelAutomator: KernelAutomator,
        result: TransactionResult.Result
    ) {
        when (result) {
            TransactionResult.Result.ICC_CARD_REMOVED -> {
                kernelAutomator.handleCardStatus(CardStatus.NO_CARD)
            }

            else -> {
                // A result that arrives before any auth request, such as an early failure, still
                // reaches the listener.
                if (!authReceived) {
                    kernelAutomator.transactionListener.handleTransactionResult(
                        TransactionResult(result, null)
                    )
                }
            }
        }

        kernelAutomator.idleCard()

        kernelAutomator.connectedReaderProvider.get()?.let { reader ->
            if (reader.checkForCardBehavior == CheckForCardBehavior.POLL_FOR_CARD_REMOVAL) {
                kernelAutomator.checkForInsertedCard()
            }
        }
    }

    override fun cancel() {
    }

    override fun reset() {
        authReceived = false
    }
}
