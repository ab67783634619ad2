/*
 * Closed set of card payment origins; its one subtype carries a Stripe Terminal payment intent ID
 * and card-present details.
 */
package com.ixrovio.activities.sell

import com.stripe.stripeterminal.external.models.CardPresentDetails

sealed class CreditCardSource {
     class StripeTerminal(val stripePaymentIntentID: String, val cardPresentDetails: CardPresentDetails): CreditCardSource()
}
