// Stand-in for the card-reader SDK's ListLocationsParameters (external.models): one page of the account's
// reader locations, up to [limit], after or before the location id given.
package com.stripe.stripeterminal.external.models

class ListLocationsParameters(val limit: Int? = null, val startingAfter: String? = null, val endingBefore: String? = null)
