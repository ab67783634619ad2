// Stand-in for the card-reader SDK's SetupIntentParameters (external.models): what a setup intent (a card saved
// for later payments) is created for.
package com.stripe.stripeterminal.external.models

class SetupIntentParameters(val customer: String? = null, val description: String? = null, val metadata: Map<String, String>? = null)
