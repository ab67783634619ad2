// Stand-in for the card-reader SDK's ReadReusableCardParameters (external.models): the customer and metadata a
// card read for later payments is saved with.
package com.stripe.stripeterminal.external.models

class ReadReusableCardParameters(val customer: String? = null, val metadata: Map<String, String>? = null)
