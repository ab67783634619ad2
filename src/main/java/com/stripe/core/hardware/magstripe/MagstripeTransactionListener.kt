package com.stripe.core.hardware.magstripe

/**
 * [MagstripeTransactionListener] can be used to read card information for processing a payment.
 */
interface MagstripeTransactionListener {
    /**
     * Callback for the listener to handle the result of reading payment information off
     * a card.
     */
    fun handleReadResult(result: MagStripeReadResult)
}
