/*
 * Models a ticket rate that Jackson builds from JSON: create obtains the instance from
 * ModelManager for the "id" value, and the annotated fields and setter methods are applied
 * afterwards. Several JSON keys feed one field: "price" and "src_price" both feed sourcePrice,
 * "type" and "_type" both feed type, and "listing" and "listing_id" both feed listing. displayName
 * and getPriceString turn the populated fields into user-facing text, and mock assembles a test
 * rate attached to a mock listing.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.RateClient
import com.ixrovio.library.data.enums.RateState
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.data.serialization.TimeStampDateDeserializer
import com.ixrovio.library.data.serialization.TimeStampDateSerializer
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.ModelManager
import java.util.Date
import java.util.UUID

@JsonResponse(collectionKeys = [Rate.COLLECTION_KEY], rootKeys = [Rate.ROOT_KEY])
class Rate : Entity() {
    // Instance Fields
    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("client_group")
    var client: RateClient? = null

    @JsonProperty("state")
    var state: RateState? = null

    @JsonProperty("type")
    var type: RateType? = null

    @JsonProperty("src_currency")
    var sourceCurrency: String? = null

    /**
     * Start and end arrive as stamps and are converted to Date by the custom serializer pair, so
     * both bounds share one wire format.
     */
    @JsonProperty("start_stamp")
    @JsonSerialize(using = TimeStampDateSerializer::class)
    @JsonDeserialize(using = TimeStampDateDeserializer::class)
    var start: Date? = null

    @JsonProperty("end_stamp")
    @JsonSerialize(using = TimeStampDateSerializer::class)
    @JsonDeserialize(using = TimeStampDateDeserializer::class)
    var end: Date? = null

    @JsonProperty("max_tickets")
    var maxTickets: Int? = null

    @JsonProperty("min_tickets")
    var minTickets: Int? = null

    @JsonProperty("capacity")
    var capacity: Int? = null

    @JsonProperty("max_redemptions")
    var maxRedemptions: Int? = null

    @JsonProperty("option_name")
    var optionName: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("listing")
    var listing: Listing? = null

    @JsonProperty("capacities")
    var capacities: List<Capacity>? = null

    /**
     * Both this setter and the src_price property write sourcePrice, so if a payload carries both
     * keys, the value Jackson applies last wins.
     */
    @JsonSetter("price")
    fun setRatePrice(price: Double?) {
        sourcePrice = price
    }

    @JsonProperty("_type")
    fun setRateType(type: RateType?) {
        this.type = type
    }

    @JsonSetter("src_price")
    var sourcePrice: Double? = null

    /**
     * Retrieves the full name of the rate.  Combines the [name] and [Rate.optionName]
     * fields.  If there is no option name and the name is not set, it defaults to the
     * 'ticket' string.
     *
     * @return the string representation of the full rate name.
     */
    val displayName: String
        get() {
            // Copies the mutable property into a local so that the null check and the use below
            // see one value.
            val name = this.name

            // With no option name, the name alone is shown, or the localized ticket string if the
            // name is null too; otherwise both are joined, so name "GA" with option "VIP" gives
            // "GA, VIP". The fallback string needs ContextManager to hold an app context.
            return if (optionName.isNullOrEmpty()) name ?: ContextManager.getInstance().appContext.getString(R.string.listing_ticket) else "$name, $optionName"
        }

    /**
     * Retrieve the string representation of the price (including currency symbol)
     *
     * @param withCodePrefix true to prefix the string with 3-letter currency code
     */
    fun getPriceString(withCodePrefix: Boolean): String {
        // Formatting is left to CurrencyHelper with the source price and currency, either of which
        // may be null here.
        return CurrencyHelper.toCurrencyString(sourcePrice, sourceCurrency, withCodePrefix)
    }

    // Relationships
    @JsonProperty("listing_id")
    fun setListingId(id: String?) {
        // Replaces listing with the Listing the manager returns for this id, so this id reference
        // and an embedded "listing" object overwrite each other in whatever order Jackson applies
        // them.
        listing = (ModelManager.getInstance() as ModelManager).getOrCreate(id, Listing::class.java)
    }

    // Functions
    companion object {
        // ModelManager Keys
        const val COLLECTION_KEY = "rates"
        const val ROOT_KEY = "rate"

        // Mock
        fun mock(name: String = "GA",
                 type: RateType = RateType.NORMAL,
                 state: RateState = RateState.ACTIVE,
                 client: RateClient = RateClient.ALL,
                 sourcePrice: Double = 10.0,
                 maxTickets: Int? = null,
                 minTickets: Int? = null,
                 maxRedemptions: Int = 1,
                 optionName: String? = null,
                 listing: Listing = Listing.mock()): Rate {
            // Default arguments are evaluated on each call, so each mock rate gets its own mock
            // listing and host unless one is passed in.
            val rate = create(UUID.randomUUID().toString()) ?: Rate()
            rate.apply {
                this.name = name
                this.type = type
                this.state = state
                this.client = client
                this.sourcePrice = sourcePrice
                // The rate takes its currency from the listing, falling back to "CAD" when the
                // listing has none.
                this.sourceCurrency = if (listing.sourceCurrency == null) "CAD" else listing.sourceCurrency!!
                this.maxTickets = maxTickets
                this.minTickets = minTickets
                this.maxRedemptions = maxRedemptions
                this.optionName = optionName
                this.listing = listing
            }
            return rate
        }

        // Creation
        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): Rate? {
            return (ModelManager.getInstance() as ModelManager).getOrCreate(id, Rate::class.java)
        }
    }
}
