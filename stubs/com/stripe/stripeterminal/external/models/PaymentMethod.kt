// Stand-in for the card-reader SDK's PaymentMethod (external.models): a card saved for later payments.
package com.stripe.stripeterminal.external.models

class PaymentMethod(val id: String, val customer: String? = null, val metadata: Map<String, String>? = null)
