// Stand-in for the card-reader SDK's PaymentMethodCollectionType: what a card read collects a payment
// method for, as the terminal session asks the reader adapter for it.
package com.stripe.stripeterminal.internal.common

import com.stripe.core.currency.Amount

sealed class PaymentMethodCollectionType {
    /** The amount the card is read for, when there is one. */
    abstract val amount: Amount?

    /** A payment; tipping is offered unless [skipTipping]. */
    data class Sale(override val amount: Amount, val skipTipping: Boolean) : PaymentMethodCollectionType()

    /** The card read again for the payment [id], because the card's issuer asks for more proof. */
    data class StrongCustomerAuthentication(
        val id: String?,
        override val amount: Amount,
        val requirement: Requirement,
    ) : PaymentMethodCollectionType() {
        enum class Requirement { GENERIC, ONLINE_OR_OFFLINE_PIN }
    }

    /** A card saved for later payments through the setup intent [id]; nothing is charged. */
    data class SetupIntent(val id: String) : PaymentMethodCollectionType() {
        override val amount: Amount? = null
    }

    /** A refund of [amount] to the card of the charge [chargeId]. */
    data class Refund(override val amount: Amount, val chargeId: String) : PaymentMethodCollectionType()
}
