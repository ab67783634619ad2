/*
 * Models a discount code mapped from JSON as either a percentage or a fixed amount, along with
 * counts for available, used and total quantity. Jackson gets instances through create, which
 * reuses ModelManager's object for the id. The listing_id and rate_ids setters replace raw ids
 * with shared Listing and Rate instances. asDisplayString formats the discount value for display.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.DiscountType
import com.ixrovio.library.managers.ModelManager

@JsonResponse(collectionKeys = [DiscountCode.COLLECTION_KEY], rootKeys = [DiscountCode.ROOT_KEY])
class DiscountCode : Entity() {

    companion object {
        const val COLLECTION_KEY = "discount_codes"
        const val ROOT_KEY = "discount_code"

        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): DiscountCode {
            // Falls back to a new unshared instance when ModelManager returns null or another
            // type.
            return ModelManager.instance.getOrCreate(id, DiscountCode::class.java) as? DiscountCode ?: DiscountCode()
        }
    }

    /**
     * Has no direct JSON binding; it is filled by setListingId from the payload's id.
     */
    var listing: Listing? = null

    @JsonProperty("percent")
    var percent: Double? = null

    @JsonProperty(value = "fixed")
    var fixed: Double? = null

    /**
     * Filled by setRateIds; stays null when the payload has no rate_ids.
     */
    var rates: List<Rate>? = null

    @JsonProperty("discount_type")
    var discountType: DiscountType? = null

    @JsonProperty("code")
    var code: String? = null

    @JsonProperty("available")
    var available: Int? = null

    @JsonProperty("used")
    var used: Int? = null

    @JsonProperty("quantity")
    var quantity: Int? = null

    /**
     * Only PERCENT goes down the percent branch, and it requires percent to be non-null. Every
     * other type, including a null discountType, formats fixed in the given currency.
     */
    fun asDisplayString(currencyCode: String?): String {
        return if (discountType == DiscountType.PERCENT) {
            CurrencyHelper.displayPercent(percent!!)
        } else {
            CurrencyHelper.toCurrencyString(fixed, currencyCode, false)
        }
    }

    @JsonProperty("listing_id")
    fun setListingId(listingId: String?) {
        listing = ModelManager.instance.getOrCreate(listingId, Listing::class.java) as? Listing
    }

    @JsonProperty("rate_ids")
    fun setRateIds(rateIds: List<String>?) {
        // The list cast is unchecked, so element types are not verified.
        rates = ModelManager.instance.getOrCreateList(rateIds, Rate::class.java) as? List<Rate>
    }
}
