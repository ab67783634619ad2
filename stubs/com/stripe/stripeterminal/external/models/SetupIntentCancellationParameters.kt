// Stand-in for the card-reader SDK's SetupIntentCancellationParameters (external.models): how a setup intent is
// cancelled.
package com.stripe.stripeterminal.external.models

class SetupIntentCancellationParameters(val cancellationReason: String? = null)
