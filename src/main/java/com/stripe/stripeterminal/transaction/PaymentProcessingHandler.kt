/*
 * Drives the payment while the reader works on a card, watching confirmation requests, card status
 * and the summary's result. Each update is sorted by a priority when: a confirmation request sends
 * the flow to its selection state, an ongoing card read only logs, and a payment, an error or a
 * removed card all end in PAYMENT_COMPLETE. onEnter reuses the same logic so data already present
 * on entry is acted on at once.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.Confirmation
import com.stripe.stripeterminal.transaction.TransactionState.ACCOUNT_SELECTION
import com.stripe.stripeterminal.transaction.TransactionState.APPLICATION_SELECTION
import com.stripe.stripeterminal.transaction.TransactionState.LANGUAGE_SELECTION
import com.stripe.stripeterminal.transaction.TransactionState.PAYMENT_COMPLETE

internal class PaymentProcessingHandler : TransactionStateHandler() {
    override fun onApplicationDataUpdate(newData: ApplicationData, oldData: ApplicationData?) {
        val confirmationRequired = newData.summary?.confirmation != null
        val isProcessing = newData.cardStatus == CardStatus.CARD_PROCESSING

        // If card is immediately removed, transaction should end
        val isCardRemoved = newData.cardStatus == CardStatus.NO_CARD

        val hasPayment = newData.summary?.hasPayment == true
        val hasError = newData.summary?.error != null

        // Branches are tried top to bottom, so a confirmation beats everything and CARD_PROCESSING
        // holds off a result: with status CARD_PROCESSING and hasPayment true, only the wait is
        // logged until a later update. A card removed after a payment or error is reported as that
        // result, not as a removal.
        when {
            confirmationRequired -> {
                val confirmation = newData.summary?.confirmation
                when (confirmation) {
                    is Confirmation.ApplicationSelection -> {
                        transitionTo(
                            APPLICATION_SELECTION,
                            "Application selection confirmation requested"
                        )
                    }
                    is Confirmation.AccountSelection -> {
                        transitionTo(
                            ACCOUNT_SELECTION,
                            "Account selection confirmation requested"
                        )
                    }
                    is Confirmation.LanguageSelection -> {
                        transitionTo(
                            LANGUAGE_SELECTION,
                            "Language selection confirmation requested"
                        )
                    }
                    is Confirmation.Pin -> {
                        // TODO figure out what to do with pin confirmations
                    }
                }
            }
            isProcessing -> {
                LOGGER.d(TAG, "Waiting for card to finish processing")
            }
            hasPayment -> {
                transitionTo(PAYMENT_COMPLETE, "Collected successfully")
            }
            hasError -> {
                transitionTo(PAYMENT_COMPLETE, "Failed to collect: ${newData.summary?.error}")
            }
            isCardRemoved -> {
                transitionTo(PAYMENT_COMPLETE, "Card removed too soon")
            }
        }
    }

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        // Nothing happens on null data; otherwise the same object is passed as both the new and
        // the old data.
        data?.let {
            // Perform same action as an update, since the entered data may already
            // hold a confirmation or a result
            onApplicationDataUpdate(it, data)
        }
    }

    companion object {
        private const val TAG = "PaymentProcessingHandler"
    }
}
