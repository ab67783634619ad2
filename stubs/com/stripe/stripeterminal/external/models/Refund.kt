// Stand-in for the card-reader SDK's Refund (external.models): money given back on a charge.
package com.stripe.stripeterminal.external.models

class Refund(val id: String, val amount: Long, val currency: String, val chargeId: String, val status: String? = null)
