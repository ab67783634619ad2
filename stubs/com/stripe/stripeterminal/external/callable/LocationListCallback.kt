// Stand-in for the card-reader SDK's LocationListCallback (external.callable): told one page of reader locations.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.Location

interface LocationListCallback : ErrorCallback {
    fun onSuccess(locations: List<Location>, hasMore: Boolean)
}
