// Stand-in for the card-reader SDK's com.stripe.stripeterminal.external.models.CardPresentDetails (not served
// by any registry): the card details of a payment taken on a reader, with the members the app reads.
package com.stripe.stripeterminal.external.models

class CardPresentDetails(
    val cardholderName: String? = null,
    val expMonth: Int = 0,
    val expYear: Int = 0,
    val last4: String? = null,
)
