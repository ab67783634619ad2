// Stand-in for the card-reader SDK's CollectConfiguration (external.models): how a payment method is collected.
package com.stripe.stripeterminal.external.models

class CollectConfiguration(val skipTipping: Boolean = false)
