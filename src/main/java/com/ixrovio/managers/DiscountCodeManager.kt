/*
 * Keeps a process-wide cache of discount codes fetched through UniverseClient and filters that
 * cache by listing and rate. The first call, or any call with forceRefresh, fetches the codes
 * changed since the previous fetch time. These are merged into the cache by code string and sorted
 * by code. Later calls answer from the cache without a request. Filtering keeps codes tied to no
 * listing or to the given listing, then keeps those that have no rate ids or share at least one
 * rate id with the caller.
 */
package com.ixrovio.managers

import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.DiscountCode
import java.util.Date

@DebugLoggingEnabled(enabled = false)
open class DiscountCodeManager private constructor() {

    // Private properties

    private var _discountCodes = emptyList<DiscountCode>()

    /**
     * Becomes true only after a successful fetch, so a failed first fetch leaves later calls
     * fetching again.
     */
    private var _hasRefreshed: Boolean = false

    /**
     * Null until the first successful fetch, so the first request passes null.
     */
    private var _sinceDate: Date? = null

    // Private functions

    private fun _filteredDiscountCodes(allDiscountCodes: List<DiscountCode>,
                                       listingId: String,
                                       rateIds: List<String>): List<DiscountCode> {
        val filtered = mutableListOf<DiscountCode>()
        for (discountCode in allDiscountCodes) {
            // If the discount code has no listing or is for the current listing, check the rates
            val matchesListing = discountCode.listing?.id == null || discountCode.listing?.id == listingId
            if (matchesListing) {
                val discountCodeRateIds = discountCode.rates?.mapNotNull { it.id } ?: emptyList()
                if (discountCodeRateIds.isEmpty()) {
                    filtered.add(discountCode)
                } else {
                    // If the discount code has rate ids, only include the discount code if one
                    // of the rate ids matches.
                    val hasMatchingRate = rateIds.filter { discountCodeRateIds.contains(it) }.any()
                    if (hasMatchingRate) {
                        filtered.add(discountCode)
                    }
                }
            }
        }
        return filtered
    }


    // Public functions

    open fun getDiscountCodes(listingId: String,
                              rateIds: List<String>,
                              forceRefresh: Boolean = false,
                              completion: (Result<List<DiscountCode>>) -> Unit) {
        // If we don't need to force a refresh and we've already done a refresh, return previous results.
        if (!forceRefresh && _hasRefreshed) {
            val filteredDiscountCodes = _filteredDiscountCodes(_discountCodes, listingId, rateIds)
            logDebug(this) { "Returning ${filteredDiscountCodes.size} discount codes from cache for listing: $listingId" }
            completion(Result.success(filteredDiscountCodes))
            return
        }

        // Taken before the request is sent, and stored as the next since date only if the request
        // succeeds.
        val newRefreshDate = Date()

        UniverseClient.getInstance().getDiscountCodes(_sinceDate) { response ->
            if (!response.success() || !response.result.containsKey("discount_codes")) {
                // On failure the cache, the refresh flag and the since date all stay unchanged.
                completion(Result.failure(response.exception))
                return@getDiscountCodes
            }

            @Suppress("UNCHECKED_CAST")
            val discountCodes = (response.result["discount_codes"] as? List<DiscountCode>) ?: emptyList()
            logDebug(this) { "Got ${discountCodes.size} discount codes for listing: $listingId" }
            // Cached codes whose code string reappears in the response are replaced by the new
            // copies, and the rest are kept. For example, cache [A1, B] plus response [A2] gives
            // [B, A2], which the next line sorts to [A2, B].
            _discountCodes = _discountCodes.filter { old -> discountCodes.none { it.code == old.code } } + discountCodes
            _discountCodes = _discountCodes.sortedBy { it.code }
            _hasRefreshed = true
            _sinceDate = newRefreshDate
            val filteredDiscountCodes = _filteredDiscountCodes(_discountCodes, listingId, rateIds)
            completion(Result.success(filteredDiscountCodes))
        }
    }

    // Companion
    companion object: Singleton<DiscountCodeManager>(::DiscountCodeManager)
}
